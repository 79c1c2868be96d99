/*
 * Opens the SQLite database db_isite at schema version 6 and defines four tables. basebean holds a
 * station record with twenty img/path column pairs, and modifybasebean holds the same columns plus
 * station_id. isite holds the station fields without images, and isiteimage holds picture rows of
 * station_name, picindex, url and angel text. SQLiteOpenHelper calls onCreate when the file is new
 * and onUpgrade when its stored version is below 6; onUpgrade rebuilds everything by dropping the
 * tables and running onCreate again.
 */
package com.bradara.isite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库帮助类 继承自SqliteOpenHelper
 * 
 */
public class MyDBHelper extends SQLiteOpenHelper {

	// 数据库版本号
	private static final int version = 6;
	// 数据库名称
	private static final String name = "db_isite";

	/**
	 * Passes the fixed name and version with no cursor factory; the file is opened, and onCreate
	 * or onUpgrade run, only when getReadableDatabase or getWritableDatabase is first called.
	 */
	public MyDBHelper(Context context) {
		super(context, name, null, version);
	}

	/**
	 * Every column but _id is varchar(20), which SQLite treats as TEXT without enforcing the
	 * length, so coordinates, counts and dates are all stored as strings. IF NOT EXISTS lets this
	 * run over existing tables without error, but an existing table keeps its old columns.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表的sql语句
		String sqlCheck = "CREATE TABLE IF NOT EXISTS basebean (_id integer primary key autoincrement,projectid varchar(20),project_name varchar(20),station_config varchar(20),station_address_info varchar(20),bbuCount varchar(20),rruType varchar(20),rruCount varchar(20),selectStationType varchar(20),station_name varchar(20),longitude varchar(20),latitude varchar(20),address varchar(20),remark varchar(20),station_num varchar(20),datetime varchar(20),operators varchar(20),type varchar(20),pid varchar(20),pname varchar(20),img1 varchar(20),path1 varchar(20),img2 varchar(20),path2 varchar(20),img3 varchar(20),path3 varchar(20),img4 varchar(20),path4 varchar(20),img5 varchar(20),path5 varchar(20),img6 varchar(20),path6 varchar(20),img7 varchar(20),path7 varchar(20),img8 varchar(20),path8 varchar(20),img9 varchar(20),path9 varchar(20),img10 varchar(20),path10 varchar(20),img11 varchar(20),path11 varchar(20),img12 varchar(20),path12 varchar(20),img13 varchar(20),path13 varchar(20),img14 varchar(20),path14 varchar(20),img15 varchar(20),path15 varchar(20),img16 varchar(20),path16 varchar(20),img17 varchar(20),path17 varchar(20),img18 varchar(20),path18 varchar(20),img19 varchar(20),path19 varchar(20),img20 varchar(20),path20 varchar(20))";
		// Same columns as basebean, with station_id inserted right after _id.
		String sqlmodify = "CREATE TABLE IF NOT EXISTS modifybasebean (_id integer primary key autoincrement,station_id varchar(20),projectid varchar(20),project_name varchar(20),station_config varchar(20),station_address_info varchar(20),bbuCount varchar(20),rruType varchar(20),rruCount varchar(20),selectStationType varchar(20),station_name varchar(20),longitude varchar(20),latitude varchar(20),address varchar(20),remark varchar(20),station_num varchar(20),datetime varchar(20),operators varchar(20),type varchar(20),pid varchar(20),pname varchar(20),img1 varchar(20),path1 varchar(20),img2 varchar(20),path2 varchar(20),img3 varchar(20),path3 varchar(20),img4 varchar(20),path4 varchar(20),img5 varchar(20),path5 varchar(20),img6 varchar(20),path6 varchar(20),img7 varchar(20),path7 varchar(20),img8 varchar(20),path8 varchar(20),img9 varchar(20),path9 varchar(20),img10 varchar(20),path10 varchar(20),img11 varchar(20),path11 varchar(20),img12 varchar(20),path12 varchar(20),img13 varchar(20),path13 varchar(20),img14 varchar(20),path14 varchar(20),img15 varchar(20),path15 varchar(20),img16 varchar(20),path16 varchar(20),img17 varchar(20),path17 varchar(20),img18 varchar(20),path18 varchar(20),img19 varchar(20),path19 varchar(20),img20 varchar(20),path20 varchar(20))";
		String sql = "CREATE TABLE IF NOT EXISTS isite (_id integer primary key autoincrement,project_name varchar(20),station_config varchar(20),station_address_info varchar(20),bbuCount varchar(20),rruType varchar(20),rruCount varchar(20),selectStationType varchar(20),station_name varchar(20),longitude varchar(20),latitude varchar(20)"
				+ ",address varchar(20),remark varchar(20),station_num varchar(20),datetime varchar(20),operators varchar(20),type varchar(20),pid varchar(20),pname varchar(20))";
		// Image rows are linked to a station only by the station_name text; no foreign key or
		// index is declared.
		String sqlimage = "CREATE TABLE IF NOT EXISTS isiteimage (_id integer primary key autoincrement,station_name varchar(20),picindex varchar(20),url  varchar(20),angel varchar(20))";
		// 执行创建表的操作
		db.execSQL(sqlCheck);
		// The four statements are independent, so their order does not matter; an exception in one
		// leaves the later tables uncreated.
		db.execSQL(sqlmodify);
		db.execSQL(sql);
		db.execSQL(sqlimage);
	}

	/**
	 * Any upgrade, whatever oldVersion is, drops all four tables, so rows saved under an earlier
	 * version are lost; for example a file at version 5 opened here gets onUpgrade(db, 5, 6) and
	 * comes back with empty tables. The drops must come before onCreate, because its IF NOT EXISTS
	 * statements would otherwise skip the old tables and keep their old columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除旧表
		String sql = "DROP TABLE IF EXISTS basebean ";
		// IF EXISTS lets a file that never had one of these tables upgrade without an error.
		db.execSQL(sql);
		String sqlmodify = "DROP TABLE IF EXISTS modifybasebean ";
		db.execSQL(sqlmodify);
		String sql2 = "DROP TABLE IF EXISTS isite";
		db.execSQL(sql2);
		String sqlimage2 = "DROP TABLE IF EXISTS isiteimage";
		db.execSQL(sqlimage2);
		// 重新建表
		onCreate(db);
	}

}
