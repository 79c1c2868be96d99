/*
 * Opens audit.db at version 4 through ORMLite, creating three audit tables on first open. Rather
 * than dropping tables, onUpgrade keeps data: when the stored file is at version 3 or lower it
 * reads every AuditChildBean row and writes a converted AuditChildbean_375 row for each. Any
 * failure in create or upgrade is logged, toasted and rethrown as a RuntimeException, so the open
 * fails and is tried again on the next open. No DAOs are cached, and close only delegates.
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
import com.bradara.isite.domain.AuditChildBean;
import com.bradara.isite.domain.AuditParentBean;
import com.bradara.isite.module.audit.AuditChildbean_375;

import java.sql.SQLException;
import java.util.List;

public class DataHelper_Audit extends OrmLiteSqliteOpenHelper {
	
	private Context context;
	
	private static final String DATABASE_NAME = "audit.db";
	private static final int DATABASE_VERSION = 4; 
	
	
	public DataHelper_Audit(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		this.context = context;
	} 

	@Override 
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) { 
		try { 
			TableUtils.createTable(connectionSource, AuditParentBean.class);
			TableUtils.createTable(connectionSource, AuditChildbean_375.class);
			TableUtils.createTable(connectionSource, AuditChildBean.class);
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
			
			// Old child rows are read before the new table exists, then copied over
			List<AuditChildBean> auditChildBeans = null;
			// Example: a file at version 3 opened by this version-4 code takes both oldVersion
			// branches. The old table is read but never dropped, so its rows remain next to the
			// copies.
			if(oldVersion<=3){
				Dao<AuditChildBean, Integer> dao_child;
				dao_child = getDao(AuditChildBean.class);
				auditChildBeans = dao_child.queryForAll();
			}
			// createTableIfNotExists lets the upgrade go on when the table is already present,
			// where createTable would throw.
			TableUtils.createTableIfNotExists(connectionSource, AuditChildbean_375.class);
			
			if(oldVersion<=3){
				Dao<AuditChildbean_375, Integer> dao = getDao(AuditChildbean_375.class); 
				// auditChildBeans is non-null here because the same oldVersion test filled it.
				// Fields that have no old counterpart are set to "" or false. An SQLException ends
				// the loop and fails the upgrade, so it is rolled back and runs again on next open.
				for(int i=0;i<auditChildBeans.size();i++){
					AuditChildbean_375 auditChildbean = new AuditChildbean_375();
					// Audit ID, image URL, parent ID, step ID, upload flag and upload ID are
					// carried over; the fields new to this bean get the defaults set below.
					auditChildbean.setAuditID(auditChildBeans.get(i).getAuditID());
					auditChildbean.setImageURL(auditChildBeans.get(i).getImageURL());
					auditChildbean.setImageURL2("");
					auditChildbean.setParentID(auditChildBeans.get(i).getParentID());
					auditChildbean.setRemark1("");
					auditChildbean.setRemark2("");
					auditChildbean.setStepID(auditChildBeans.get(i).getStepID());
					auditChildbean.setUpload(auditChildBeans.get(i).isUpload());
					auditChildbean.setUpload2(false);
					auditChildbean.setUploadID(auditChildBeans.get(i).getUploadID());
					dao.create(auditChildbean);
				}
			}
		} catch (SQLException e) { 
			Log.e(DataHelper_Audit.class.getName(), "更新数据库失败", e);
			JToast.show(context, "更新数据库失败:"+e);
			throw new RuntimeException(e);
		} 

	} 

	@Override
	public void close() { 
		super.close(); 
	} 

}
