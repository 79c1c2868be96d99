/*
 * Opens breakdown.db at version 2 through ORMLite with a single BreakDownBean table created on
 * first open; a creation failure is logged, toasted and rethrown, so the open fails.
 */
package com.bradara.isite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jj.tool.pop.JToast;
import com.bradara.isite.domain.BreakDownBean;

import java.sql.SQLException;

public class DataHelper_BreakDown extends OrmLiteSqliteOpenHelper {
	
	private Context context;
	
	private static final String DATABASE_NAME = "breakdown.db";
	private static final int DATABASE_VERSION = 2; 
	
	
	public DataHelper_BreakDown(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		this.context = context;
	} 

	@Override 
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) { 
		try { 
			TableUtils.createTable(connectionSource, BreakDownBean.class);
			Log.i("jj", "创建数据库成功");
		} catch (SQLException e) { 
			Log.e("jj", "创建数据库失败", e); 
			JToast.show(context, "创建数据库失败:"+e);
			throw new RuntimeException(e);
		} 

	} 

	/**
	 * Left empty, so raising DATABASE_VERSION changes only the stored version number; existing
	 * rows and the existing table layout stay as they were.
	 */
	@Override 
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) { 
	} 

	@Override
	public void close() { 
		super.close(); 
	} 

}
