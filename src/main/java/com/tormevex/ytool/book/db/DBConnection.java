/*
 * Opens sw.db at version 1 through SQLiteOpenHelper and creates the news, favarite_category and
 * wordbook tables when the file is first made.
 */
package com.tormevex.ytool.book.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBConnection extends SQLiteOpenHelper {

	public DBConnection(Context context) {
		super(context, DbSupport.SYSTEM_DATABASE_NAME, null, DbSupport.SYSTEM_DATABASE_VERSION);

	}

	/**
	 * Runs only when the database is first created; favorite_book is not made here but by
	 * BookHSQLDataMan.checkFavoriteBook.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table news(id bigint auto_increment,newsId int,title varchar(200),version int,content text,channel varchar(50),primary key(id));");
		db.execSQL("create table favarite_category(id bigint auto_increment,category varchar(200) ,primary key(id));");
		db.execSQL("create table wordbook(id bigint auto_increment,word varchar(200),time bigint(20),content text, primary key(id));");
	}

	/**
	 * Empty, so a higher version number leaves the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
