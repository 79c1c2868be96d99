/*
 * Defines the SQLite schema for database db_isite at version 1: one isite table of text columns,
 * created when the file is first opened.
 */
package com.bradara.isite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final int version = 1;
	private static final String name = "db_isite";

	public DatabaseHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
         String sql="CREATE TABLE IF NOT EXISTS isite (_id integer primary key autoincrement,station_name varchar(20),longitude varchar(20),latitude varchar(20)" +
         		",address varchar(20),remark varchar(20),station_num varchar(20),datetime varchar(20),images varchar(20))";
		db.execSQL(sql);

	}

	/**
	 * Drops isite, discarding its rows, before onCreate rebuilds it; without the drop, CREATE IF
	 * NOT EXISTS would keep the old column layout.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql="DROP TABLE IF EXISTS isite";
		db.execSQL(sql);
		onCreate(db);

	}

}
