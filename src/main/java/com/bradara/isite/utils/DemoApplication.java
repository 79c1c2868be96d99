package com.bradara.isite.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.jj.tool.pop.JToast;
import com.bradara.isite.dao.DataHelper_Audit;
import com.bradara.isite.dao.DataHelper_BreakDown;
import com.bradara.isite.dao.DataHelper_CheckSelf;
import com.bradara.isite.dao.DataHelper_InstallReport;
import com.bradara.isite.dao.DataHelper_RandomSample;
import com.bradara.isite.dao.DataHelper_Rectify;
import com.bradara.isite.dao.DataHelper_Search;
import com.bradara.isite.dao.DataHelper_Sign;

/**
 * The application: holds the shared location client, the location preferences, the ORMLite
 * helpers of the local databases and the Baidu map manager, which the map screens create on first
 * use.
 */
public class DemoApplication extends Application {

	private static DemoApplication instance;

	// PendingIntent request codes of the daily to-do alarm and the 17:00 sign alarm
	public static int alarmPId = 0;
	public static int signID = 1;
	public static String time;

	public BMapManager mBMapManager = null;

	public DataHelper_Audit dataHelper_Audit;
	public DataHelper_BreakDown dataHelper_BreakDown;
	public DataHelper_CheckSelf dataHelper_CheckSelf;
	public DataHelper_InstallReport dataHelper_InstallReport;
	public DataHelper_RandomSample dataHelper_RandomSample;
	public DataHelper_Rectify dataHelper_Rectify;
	public DataHelper_Search dataHelper_Search;
	public DataHelper_Sign dataHelper_Sign;

	private LocationClient mLocationClient;
	// 定位信息：latitude、longitude、address、street
	private SharedPreferences sp_Localtion;

	public static DemoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sp_Localtion = getSharedPreferences("localtion", Context.MODE_PRIVATE);
		mLocationClient = new LocationClient(this);
		dataHelper_Audit = new DataHelper_Audit(this);
		dataHelper_BreakDown = new DataHelper_BreakDown(this);
		dataHelper_CheckSelf = new DataHelper_CheckSelf(this);
		dataHelper_InstallReport = new DataHelper_InstallReport(this);
		dataHelper_RandomSample = new DataHelper_RandomSample(this);
		dataHelper_Rectify = new DataHelper_Rectify(this);
		dataHelper_Search = new DataHelper_Search(this);
		dataHelper_Sign = new DataHelper_Sign(this);
		// Screens that do not extend the Base activities display images too.
		Util_ImageLoader.initImageLoader(this);
	}

	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	public SharedPreferences getSp_Localtion() {
		return sp_Localtion;
	}

	/**
	 * Reports map engine errors: no network, or a map key the server refuses.
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			if (iError != 0) {
				JToast.show(DemoApplication.getInstance(), "您的网络出错啦！");
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				JToast.show(DemoApplication.getInstance(), "请检查您的授权Key！");
			}
		}
	}
}
