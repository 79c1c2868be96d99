package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.IsHaveReport;
import com.bradara.isite.domain.LocationBean;
import com.bradara.isite.domain.StationOperationBean;
import com.bradara.isite.domain.StationRequestBean;
import com.bradara.isite.module.qc.Activity_QC;
import com.bradara.isite.module.signrecord.Activity_SignRecordByStation;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.moudle.quality.Activity_Check_Quality;
import com.bradara.isite.moudle.reports.Activity_Report_Wait_Input;
import com.bradara.isite.moudle.reportsdone.Report_Activity;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Main;
import com.bradara.isite.navigate.BNavigatorActivity;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen for the selected area. It handles the station popup actions and navigation to the
 * station, and registers the push token with the server.
 */
@SuppressLint("NewApi") public class LocActivity3 extends BaseActivity implements SensorEventListener, View.OnClickListener {
	
	private LinearLayout pop_layout_loc;
	
	private List<StationRequestBean> stationInfos_List=null;
	private List<String> stationnames;
	public int quyuId=0;
	public String quyu="";
	private String pid="";
	private String pname="";
	
	private String longitudei,latitudei;
	private String surveyConfig;
	private String stationName;
	private String stationID;
	private String stationType;
	private LocationBean locationBean;
	private String stationid="";
	private IsHaveReport isHaveReport;
	private JProgressDialog progressDialog;
	
	private boolean isShow=false;
	private PopupOverlay pop=null;
	private TextView stationName_TextView_pop=null;
	private View viewCache=null;
	MapView mMapView=null;
	boolean first=true;

