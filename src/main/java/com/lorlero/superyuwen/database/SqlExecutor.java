/*
 * Runs raw SQL on one SQLiteDatabase and returns rows as string arrays. query, queryFirstString
 * and executeWithArgs close the database afterwards while execute leaves it open, so an executor
 * serves one statement; on a closed database each method returns empty or does nothing.
 */
package com.lorlero.superyuwen.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlExecutor {

	private SQLiteDatabase db;

	public SqlExecutor(SQLiteDatabase db) {
		super();
		this.db = db;
	}

	public List<String[]> query(String sql, String[] params) {
		List<String[]> result = new ArrayList<String[]>();
		if (db.isOpen() == false)
			return result;
		Cursor cursor = db.rawQuery(sql, params);
		// Every column is read with getString, so numbers come back as text.
		int columnCount = cursor.getColumnCount();
		while (cursor.moveToNext()) {
			String[] items = new String[columnCount];
			for (int i = 0; i < columnCount; i++)
				items[i] = cursor.getString(i);
			result.add(items);
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Returns "" when no row matches.
	 */
	public String queryFirstString(String sql, String[] params) {
		String ret = "";
		if (db.isOpen() == false)
			return ret;
		Cursor cursor = db.rawQuery(sql, params);
		if (cursor.moveToNext())
			ret = cursor.getString(0);
		cursor.close();
		db.close();
		return ret;
	}

	public void execute(String sql) {
		if (db.isOpen() == false)
			return;
		db.execSQL(sql);
	}

	public void executeWithArgs(String sql, String[] args) {
		if (db.isOpen() == false)
			return;
		db.execSQL(sql, args);
		db.close();
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	public void setDatabase(SQLiteDatabase db) {
		this.db = db;
	}

}
