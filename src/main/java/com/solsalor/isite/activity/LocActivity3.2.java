package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.map.Projection;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.domain.AuditParentBean;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.domain.CheckSelfParentBean;
import com.bradara.isite.location.MyLocationListener;
import com.bradara.isite.module.audit_rectify.RectifyParentBean;
import com.bradara.isite.module.domin.BuildStationBean;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.module.install.FillinBean;
import com.bradara.isite.module.install.Util_FillIn;
import com.bradara.isite.module.modifyreport.Activity_modifyReprots;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.R;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LocActivity3 extends BaseActivity implements SensorEventListener,
		View.OnClickListener {
	DemoApplication app;
	private int notSubmitReportCount = 0;
	private List<String> quyu_List_Area = new ArrayList<String>();
	private List<String> quyuid_List_Area = new ArrayList<String>();
	private Projection projection;

	MapView mMapView = null;
	MapController mMapController = null;

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener(handler);

	/**
	 * Adds onto whatever the field already holds, with no reset here, so each call raises the
	 * total further.
	 */
	private void searchNotSubmitReportCount() {
		// The same state set filters the check-self rows and all three install-table report types
		// below.
		Object[] states = { 0, -1, 2 };
		List<BuildStationBean> buildStationBeans_Buildsite = null;
		// A failed query leaves the list null, so that category adds nothing to the total and
		// counting goes on.
		try {
			// Build-station rows are counted unfiltered; the ordering has no effect on the size.
			buildStationBeans_Buildsite = new DataHelper(this)
					.getBuildStationDao().queryBuilder()
					.orderBy("siteID", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (buildStationBeans_Buildsite != null) {
			notSubmitReportCount += buildStationBeans_Buildsite.size();
			Log.v("未提交报告总数", "总数：" + notSubmitReportCount + "；建站："
					+ buildStationBeans_Buildsite.size());

		}

		List<SurveyReportBean> surveyReportsBeans_Buildsite = null;
		try {
			surveyReportsBeans_Buildsite = new DataHelper(this)
					.getSurveyReportDao().queryBuilder().orderBy("siteID",
							false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (surveyReportsBeans_Buildsite != null) {
			notSubmitReportCount += surveyReportsBeans_Buildsite.size();
			Log.v("未提交报告总数", "总数：" + notSubmitReportCount + "；勘测："
					+ surveyReportsBeans_Buildsite.size());

		}

		List<CheckSelfParentBean> checkSelfBeans = null;
		try {
			checkSelfBeans = DemoApplication
					.getInstance()
					.dataHelper_CheckSelf
					.getDao(CheckSelfParentBean.class)
					.queryBuilder()
					.where()
					.eq("userID", Config.usercode)
					.and()
					.in("state", states).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (checkSelfBeans != null) {
			notSubmitReportCount += checkSelfBeans.size();
			Log.v("未提交报告总数", "总数：" + notSubmitReportCount + "；自检："
					+ checkSelfBeans.size());

		}

		List<FillinBean> installBeans = null;
		try {
			// One table holds three report types, each counted separately by reportType (1, 2, 3)
			// and only when saved.
			installBeans = Util_FillIn.getInstallParentDao()
					.queryBuilder()
					.where()
					.in("state", states).and().eq("reportType", 1)
					.and().eq("isSave", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (installBeans != null) {
			notSubmitReportCount += installBeans.size();
			Log.v("未提交报告总数", "总数：" + notSubmitReportCount + "；安装："
					+ installBeans.size());

		}

		List<AuditParentBean> auditParentBeans = null;
		try {
			// Audit rows match on user and the saved flag only, not on state.
			auditParentBeans = DemoApplication.getInstance()
					.dataHelper_Audit
					.getDao(AuditParentBean.class).queryBuilder().where()
					.eq("userID", Config.usercode).and()
					.eq("isSave", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (auditParentBeans != null) {
			notSubmitReportCount += auditParentBeans.size();
			Log.v("未提交报告总数", "总数：" + notSubmitReportCount + "；质查："
					+ auditParentBeans.size());

		}

		List<FillinBean> openTelecomBeans = null;
		try {
			openTelecomBeans = Util_FillIn.getInstallParentDao()
					.queryBuilder()
					.where()
					.in("state", states).and().eq("reportType", 2)
					.and().eq("isSave", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (openTelecomBeans != null) {
			notSubmitReportCount += openTelecomBeans.size();
			Log.v("未提交报告总数", "总数：" + notSubmitReportCount + "；开通："
					+ openTelecomBeans.size());

		}

		List<FillinBean> singleAuditBeans = null;
		try {
			singleAuditBeans = Util_FillIn.getInstallParentDao()
					.queryBuilder()
					.where()
					.in("state", states).and().eq("reportType", 3)
					.and().eq("isSave", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (singleAuditBeans != null) {
			notSubmitReportCount += singleAuditBeans.size();
			Log.v("未提交报告总数", "总数：" + notSubmitReportCount + "；单验："
					+ singleAuditBeans.size());

		}

		List<BreakDownBean> breakDownBeans = null;
		try {
			// Every breakdown row counts, with no user or state filter.
			breakDownBeans = DemoApplication.getInstance()
					.dataHelper_BreakDown.getDao(BreakDownBean.class)
					.queryBuilder().orderBy("date", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (breakDownBeans != null) {
			notSubmitReportCount += breakDownBeans.size();
			Log.v("未提交报告总数", "总数：" + notSubmitReportCount + "；排障："
					+ breakDownBeans.size());

		}

		List<RectifyParentBean> rectifyParentBeans = null;
		try {
			// Rectify rows match on user and the saved flag only, not on state.
			rectifyParentBeans = DemoApplication.getInstance()
					.dataHelper_Rectify
					.getDao(RectifyParentBean.class).queryBuilder()
					.orderBy("time", false).where()
					.eq("userID", Config.usercode).and().eq("isSave", true)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (rectifyParentBeans != null) {
			notSubmitReportCount += rectifyParentBeans.size();
			Log.v("未提交报告总数", "总数：" + notSubmitReportCount + "；整改："
					+ rectifyParentBeans.size());

		}
	}

	private void popDialgForReport() { // 提示是否修改的dialog

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setTitle("温馨提示");
		builder.setMessage("您有被打回的报告，是否现在立即去修改？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				Intent intent = new Intent(LocActivity3.this,
						Activity_modifyReprots.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.create().show();

	}
	private void checkGPS() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isOpen = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!isOpen) {
			// GPS未开启，弹窗提示用户
			openGPS();
		}

	}
	public void openGPS() {
		// Not cancelable and ignoring outside taps, so the user must choose: open settings, or
		// close this screen.
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("系统检测到您的手机未开启GPS，这将会造成定位数据不准确，请开启GPS")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent); // 设置完成后返回到原来的界面
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Declining to enable GPS closes the whole activity.
						LocActivity3.this.finish();
					}
				}).setCancelable(false).show().setCanceledOnTouchOutside(false);// 点击空白处对话框不消失
	}

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		public void engineInitStart() {
		}

		// Only success changes the flag; a failed start leaves it at its previous value.
		public void engineInitSuccess() {
			mIsEngineInitSuccess = true;

		}

		public void engineInitFail() {
		}
	};
	private void initBaiduNavigate() {

		// The storage path may be null when external storage is not mounted.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						// A nonzero status means key verification failed, and the SDK message is
						// shown to the user.
						if (0 != status) {
							String result = "导航key校验失败, " + msg;
							Toast.makeText(LocActivity3.this, result,
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}


	private String getSdcardDir() {
		// Null is returned for any state other than mounted.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private String getCurrentVersion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		String curVersionName = "";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			curVersionName = packInfo.versionName;
			System.out.println(curVersionName);
		} catch (PackageManager.NameNotFoundException e) {
			// "1.0" is reported when the package lookup fails.
			curVersionName = "1.0";
		}

		return curVersionName;
	}

	@Override
	protected void onPause() {
		// Hands the area lists to Config so other screens can use them while this one is paused.
		Config.quyu_List_addreport = quyu_List_Area;
		Config.quyuid_List_addreport = quyuid_List_Area;
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
		// Requires initLocation to have run; otherwise mLocationClient is null here.
		mLocationClient.stop();
	}

	/**
	 * Must run before startLocation or onPause, which both use mLocationClient.
	 */
	public void initLocation() {

		LocationClientOption option = new LocationClientOption();
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		// The listener is registered before the options are set and before any start.
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mLocationClient.setAK("YOUR_BAIDU_LOCATION_AK");

		option.setOpenGps(true); // 打开gps
		option.setPriority(1);
		option.setAddrType("all");

		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 5000 ms, i.e. once every 5 seconds.
		option.setScanSpan(5000);// 不间断刷新间隔
		option.disableCache(false);// 缓存数据

		option.setPoiNumber(5);
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		// The options take effect only here, so every setting must come before this call.
		mLocationClient.setLocOption(option);
	}

	public void startLocation() {
		mLocationClient.start();
		// A single location request is sent only when the client reports that it has started.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else
			Log.d("LocSDK3", "locClient is null or not started");
	}

	public void initBaiduMap(View view) {

		// Runs first because every following line dereferences mMapView.
		initView(view);
		mMapController = mMapView.getController();
		mMapView.regMapTouchListner(mapTouchListener);
		mMapView.regMapViewListener(app.mBMapManager, mapViewListener);
		// The projection is read once here and kept for later use.
		projection = mMapView.getProjection();
		mMapController.enableClick(true);
		mMapController.setOverlooking(-1);
	}

}
