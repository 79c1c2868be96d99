/*
 * Opens sign.db at version 3 through ORMLite with one SignBean table, created on first open. Any
 * version change drops and rebuilds the table, so stored SignBean rows do not survive an upgrade.
 */
package com.bradara.isite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jj.tool.pop.JToast;
import com.bradara.isite.domain.SignBean;

import java.sql.SQLException;

public class DataHelper_Sign extends OrmLiteSqliteOpenHelper {
	
	private Context context;
	
	private static final String DATABASE_NAME = "sign.db";
	private static final int DATABASE_VERSION = 3; 
	
	
	public DataHelper_Sign(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		this.context = context;
	} 

	@Override 
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) { 
		try { 
			TableUtils.createTable(connectionSource, SignBean.class);
			Log.i("jj", "创建数据库成功");
		} catch (SQLException e) { 
			Log.e("jj", "创建数据库失败", e); 
			JToast.show(context, "创建数据库失败:"+e);
			throw new RuntimeException(e);
		} 

	} 

	@Override 
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) { 
		try { 
			// Example: a device holding version 2 opens this version-3 code; the table is dropped,
			// onCreate rebuilds it empty, and only an SQLException from the drop is caught here.
			TableUtils.dropTable(connectionSource, SignBean.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) { 
			Log.e(DataHelper_Sign.class.getName(), "更新数据库失败", e);
			JToast.show(context, "更新数据库失败:"+e);
		} 

	} 

	@Override
	public void close() { 
		super.close(); 
	} 

}
