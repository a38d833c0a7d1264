/*
 * Wraps one SQLiteDatabase for raw queries and statements. queryList, queryUnique and executeSQL
 * close the database after running, so a context serves one such call, while execSQL leaves it
 * open. DbSupport hands out a new context each time one is asked for.
 */
package com.tormevex.ytool.book.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbContext {
	private SQLiteDatabase db;
	
	public DbContext(SQLiteDatabase db){
		this.db = db;
	}
	
	public List<String[]> queryList(String sql, String[] params){
		List<String[]> result = new ArrayList<String[]>();
		// A closed database yields an empty list without querying.
		if (db.isOpen()){
			Cursor cursor =db.rawQuery(sql, params);
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()){
				String[] row = new String[columnCount];
				for(int index = 0; index < columnCount; index++){
					// Every column is read as a string; an SQL NULL becomes a null entry.
					row[index] = cursor.getString(index);
				}
				result.add(row);
			}
			cursor.close();
			db.close();
		}
		return result;
	}
	
	/**
	 * Returns the first column of the first row, or "" when there is no row or the database is
	 * closed.
	 */
	public String queryUnique(String sql, String[] params){
		String result = "";
		if (db.isOpen()){
			Cursor cursor =db.rawQuery(sql, params);
			if(cursor.moveToNext()){
				result = cursor.getString(0);
			}
			cursor.close();
			db.close();
		}
		return result;
	}
	
	public void executeSQL(String sql, String[] params){
		if (db.isOpen()){
			db.execSQL(sql, params);
			db.close();
		}
	}
	
	/**
	 * Unlike executeSQL, this takes no bound parameters and leaves the database open.
	 */
	public void execSQL(String sql){
		if (db.isOpen()){
			db.execSQL(sql);
		}
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public void setDb(SQLiteDatabase db) {
		this.db = db;
	}
	
	
}
