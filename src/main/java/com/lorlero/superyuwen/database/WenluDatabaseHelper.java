/*
 * Creates the app's wenlu.db schema through SQLiteOpenHelper: onCreate builds tables for saved
 * news, words and authors, for news and selected news, and for web addresses, and onUpgrade does
 * nothing.
 */
package com.lorlero.superyuwen.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WenluDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Name and version come from DatabaseManager. Raising DB_VERSION runs onUpgrade, which changes
	 * nothing, so tables added to onCreate would not appear on existing installs; history_read is
	 * created separately by ReadHistoryManager.ensureTable.
	 */
	public WenluDatabaseHelper(Context c) {
		super(c, DatabaseManager.DB_NAME, null, DatabaseManager.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite has no auto_increment keyword; a bigint primary key is not a rowid alias, so id
		// stays null unless supplied. All six tables are created only on a fresh install.
		db.execSQL("create table favorite_news("
				+ "id bigint auto_increment,newsId int,"
				+ "saveTime bigint ,title varchar(200),"
				+ "subtitle varchar(500),content text,"
				+ "primary key(id));");
		db.execSQL("create table favorite_word("
				+ "id bigint auto_increment,newsId int,"
				+ "saveTime bigint,word varchar(200),"
				+ "content text,primary key(id));");
		db.execSQL("create table favorite_author("
				+ "id bigint auto_increment,"
				+ "saveTime bigint,name varchar(200),"
				+ "content text,primary key(id));");
		// news and select_news share columns; channel becomes 'all' when an insert omits it.
		db.execSQL("create table news("
				+ "id bigint auto_increment,newsId int,"
				+ "title varchar(200),subtitle varchar(500),"
				+ "content text, channel varchar(50) NULL DEFAULT 'all',"
				+ "primary key(id));");
		db.execSQL("create table select_news("
				+ "id bigint auto_increment,newsId int,"
				+ "title varchar(200),subtitle varchar(500),"
				+ "content text, channel varchar(50) NULL DEFAULT 'all',"
				+ "primary key(id));");
		db.execSQL("create table web_addr("
				+ "id bigint auto_increment,title varchar(200),"
				+ "url varchar(2000),time bigint,primary key(id));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
