/*
 * Shows a station on a map so its stored position can be corrected and submits the new coordinates
 * to the server. The intent supplies the station id, its old latitude and longitude as decimal
 * strings, an operator name and type and colour codes; these pick the station marker. The device
 * position comes first from coordinates cached in shared preferences (toLocation) and then from a
 * location client fix (BDLocationListenerImpl); both write into mLocData. The confirm button sends
 * mLocData to the server, and a success reply sets result code 111 on the way back. The map view's
 * pause, resume and destroy calls follow the activity's own lifecycle.
 */
package com.bradara.isite.moudle.rectify;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.bradara.isite.view.MyDialog;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.QianDaoActivity;

public class Activity_Rectify extends SherlockActivity implements
		View.OnClickListener {

	/**
	 * Read from the "type_jinlai" extra with default 0 and only printed.
	 */
	private int type_jinlai;
	private MapView mMapView;
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;
	/**
	 * Current device position in degrees, filled by toLocation from the cache or by the location
	 * listener; it is the position the confirm button submits.
	 */
	private LocationData mLocData;
	private LocationClient mLocClient;
	private LocationOverlay myLocationOverlay = null;
	private LocationOverlay myOldLocationOverlay = null;
	/**
	 * Stays null here; the map position uses local GeoPoints instead.
	 */
	private GeoPoint mygGeoPoint;
	private ImageView img_location;
	/**
	 * Set by a manual location request so that the next fix moves the map to it; cleared once the
	 * map has moved.
	 */
	private boolean isRequest = false;
	/**
	 * True until the first position has been shown, so only the first fix (or a requested one)
	 * recentres the map.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	private Toast mToast;
	private LinearLayout linear_back, linear_rectify_qiandao,
			linear_rectify_shenhe;
	private JProgressDialog progressDialog;
	private ImageView zoomin_ImageView, zoomout_ImageView;
	/**
	 * Old station coordinates in microdegrees (degrees times 1e6) as GeoPoint expects; for example
	 * "39.9" becomes 39900000.
	 */
	private int oldLatitude;
	private int oldLongitude;
	private int newLatitude;
	private int newLongitude;
	private Button btn_sure;
	/**
	 * Station id kept as a string for URL building; parsed back to int when returning the result.
	 */
	private String id;
	private DemoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = JProgressDialog.createDialog(this);
		setContentView(R.layout.activity_rectify);
		initActionBar();
		app = (DemoApplication) this.getApplication();
		// The map manager lives on the application object, so it is created and initialised once
		// and shared by later activities.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}

		// initVal must run before initView, because initBaiduMap reads oldLatitude and
		// oldLongitude to place and centre the station.
		initVal();
		initView();
	}

	public void initVal() {
		// A missing "id" extra gives "0".
		id = (getIntent().getIntExtra("id", 0)) + "";
		// The "latitude" and "longitude" extras must be present and hold decimal strings, or
		// Double.valueOf throws and the activity fails in onCreate.
		oldLatitude = (int) (Double.valueOf(getIntent().getExtras().getString(
				"latitude")) * 1e6);
		oldLongitude = (int) (Double.valueOf(getIntent().getExtras().getString(
				"longitude")) * 1e6);

		type_jinlai = getIntent().getIntExtra("type_jinlai", 0);
		System.out.println(type_jinlai);
	}

	private void initView() {

		mMapView = (MapView) findViewById(R.id.mapView);
		zoomin_ImageView = (ImageView) findViewById(R.id.zoomin_ImageView);
		zoomout_ImageView = (ImageView) findViewById(R.id.zoomout_ImageView);
		img_location = (ImageView) findViewById(R.id.img_location);
		linear_rectify_qiandao = (LinearLayout) findViewById(R.id.linear_rectify_qiandao);
		btn_sure = (Button) findViewById(R.id.linear_sure);
		btn_sure.setOnClickListener(this);
		linear_rectify_shenhe = (LinearLayout) findViewById(R.id.linear_rectify_shenhe);

		// The check-in panel is shown and the review panel hidden for this screen.
		linear_rectify_qiandao.setVisibility(View.VISIBLE);
		linear_rectify_shenhe.setVisibility(View.GONE);
		zoomin_ImageView.setOnClickListener(this);
		zoomout_ImageView.setOnClickListener(this);
		img_location.setOnClickListener(this);
		initBaiduMap();

	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		View actionBarView = getLayoutInflater().inflate(
				R.layout.actionbar_right, null);
		// Both the whole custom bar and its back area are wired to onClick, but only the back
		// area's id has a case there.
		actionBarView.setOnClickListener(this);

		actionBar.setBackgroundDrawable(this.getResources().getDrawable(
				R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);
		linear_back = (LinearLayout) actionBarView
				.findViewById(R.id.linear_back);
		linear_back.setOnClickListener(this);
		((TextView) actionBarView.findViewById(R.id.tv_actionbar_title))
				.setText("站点纠偏");

	}

	private void initBaiduMap() {

		mMapController = mMapView.getController();

		// Built-in zoom controls are disabled because the layout's own zoom images call zoomIn and
		// zoomOut in onClick.
		mMapController.setZoom(15.0f);

		mMapView.setBuiltInZoomControls(false);

		// The old station marker is added first and the map centred on it, so the station is
		// visible before any device position arrives.
		addStation(oldLatitude, oldLongitude);

		GeoPoint p = new GeoPoint(oldLatitude, oldLongitude);
		mMapController.setCenter(p);

		mLocData = new LocationData();
		mLocClient = new LocationClient(getApplicationContext());
		// The client is only configured here and not started; requestLocation starts it when the
		// location button is pressed.
		mLocClient.registerLocationListener(new BDLocationListenerImpl());

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		// Scan span is 5000 ms, but the listener stops the client after each fix, so each request
		// yields a single position.
		option.setScanSpan(5000);
		option.disableCache(false);
		mLocClient.setLocOption(option);

		// Shows the cached position at once, if there is one, before any fresh fix.
		toLocation();
	}

	/***
	 * 纠偏站点图标显示
	 * 
	 * @param Llatitude
	 * @param longitude
	 */
	public void addStation(int Llatitude, int longitude) {
		// The marker depends on three extras: the operator string is tested for three substrings
		// in a fixed order, then "type_S" chooses the kind of site and, for kinds 1, 2 and 6,
		// "colorstate" from 0 to 3 chooses the colour. Kind 6 uses the same drawables as kind 1.
		// If the operator matches none of the substrings, or a code has no case, no marker is set
		// on the item and it keeps the default drawable given to MyOverlay. The "operators" extra
		// must be present, or contains throws.
		System.out.println("添加站点");
		MyOverlay itemOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.dianxintabai), mMapView);
		GeoPoint geoPoint = new GeoPoint(Llatitude, longitude);
		OverlayItem item = new OverlayItem(geoPoint, "", "");
		System.out.println(getIntent().getStringExtra("operators"));
		if (getIntent().getStringExtra("operators").contains("移动")) {
			switch (getIntent().getIntExtra("type_S", 0)) {
			case 1:
				switch (getIntent().getIntExtra("colorstate", 0)) {
				case 0:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidongtabai));

					break;
				case 1:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidongtalv));
					break;
				case 2:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidongtahuang));

					break;
				case 3:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidongtahong));
					break;
				}
				break;
			case 2:
				switch (getIntent().getIntExtra("colorstate", 0)) {
				case 0:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidongloubai));

					break;
				case 1:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidongloulv));
					break;
				case 2:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidonglouhuang));

					break;
				case 3:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidonglouhong));
					break;
				}
				break;
			case 3:
				item.setMarker(getResources().getDrawable(
						R.drawable.yidong_banshichu));
				break;
			case 4:
				item.setMarker(getResources().getDrawable(
						R.drawable.yidong_cangku));
				break;
			case 5:
				item.setMarker(getResources().getDrawable(
						R.drawable.yidong_bangongshi));
				break;
			case 6:
				switch (getIntent().getIntExtra("colorstate", 0)) {
				case 0:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidongtabai));
					break;
				case 1:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidongtalv));
					break;
				case 2:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidongtahuang));
					break;
				case 3:
					item.setMarker(getResources().getDrawable(
							R.drawable.yidongtahong));
					break;
				}
				break;
			}
		} else if (getIntent().getStringExtra("operators").contains("联通")) {
			switch (getIntent().getIntExtra("type_S", 0)) {
			case 1:
				switch (getIntent().getIntExtra("colorstate", 0)) {
				case 0:
					item.setMarker(getResources().getDrawable(
							R.drawable.liantongtabai));

					break;
				case 1:
					item.setMarker(getResources().getDrawable(
							R.drawable.liantongtalv));

					break;
				case 2:

					item.setMarker(getResources().getDrawable(
							R.drawable.liantongtahuang));

					break;
				case 3:
					item.setMarker(getResources().getDrawable(
							R.drawable.liantongtahong));
					break;
				}
				break;
			case 2:
				switch (getIntent().getIntExtra("colorstate", 0)) {
				case 0:
					item.setMarker(getResources().getDrawable(
							R.drawable.liantongloubai));

					break;

				case 1:
					item.setMarker(getResources().getDrawable(
							R.drawable.liantongloulv));
					break;

				case 2:

					item.setMarker(getResources().getDrawable(
							R.drawable.liantonglouhuang));

					break;

				case 3:
					item.setMarker(getResources().getDrawable(
							R.drawable.liantonglouhong));
					break;
				}
				break;
			case 3:
				item.setMarker(getResources().getDrawable(
						R.drawable.laintong_banshichu));
				break;
			case 4:
				item.setMarker(getResources().getDrawable(
						R.drawable.liantong_cangku));
				break;
			case 5:
				item.setMarker(getResources().getDrawable(
						R.drawable.liantong_bangongshi));
				break;
			case 6:
				switch (getIntent().getIntExtra("colorstate", 0)) {
				case 0:
					item.setMarker(getResources().getDrawable(
							R.drawable.liantongtabai));
					break;
				case 1:
					item.setMarker(getResources().getDrawable(
							R.drawable.liantongtalv));
					break;
				case 2:
					item.setMarker(getResources().getDrawable(
							R.drawable.liantongtahuang));
					break;
				case 3:
					item.setMarker(getResources().getDrawable(
							R.drawable.liantongtahong));
					break;
				}
				break;
			}
		} else if (getIntent().getStringExtra("operators").contains("电信")) {
			switch (getIntent().getIntExtra("type_S", 0)) {
			case 1:
				switch (getIntent().getIntExtra("colorstate", 0)) {
				case 0:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxintabai));

					break;

				case 1:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxintalv));

					break;

				case 2:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxintahuang));

					break;
				case 3:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxintahong));

					break;
				}
				break;
			case 2:

				switch (getIntent().getIntExtra("colorstate", 0)) {
				case 0:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxinloubai));

					break;

				case 1:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxinloulv));
					break;

				case 2:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxinlouhuang));
					break;

				case 3:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxinlouhong));
					break;
				}
				break;
			case 3:
				item.setMarker(getResources().getDrawable(
						R.drawable.dianxin_banshichu));
				break;
			case 4:
				item.setMarker(getResources().getDrawable(
						R.drawable.dianxin_cangku));
				break;
			case 5:
				item.setMarker(getResources().getDrawable(
						R.drawable.dianxin_bangongshi));
				break;
			case 6:
				switch (getIntent().getIntExtra("colorstate", 0)) {
				case 0:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxintabai));
					break;
				case 1:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxintalv));
					break;
				case 2:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxintahuang));
					break;
				case 3:
					item.setMarker(getResources().getDrawable(
							R.drawable.dianxintahong));
					break;
				}
				break;
			}
		}

		// A new overlay is made on every call, so calling this twice draws two station markers.
		itemOverlay.addItem(item);
		mMapView.getOverlays().add(itemOverlay);
		mMapView.refresh();
	}

	public void clearOverlay(View view) {
		mOverlay.removeAll();
		mMapView.getOverlays().remove(mOverlay);
		mMapView.refresh();
	}

	/**
	 * 提交站点纠偏后的经纬度
	 */
	public void network_revise(String latitude, String longitude) {
		// Coordinates are sent as decimal degrees (mLocData values), not microdegrees. The "far"
		// extra is passed as the type, with 1 as the default.
		String url = ProcessorHandler.HTTP + "/iSite/phone3_62!revise.action?"
				+ "key=" + Config.KEY + "&id=" + id + "&latitude=" + latitude
				+ "&longitude=" + longitude + "&type="
				+ getIntent().getIntExtra("far", 1);
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, Config.charSet) {
			@Override
			public void onHeadData(int rel, String msg) {
				super.onHeadData(rel, msg);
				// Only a header result of 1 opens the dialog; other results add nothing beyond
				// what the base handler's onHeadData does.
				if (rel == 1) {
					new MyDialog(Activity_Rectify.this, "温馨提示", msg, "确定",
							new Handler() {
								@Override
								@SuppressLint("HandlerLeak")
								public void handleMessage(Message msg) {
									// Only message code 1 from the dialog returns to the caller:
									// result 111 with the int id, then finish.
									switch (msg.what) {
									case 1:
										Intent intent = new Intent(
												Activity_Rectify.this,
												QianDaoActivity.class);
										intent.putExtra("id", Integer
												.parseInt(Activity_Rectify.this.id));
										setResult(111, intent);
										finish();
										break;
									}
								};
							});
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.linear_sure:
			// Submits whatever mLocData holds at that moment, either the cached position or the
			// latest fix.
			network_revise(mLocData.latitude + "", mLocData.longitude + "");
			break;
		case R.id.img_location:
			// toLocation clears isRequest after moving the map; requestLocation then sets it
			// again, so the coming fix also recentres the map.
			toLocation();
			requestLocation();
			break;
		case R.id.zoomin_ImageView:
			mMapController.zoomIn();
			break;
		case R.id.zoomout_ImageView:
			mMapController.zoomOut();
			break;
		}
	}

	/**
	 * toLocation 方法描述 位置刷新
	 */
	private void toLocation() {
		SharedPreferences sp_Localtion = DemoApplication.getInstance()
				.getSp_Localtion();
		// Double.MIN_VALUE + "" is used as a "not stored" default, so the branch runs only when
		// both keys hold a saved value. The "1" defaults below are then never used, because both
		// keys are known to exist.
		if (!sp_Localtion.getString("latitude", Double.MIN_VALUE + "").equals(
				Double.MIN_VALUE + "")
				&& !sp_Localtion.getString("longitude", Double.MIN_VALUE + "")
						.equals(Double.MIN_VALUE + "")) {
			double latitude = Double.parseDouble(sp_Localtion.getString(
					"latitude", "1"));
			double longitude = Double.parseDouble(sp_Localtion.getString(
					"longitude", "1"));
			GeoPoint p = new GeoPoint((int) (latitude * 1e6),
					(int) (longitude * 1e6));
			// Writing into mLocData makes the cached position the one the confirm button sends,
			// until a fresh fix replaces it.
			mLocData.latitude = latitude;
			mLocData.longitude = longitude;

			// A new location overlay is built each time; the previous one is tracked in
			// myOldLocationOverlay.
			myLocationOverlay = new LocationOverlay(mMapView);

			LocationData locData = new LocationData();
			locData.latitude = latitude;
			locData.longitude = longitude;
			myLocationOverlay.setData(locData);

			// The previous overlay's compass is disabled and the overlay removed, so at most one
			// location overlay is on the map.
			if (myOldLocationOverlay != null) {
				myOldLocationOverlay.disableCompass();
				if (mMapView.getOverlays().contains(myOldLocationOverlay)) {
					mMapView.getOverlays().remove(myOldLocationOverlay);
					Log.v("jj", "已有定位图层");
				}
			}

			mMapView.getOverlays().add(myLocationOverlay);
			myOldLocationOverlay = myLocationOverlay;
			myLocationOverlay.enableCompass();
			// 定位图层当前位置
			mMapView.getController().animateTo(p);

			sp_Localtion.getString("address", "");

			// 重定位
			if (isFirstLoc || isRequest) {
				mMapController.animateTo(new GeoPoint(
						(int) (latitude * 1e6), (int) (longitude * 1e6)));
				isRequest = false;
			}
			isFirstLoc = false;
			// 移动地图到当前位置
			mMapController.animateTo(p);
			mMapView.refresh();
		} else {
			// With no cached position the map stays centred on the station.
			JToast.show(getApplicationContext(), "获取您当前位置失败！");
		}

	}

	/**
	 * Overrides only delegate to the superclass; the class gives the location overlay a private
	 * type that can be replaced and tracked.
	 */
	private class LocationOverlay extends MyLocationOverlay {

		public LocationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			return super.dispatchTap();
		}

		@Override
		public void setMarker(Drawable marker) {
			super.setMarker(marker);
		}
	}

	/**
	 * 继承ItemizedOverlay，实现其抽象方法
	 * 
	 */
	private class MyOverlay extends ItemizedOverlay<OverlayItem> {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int i) {
			return false;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}

	}

	@Override
	public void onPause() {
		// The map view is paused and resumed with the activity, as the map SDK expects.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The compass is turned off and the client stopped before the map view is destroyed, so no
		// further updates reach the destroyed view.
		if (myLocationOverlay != null) {
			myLocationOverlay.disableCompass();
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mMapView.destroy();
		super.onDestroy();
	}

	/**
	 * 手动请求定位
	 */
	public void requestLocation() {
		// The flag is set first so the listener recentres the map on the next fix.
		isRequest = true;
		/**
		 * 检查是否启动定位服务
		 */
		if (mLocClient != null && mLocClient.isStarted()) {
			showToast("正在定位，请稍候......");
			mLocClient.requestLocation();
		} else {
			showToast("正在定位，请稍候......");
			mLocClient.start();
			mLocClient.requestLocation();
		}
	}

	/**
	 * showToast 方法描述 （吐司）
	 * 
	 * @param msg
	 * void
	 */
	private void showToast(String msg) {
		// A single Toast is reused, so repeated presses replace its text instead of queueing new
		// toasts.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * Receives fixes from the location client and feeds them to mLocData, the location overlay and
	 * the camera.
	 */
	private class BDLocationListenerImpl implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored; the client keeps running until a real fix arrives.
			if (location != null) {
				if (mLocClient != null) {
					// The client stops after the first fix; requestLocation restarts it for the
					// next one.
					mLocClient.stop();
				}

				mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				mLocData.accuracy = location.getRadius();
				// 此处可以设置 locData的方向信息, 如果定位 SDK 未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
				mLocData.direction = location.getDerect();
				// 更新定位数据
				if (myLocationOverlay != null) {
					// The overlay exists only if toLocation found a cached position; otherwise the
					// fix only updates mLocData and the camera.
					myLocationOverlay.setData(mLocData);
				}
				// 更新图层数据执行刷新后生效
				mMapView.refresh();
				// 是手动触发请求或首次定位时，移动到定位点
				if (isFirstLoc || isRequest) {
					// 移动地图到定位点
					mMapController.animateTo(new GeoPoint(
							(int) (location.getLatitude() * 1e6),
							(int) (location.getLongitude() * 1e6)));
					// The map moves only on the first fix or after a manual request, so later
					// fixes do not pull the view away from the station.
					isRequest = false;
				}
				isFirstLoc = false;
			}
		}

		/**
		 * POI results are not used and are ignored.
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
}
