/*
 * Opens install.db at version 7 through ORMLite with FillinBean and FillinChlidBean tables,
 * created on first open. Any version change drops and recreates both tables, so saved rows are
 * lost on upgrade, and a failure while creating fails the open.
 */
package com.bradara.isite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jj.tool.pop.JToast;
import com.bradara.isite.module.install.FillinBean;
import com.bradara.isite.module.install.FillinChlidBean;

import java.sql.SQLException;

public class DataHelper_InstallReport extends OrmLiteSqliteOpenHelper {
	
	private Context context;
	
	private static final String DATABASE_NAME = "install.db";
	/**
	 * onUpgrade does not look at oldVersion, so every earlier version takes the same
	 * drop-and-rebuild path.
	 */
	private static final int DATABASE_VERSION = 7; 
	
	
	public DataHelper_InstallReport(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		this.context = context;
	} 

	@Override 
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) { 
		try { 
			// If the second createTable throws, the failed open also undoes the first, so a retry
			// starts again from an empty file.
			TableUtils.createTable(connectionSource, FillinBean.class);
			TableUtils.createTable(connectionSource, FillinChlidBean.class);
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
			// recreating is logged, toasted and rethrown so the open fails.
			TableUtils.dropTable(connectionSource, FillinBean.class, true);
			TableUtils.dropTable(connectionSource, FillinChlidBean.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) { 
			// Reached only by an SQLException from the drops; after it the upgrade returns
			// normally.
			Log.e(DataHelper_InstallReport.class.getName(), "更新数据库失败", e);
			JToast.show(context, "更新数据库失败:"+e);
		} 

	} 

	@Override
	public void close() { 
		super.close(); 
	} 

}
