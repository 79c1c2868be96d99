/*
 * Opens rectify.db at version 1 through ORMLite with RectifyParentBean and RectifyChildbean
 * tables, both created on first open. Raising the version later makes onUpgrade drop both tables
 * and rebuild them, discarding saved rows.
 */
package com.bradara.isite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jj.tool.pop.JToast;
import com.bradara.isite.module.audit_rectify.RectifyChildbean;
import com.bradara.isite.module.audit_rectify.RectifyParentBean;

import java.sql.SQLException;

public class DataHelper_Rectify extends OrmLiteSqliteOpenHelper {
	
	private Context context;
	
	private static final String DATABASE_NAME = "rectify.db";
	private static final int DATABASE_VERSION = 1; 
	
	
	public DataHelper_Rectify(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		this.context = context;
	} 

	@Override 
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) { 
		try { 
			TableUtils.createTable(connectionSource, RectifyParentBean.class);
			TableUtils.createTable(connectionSource, RectifyChildbean.class);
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
			// ignoreErrors is true on both drops, so a table already missing does not stop the
			// rebuild; onCreate must follow the drops because createTable fails on an existing
			// table.
			TableUtils.dropTable(connectionSource, RectifyParentBean.class, true);
			TableUtils.dropTable(connectionSource, RectifyChildbean.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) { 
			// An SQLException from a drop is logged and toasted, then the method returns normally.
			Log.e(DataHelper_RandomSample.class.getName(), "更新数据库失败", e);
			JToast.show(context, "更新数据库失败:"+e);
		} 

	} 

	@Override
	public void close() { 
		super.close(); 
	} 

}
