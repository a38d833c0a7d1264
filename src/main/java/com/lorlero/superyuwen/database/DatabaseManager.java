/*
 * Opens SQLite databases and wraps them in SqlExecutor: either the app's own wenlu.db through
 * WenluDatabaseHelper, or an existing file opened by path, by default under external storage.
 */
package com.lorlero.superyuwen.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lorlero.superyuwen.YTataApplication;

public class DatabaseManager {

	public static final String DEFAULT_DB_PATH = "/security/db/data.db";
	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "wenlu.db";

	/**
	 * Resolved once when the object is built; setDbPath changes only later openDefault calls.
	 */
	private String dbPath = Environment.getExternalStorageDirectory()
			+ DEFAULT_DB_PATH;

	private WenluDatabaseHelper helper = new WenluDatabaseHelper(
			YTataApplication.getInstance());

	/**
	 * Each call returns a new executor; callers take one per statement because SqlExecutor closes
	 * the database after most operations.
	 */
	public SqlExecutor openWritable() {
		return new SqlExecutor(helper.getWritableDatabase());
	}

	public SqlExecutor openDefault() {
		return new SqlExecutor(defaultDatabase());
	}

	public SqlExecutor openPath(String path) {
		return new SqlExecutor(openDatabase(path));
	}

	public SQLiteDatabase defaultDatabase() {
		return openDatabase(dbPath);
	}

	/**
	 * OPEN_READWRITE without the create flag, so the file must already exist or SQLiteDatabase
	 * throws.
	 */
	public SQLiteDatabase openDatabase(String dbPath) {
		return SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}

}