	/**
	 * Created on the thread that builds the activity, so messages are handled on that thread's
	 * looper.
	 */
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			handlerMehtod(msg);
			// Every message goes to handlerMehtod first. Only 1001 also clears the overlays
			// afterwards.
			if (msg.what == 1001) {
				clearOverlay(null);
			}
		};
	};
	
	GraphicsOverlay graphicsOverlay;
   
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		
		case R.id.rizhi_LinearLayout:
			Intent rizhi=new Intent(LocActivity3.this, StationRecords.class);
			rizhi.putExtra("stationID", stationID);
			mMapView.removeView(viewCache);
			if(graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)){
				mMapView.getOverlays().remove(graphicsOverlay);
			}
			Log.v("jj", "点击站点日志刷新");
			mMapView.refresh();
			startActivity(rizhi);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.zhandianxinxi_LinearLayout://站点信息
			if(isHaveReport.isCanCreate()){
				Intent intent100=new Intent(LocActivity3.this,Activity_SurveyReport_Main.class);
				intent100.putExtra("siteID", stationid);
				intent100.putExtra("siteName", stationName);
				intent100.putExtra("isHaveReport", isHaveReport.isHaveReport());
				// The station type is sent only when no report exists yet.
				if(!isHaveReport.isHaveReport()){
					intent100.putExtra("stationType", stationType);
					System.out.println("发送stationType-----"+stationType);
				}
				// An empty survey config falls back to "S111". A null config throws here.
				if(surveyConfig.equals("")){
					intent100.putExtra("surveyConfig", "S111");
				}
				else{
					intent100.putExtra("surveyConfig", surveyConfig);
				}
				intent100.putExtra("class", "LocActivity3");
				mMapView.refresh();
				startActivity(intent100);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			else{
				ShowInfo(isHaveReport.getReason());
			}
			break;
		case R.id.fujin_LinearLayout:
			JToast.show(LocActivity3.this, "蓝色区域内的站点为附近一公里的站点");
			// The previous circle is removed first, so only one nearby circle is on the map at a
			// time.
			if(graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)){
				mMapView.getOverlays().remove(graphicsOverlay);
			}
			graphicsOverlay = new GraphicsOverlay(mMapView);
			mMapView.getOverlays().add(graphicsOverlay);
			graphicsOverlay.setData(drawCircle(Double.parseDouble(latitudei), Double.parseDouble(longitudei)));
			mMapView.refresh();
			break;
		// The share entry opens the same station records screen as the log entry.
		case R.id.fenxiang_LinearLayout:
			Intent rizhi1=new Intent(LocActivity3.this, StationRecords.class);
			rizhi1.putExtra("stationID", stationID);
			mMapView.removeView(viewCache);
			if(graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)){
				mMapView.getOverlays().remove(graphicsOverlay);
			}
			Log.v("jj", "点击站点日志刷新");
			mMapView.refresh();
			startActivity(rizhi1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.qd_LinearLayout://签到
			
			Intent intent7 = new Intent(LocActivity3.this, QianDaoActivity.class);
			startActivity(intent7);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.bg_LinearLayout://报告
			
			Intent intent_BG = new Intent(LocActivity3.this, Activity_Report_Wait_Input.class);

			intent_BG.putExtra("projectID", pid);
			
			startActivity(intent_BG);
			break;
		case R.id.zj_LinearLayout://质检
			Intent intent_ZJ=new Intent(LocActivity3.this, Activity_Check_Quality.class);
			intent_ZJ.putExtra("projectID", pid);
			startActivity(intent_ZJ);
			break;
		case R.id.my_LineearLayout://我的

			mMapView.removeView(viewCache);
			if(graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)){
				mMapView.getOverlays().remove(graphicsOverlay);
			}
			Intent intent2 = new Intent(LocActivity3.this, Activity_Mine.class);
			intent2.putExtra("projectID", pid);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		
		case R.id.pop_layout_loc:
			dismiss();
			break;
		case R.id.stationInfo_LinearLayout:
			Intent intent_stationInfo=new Intent(LocActivity3.this, Activity_BuildStation.class);
			intent_stationInfo.putExtra("type", "modify");
			intent_stationInfo.putExtra("stationID", stationID);
			startActivity(intent_stationInfo);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			dismiss();
			break;
			
		case R.id.qiandao_LinearLayout:
			Intent intent=new Intent(LocActivity3.this, Activity_SignRecordByStation.class);
			// This screen takes the station ID as an int, while the others take the string. A
			// non-numeric ID throws NumberFormatException.
			intent.putExtra("stationID", Integer.parseInt(stationID));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.baogao_LinearLayout:
			Intent intent_baogao=new Intent(LocActivity3.this,Report_Activity.class);
			intent_baogao.putExtra("stationID", stationID);
			startActivity(intent_baogao);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.zhijian_LinearLayout:
			Intent intent3=new Intent(LocActivity3.this,Activity_QC.class);
			intent3.putExtra("stationID", stationID);
			startActivity(intent3);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.quzhe_LinearLayout:
			// Set before the location check, so it stays true even when no fix is available.
			isNavigation=true;
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(viewCache);
			}
			SharedPreferences sPreferences=DemoApplication.getInstance().getSp_Localtion();
			// "4.9E-324" is the string form of Double.MIN_VALUE. A missing key reads as that same
			// value, so a position that was never stored and one stored as that value both count
			// as having no fix. Navigation starts only when both latitude and longitude differ
			// from it.
			if(sPreferences.getString("latitude", "4.9E-324").equals("4.9E-324")||sPreferences.getString("longitude", "4.9E-324").equals("4.9E-324")){
				JToast.show(getApplicationContext(), "获取您当前位置失败！");
				// Dismisses the progress dialog only while the activity is not finishing, so a
				// dialog is never dismissed on a closing window.
				if(this != null && !this.isFinishing()){
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
			}
			else{
				Intent intent4=new Intent(LocActivity3.this,NavigateSelectActivity.class);
				intent4.putExtra("startLatitude", sPreferences.getString("latitude", "4.9E-324")+"");
				intent4.putExtra("startLongtitude", sPreferences.getString("longitude", "4.9E-324")+"");
				// Station coordinates go out as degrees times one million, cast to int, which
				// truncates toward zero: 31.2345678 becomes 31234567. The start coordinates go out
				// as the stored strings, so the receiver gets two different formats. A null or
				// non-numeric latitudei or longitudei throws here.
				intent4.putExtra("endLatitude", (int)(Double.parseDouble(latitudei)*1e6));
				intent4.putExtra("endLongtitude", (int)(Double.parseDouble(longitudei)*1e6));
				intent4.putExtra("endStationName", stationName);
				startActivity(intent4);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		default:
			break;
		}
		
	}
	
	private void ShowInfo(String info){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(info);
		// Not cancelable, so only the button closes the dialog.
		builder.setCancelable(false);
		builder.setNegativeButton("我知道了",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	private void selectInfo(String info,DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(info);
		builder.setCancelable(false);
		// Only the confirm button runs the caller's listener. Cancel just closes the dialog.
		builder.setPositiveButton("确定",listener);
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 发起导航
	 */
	private void launchNavigator()
	{
		// Both points use BD09_MC coordinates. The start comes from locationBean and the end from
		// the station's stored strings. The end label is whatever the popup currently shows.
		BNaviPoint startPoint = new BNaviPoint(locationBean.getLongitude(), locationBean.getLatitude(), "我的位置", BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(Double.parseDouble(longitudei), Double.parseDouble(latitudei), stationName_TextView_pop.getText().toString(), BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(LocActivity3.this, startPoint, endPoint, 2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {

			@Override
			public void onJumpToNavigator(Bundle configParams) {
				Intent intent = new Intent(LocActivity3.this, BNavigatorActivity.class);
				intent.putExtras(configParams);
				startActivity(intent);

			}

			@Override
			public void onJumpToDownloader() {
			}
		});
	}
	
	/**
	 * Clears the route and overlays, empties the station lists, then stores the area both here and
	 * in Config.
	 */
	public void changeArea(final int quyuID,String quyuString){
		clearRouteOverlayAndStopNav();
		clearOverlay(null);
		stationnames=new ArrayList<String>();
		stationInfos_List=new ArrayList<StationRequestBean>();
		quyuId=quyuID;
		quyu=quyuString;
		// The project ID sent by the report, quality and mine screens is the area ID, so choosing
		// an area also changes the project.
		pid = quyuID + "";
		pname = quyuString;
		Config.select_area_ID = quyuID + "";
		Config.select_area = quyuString;
		System.out.println("区域ID:"+quyuId+"区域名称"+quyu);
		// When this runs on the UI thread, the three messages are handled only after this method
		// returns, so all of them see flag_free_zoom already false and first already true.
		// Messages 780, 6 and 5 are handled in that order.
		handler.sendEmptyMessage(780);
		flag_free_zoom=false;
		first=true;
		handler.sendEmptyMessage(6);
		handler.sendEmptyMessage(5);
	    System.out.println("选择项目为"+quyuString);

	}
	
	
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private void initDisplayOptions() {
		// A corner radius of 0 keeps square corners. Images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build(); 
		mImageLoader = ImageLoader.getInstance();
		// The cache directory is read only for the log line.
		File cacheDir = StorageUtils.getCacheDirectory(this);
		Log.e("jj", "cacheDir path=" + cacheDir.getAbsolutePath());
	}
	
	public void initNetwork_Push() {
		System.out.println("推送");
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		Log.v("xiaocan", "推送+" + new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(c.getTime()) + "时间"+System.currentTimeMillis());
		// With no push ID and no stored token, the request is skipped and tried again in 3
		// seconds. With no push ID but a stored token, the request is still sent with the current
		// Config.pushID.
		if (Config.pushID==null||Config.pushID.equals("") ) {
			if (!getSharedPreferences("push", MODE_PRIVATE).getString("token", "").equals("")) {
				
			}else{
				rePush();
				return;
			}
		}
		final String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_61!pushToken.action?key=" + Config.KEY
				+ "&token=" + Config.pushID;
		HttpUtil.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				System.out.println(url);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					int status = response.getJSONObject("head").getInt("status");
					// Each status 0 schedules another attempt 3 seconds later, so retries go on
					// until the server returns another status. A response that fails to parse
					// stops the retries.
					if (status == 0) {
						rePush();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 3秒后重新推送
	 */
	private void rePush(){
		new Thread(){
			public void run() {
				try {
					Thread.currentThread().sleep(3000);
					// The sleep runs off the UI thread, and the retry runs back on the UI thread.
					// An interrupt drops this retry and any that would follow it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initNetwork_Push();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Runs every time the activity becomes visible, including on return from any screen opened
	 * here.
	 */
	protected void onStart() {
		super.onStart();
		checkGPS();
		doSerondRequest();
	}
	
	private boolean flag_free_zoom=false;
	private boolean isNavigation=false;
	
	private void startScreenBroadcastReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenReceiver, filter);
	}
	
	/**
	 * Must be paired with startScreenBroadcastReceiver. Unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	private void stopScreenBroadcastReceiver(){
		unregisterReceiver(mScreenReceiver);
	}
	
	ScreenBroadcastReceiver mScreenReceiver=new ScreenBroadcastReceiver();

    public List<StationOperationBean> initStationOperationBeans(StationRequestBean stationRequestBean){
		List<StationOperationBean> stationOperationBeans=new ArrayList<StationOperationBean>();
		StationOperationBean stationOperationBean1=new StationOperationBean();
		stationOperationBean1.setType(1);
		stationOperationBean1.setName("勘测");
		stationOperationBean1.setDrawableID(R.drawable.xiangxi);
		StationOperationBean stationOperationBean2=new StationOperationBean();
		stationOperationBean2.setType(2);
		stationOperationBean2.setName("安装");
		stationOperationBean2.setDrawableID(R.drawable.anzhuang);
		StationOperationBean stationOperationBean3=new StationOperationBean();
		stationOperationBean3.setType(3);
		stationOperationBean3.setName("开通");
		stationOperationBean3.setDrawableID(R.drawable.kaizhan);
		StationOperationBean stationOperationBean8=new StationOperationBean();
		stationOperationBean8.setType(8);
		stationOperationBean8.setName("单验");
		stationOperationBean8.setDrawableID(R.drawable.danyan);
		StationOperationBean stationOperationBean4=new StationOperationBean();
		stationOperationBean4.setType(4);
		stationOperationBean4.setName("明细");
		stationOperationBean4.setDrawableID(R.drawable.qdmx);
		StationOperationBean stationOperationBean5=new StationOperationBean();
		stationOperationBean5.setType(5);
		stationOperationBean5.setName("附近");
		stationOperationBean5.setDrawableID(R.drawable.fujian);
		StationOperationBean stationOperationBean6=new StationOperationBean();
		stationOperationBean6.setType(6);
		stationOperationBean6.setName("分享");
		stationOperationBean6.setDrawableID(R.drawable.rizhi);
		StationOperationBean stationOperationBean7=new StationOperationBean();
		stationOperationBean7.setType(7);
		stationOperationBean7.setName("去这");
		stationOperationBean7.setDrawableID(R.drawable.quzhe);

		stationOperationBeans.add(stationOperationBean1);
		stationOperationBeans.add(stationOperationBean2);
		stationOperationBeans.add(stationOperationBean3);
		stationOperationBeans.add(stationOperationBean8);
		stationOperationBeans.add(stationOperationBean4);
		stationOperationBeans.add(stationOperationBean5);
		stationOperationBeans.add(stationOperationBean6);
		stationOperationBeans.add(stationOperationBean7);
		// The list order is the button order. Type 8 sits between "开通" and "明细". Type 1 on 2G or
		// 3G keeps types 4, 5, 6 and 7. Type 1 on any other network keeps all eight. Every other
		// type keeps 4, 5 and 7. The network type must be non-null when the type is 1.
		if (stationRequestBean.getType() == 1) {
			/**
			 * 如果网络制式为2G或3G，则去掉勘测，安装，开通，单验按钮
			 *
			 * */
			if (stationRequestBean.getNetworkType().equals("2G")||stationRequestBean.getNetworkType().equals("3G")) {
				//去掉
				stationOperationBeans.remove(stationOperationBean1);
				//去掉
				stationOperationBeans.remove(stationOperationBean2);
				//去掉
				stationOperationBeans.remove(stationOperationBean3);
				//去掉
				stationOperationBeans.remove(stationOperationBean8);
			}
		} else {
			stationOperationBeans.remove(stationOperationBean1);
			stationOperationBeans.remove(stationOperationBean2);
			stationOperationBeans.remove(stationOperationBean3);
			stationOperationBeans.remove(stationOperationBean6);
			stationOperationBeans.remove(stationOperationBean8);
		}
		return stationOperationBeans;
	}

	private void hidePop() {
		Animation dismissAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		dismissAction.setDuration(200);

		pop_layout_loc.setVisibility(View.GONE);

		// The layout is hidden whether or not it was showing. The slide, down by its own full
		// height over 200 ms, runs only when it was showing.
		if (isShow) {
			pop_layout_loc.startAnimation(dismissAction);
		}
		isShow = false;
	}
}
