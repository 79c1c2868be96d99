/*
 * Opens the local SQLite file zijian.db through ORMLite, creating four tables on first open and
 * handing out cached DAOs for three of them. A change of DATABASE_VERSION makes onUpgrade drop all
 * four tables and rebuild them empty, so stored rows are lost. Each DAO getter builds its DAO on
 * first call and keeps it; close releases the connection and clears those caches, so a getter
 * called after close builds a fresh DAO.
 */
package com.bradara.isite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jj.tool.pop.JToast;
import com.bradara.isite.domain.ZiJianChildBean;
import com.bradara.isite.domain.ZiJianParentBean;
import com.bradara.isite.module.domin.BuildStationBean;
import com.bradara.isite.module.domin.SurveyReportBean;

import java.sql.SQLException;

public class DataHelper extends OrmLiteSqliteOpenHelper {
	
	private Context context;
	
	private static final String DATABASE_NAME = "zijian.db";
	private static final int DATABASE_VERSION = 2; 
	
	/**
	 * Cached DAOs, null until their getter first runs and set back to null by close. The
	 * ZiJianChildBean table has no cached DAO here.
	 */
	private Dao<ZiJianParentBean, Integer> zijianDao = null;
	private Dao<BuildStationBean, Integer> buildStationDao;
	private Dao<SurveyReportBean, Integer> surveyReporDao;
	
	public DataHelper(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		this.context = context;
	} 

	@Override 
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) { 
		try { 
			// createTable fails if the table already exists. A failure partway is rolled back with
			// the open. The exception is rethrown, so the open fails and does not record this
			// version, and onCreate runs again on the next open.
			TableUtils.createTable(connectionSource, ZiJianParentBean.class);
			TableUtils.createTable(connectionSource, ZiJianChildBean.class);
			TableUtils.createTable(connectionSource, BuildStationBean.class);
			TableUtils.createTable(connectionSource, SurveyReportBean.class);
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
				// The drops must come before onCreate because it uses createTable. An SQLException
				// from a drop is logged and toasted here, while a failure inside onCreate arrives
				// as a RuntimeException and still fails the open.
				TableUtils.dropTable(connectionSource, ZiJianParentBean.class, true);
				TableUtils.dropTable(connectionSource, ZiJianChildBean.class, true);
				TableUtils.dropTable(connectionSource, BuildStationBean.class, true);
				TableUtils.dropTable(connectionSource, SurveyReportBean.class, true);
				onCreate(db, connectionSource);
		} catch (SQLException e) { 
			Log.e(DataHelper.class.getName(), "更新数据库失败", e);
			JToast.show(context, "更新数据库失败:"+e);
		} 

	} 

	@Override
	public void close() { 
		// Clearing the caches after super.close means the next getter call asks getDao again
		// instead of returning a DAO from before the close.
		super.close(); 
		zijianDao = null; 
		buildStationDao =null;
		surveyReporDao =null;
	} 

	/**
	 * If getDao throws, the field stays null and the exception reaches the caller, so the next
	 * call tries again.
	 */
	public Dao<ZiJianParentBean, Integer> getZiJianDao() throws SQLException { 
		if (zijianDao == null) { 
			zijianDao = getDao(ZiJianParentBean.class);
		} 
		return zijianDao; 
	} 
	
	
	public Dao<BuildStationBean, Integer> getBuildStationDao() throws SQLException { 
		if (buildStationDao == null) { 
			buildStationDao = getDao(BuildStationBean.class); 
		} 
		return buildStationDao; 
	}
	public Dao<SurveyReportBean, Integer> getSurveyReportDao() throws SQLException { 
		if (surveyReporDao == null) { 
			surveyReporDao = getDao(SurveyReportBean.class); 
		} 
		return surveyReporDao; 
	}
}
