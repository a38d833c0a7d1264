/*
 * Builds DbContext objects over either the app's sw.db through DBConnection or an SQLite file
 * opened by path. The path defaults to DB_PATH under external storage.
 */
package com.tormevex.ytool.book.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.base.ETApplication;

public class DbSupport {
	
	public static final String SYSTEM_DATABASE_NAME="sw.db";
	public static final int SYSTEM_DATABASE_VERSION=1;
	
	
	public static final String DB_PATH = "/security/db/data.db";
	
	private String dbPath = Environment.getExternalStorageDirectory()+DbSupport.DB_PATH;
	
	/**
	 * Made once per DbSupport instance, using the application object as the Context.
	 */
	private DBConnection systemDbConnection =  new DBConnection(ETApplication.getInstance());
	
	public DbContext getSystemDbContext(){
		// getWritableDatabase opens sw.db, creating it first if needed, and each call gets its own
		// DbContext around it.
		return new DbContext(systemDbConnection.getWritableDatabase());
	}
	
	public DbContext getDefaultDbContext(){
		return new DbContext(getDefaultDB());
	}
	
	public DbContext getDbContext(String dbPath){
		return new DbContext(getDB(dbPath));
	}
	
	
	public SQLiteDatabase getDefaultDB(){
		return getDB(dbPath);
	}
	
	public SQLiteDatabase getDB(String dbPath){
		// Opens an existing file read-write; SQLiteDatabase.openDatabase throws if the file cannot
		// be opened.
		return SQLiteDatabase.openDatabase(dbPath,null,SQLiteDatabase.OPEN_READWRITE);
	}

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}
	
	
	
}
