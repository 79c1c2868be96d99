/*
 * Opens randomSimple.db at version 1 through ORMLite with a single RandomSimpleBean table. Since
 * the version is 1, onUpgrade runs only once this number is raised, and it then drops and
 * recreates the table, emptying it.
 */
package com.bradara.isite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jj.tool.pop.JToast;
import com.bradara.isite.module.random.RandomSimpleBean;

import java.sql.SQLException;

public class DataHelper_RandomSample extends OrmLiteSqliteOpenHelper {
	
	private Context context;
	
	private static final String DATABASE_NAME = "randomSimple.db";
	private static final int DATABASE_VERSION = 1; 
	
	public DataHelper_RandomSample(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		this.context = context;
	} 

	@Override 
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) { 
		try { 
			TableUtils.createTable(connectionSource, RandomSimpleBean.class);
			Log.i("jj", "创建数据库成功");
		} catch (SQLException e) { 
			Log.e("jj", "创建数据库失败", e); 
			JToast.show(context, "创建数据库失败:"+e);
			// Rethrowing makes the open fail, so the caller sees the error instead of getting a
			// database without the table.
			throw new RuntimeException(e);
		} 

	} 

	@Override 
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) { 
		try { 
			TableUtils.dropTable(connectionSource, RandomSimpleBean.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) { 
			// Catches only an SQLException from the drop; a RuntimeException from onCreate passes
			// through.
			Log.e(DataHelper_RandomSample.class.getName(), "更新数据库失败", e);
			JToast.show(context, "更新数据库失败:"+e);
		} 

	} 

	@Override
	public void close() { 
		super.close(); 
	} 

}
