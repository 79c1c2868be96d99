/*
 * Opens checkself.db at version 6 through ORMLite with a parent and a child table. On first open
 * both tables are created; on any version change both are dropped and recreated empty, so stored
 * rows do not survive an upgrade.
 */
package com.bradara.isite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jj.tool.pop.JToast;
import com.bradara.isite.domain.CheckSelfChlidBean;
import com.bradara.isite.domain.CheckSelfParentBean;

import java.sql.SQLException;

public class DataHelper_CheckSelf extends OrmLiteSqliteOpenHelper {
	
	private Context context;
	
	private static final String DATABASE_NAME = "checkself.db";
	private static final int DATABASE_VERSION = 6; 
	
	
	/**
	 * The context is kept only for showing error toasts.
	 */
	public DataHelper_CheckSelf(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		this.context = context;
	} 

	@Override 
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) { 
		try { 
			TableUtils.createTable(connectionSource, CheckSelfParentBean.class);
			TableUtils.createTable(connectionSource, CheckSelfChlidBean.class);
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
			// ignoreErrors is true, so a missing table does not stop the rebuild. A failure while
			// recreating is logged, toasted and rethrown, so the open fails.
			TableUtils.dropTable(connectionSource, CheckSelfParentBean.class, true);
			TableUtils.dropTable(connectionSource, CheckSelfChlidBean.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) { 
			// Only the two drop calls can reach this catch, since onCreate wraps its SQLException
			// in a RuntimeException that passes through. After the toast the method returns
			// normally.
			Log.e(DataHelper_CheckSelf.class.getName(), "更新数据库失败", e);
			JToast.show(context, "更新数据库失败:"+e);
		} 

	} 

	@Override
	public void close() { 
		super.close(); 
	} 

}
