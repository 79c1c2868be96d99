/*
 * Shows a Baidu map on which a station's original position and its proposed corrected positions
 * are audited one at a time. onCreate loads the login key and server URL, builds the views, reads
 * the station id from the intent, sets up the map and location client, then requests the audit
 * detail. The response's "original" object becomes one marker chosen by operator, type and
 * colorstate, and its "correct" array becomes a second layer of markers whose indices match the
 * array's. Tapping a corrected marker stores its index in item_map, enables the approve and reject
 * buttons and redraws that layer with the tapped marker highlighted. Approve sends result 1 at
 * once; reject asks for confirmation and sends result 0. After a successful reply the entry is
 * dropped and the layer is rebuilt, or the activity finishes, depending on head.isContinue.
 */
package com.bradara.isite.moudle.rectify;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * @说明 纠偏审核地图模式
 */
public class Activity_Rectify_Audit_Map extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout linear_back, linear_sure;
	private ImageView zoomin_ImageView, zoomout_ImageView, img_location;
	private MapView mMapView;

	// 定位
	private LocationClient mLocClient;
	/**
	 * Shared by the location listener and toLocation; initBaiduMap binds it to the first location
	 * overlay, so updates show after a map refresh.
	 */
	private LocationData mLocData;

	/**
	 * Kept so showToast reuses one Toast, and a new message replaces the shown text instead of
	 * queueing another toast.
	 */
	private Toast mToast;
	/**
	 * Layer holding the single original-station marker; initOverlay(JSONObject) assigns a new one
	 * on each call.
	 */
	private MyOverlay mOverlay = null;
	/**
	 * Layer of corrected-position markers, replaced on every tap and after every successful audit;
	 * the old instance must leave the map's overlay list before the new one is added.
	 */
	private MyOverlay1 mOverlay_new = null;
	private LocationOverlay myLocationOverlay = null;
	private MapController mMapController;
	private OverlayItem mCurItem;

	// 定位图层
	private LocationOverlay myOldLocationOverlay = null;
	private DemoApplication app;
	/**
	 * Audit result sent as the "result" parameter: 1 is set by the approve button, 0 by the reject
	 * dialog, and it must be set before network_getAudit builds its URL.
	 */
	private int ifok;

	/**
	 * Both buttons stay disabled until a corrected marker is tapped, so item_map points at a
	 * chosen entry before any audit is sent.
	 */
	private Button btn_rectify_no, btn_rectify_ok;
	private LinearLayout linear_rectify_qiandao, linear_rectify_shenhe;

	/**
	 * Station id from the intent, sent as stationID in network_detail; network_getAudit declares
	 * its own local id.
	 */
	private String id;
	private JSONObject jsonObject2;
	/**
	 * The "correct" array; entry i is drawn as marker i of mOverlay_new, which onTap and
	 * network_getAudit rely on through item_map.
	 */
	private JSONArray jsonArray;
	private JSONObject jsonObject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first so Config.KEY and ProcessorHandler.HTTP hold values before network_detail
		// builds its URL.
		setKey();
		setContentView(R.layout.activity_rectify);
		initActionBar();

		app = (DemoApplication) getApplication();
		// The map manager lives on the application object and is created only when absent, so
		// later screens reuse the same instance.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}

		// Order matters: initView assigns mMapView for initBaiduMap, initVal sets id for
		// network_detail, and the request goes last because its response draws onto the prepared
		// map.
		initView();
		initVal();
		initBaiduMap();
		network_detail();
	}

	@Override
	protected void onPause() {
		// The map view is paused and resumed together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The compass is switched off before the map view is destroyed.
		if (myLocationOverlay != null) {
			myLocationOverlay.disableCompass();
		}
		mMapView.destroy();
		super.onDestroy();
	}

	// 设置登录验证相关
	private void setKey() {
		// A stored key replaces Config.KEY only when it is non-empty; otherwise the current value
		// stays.
		SharedPreferences sp = getSharedPreferences("key", 0);// 获取存储登录验证信息的key
		String key = sp.getString("key", "");
		if (!key.equals("")) {
			Config.KEY = key;
		}
		SharedPreferences sp2 = getSharedPreferences("vehicle_server", 0);// 获取服务器配置
		// 将服务器的url赋给ProcessorHandler.HTTP
		if (ProcessorHandler.HTTP == null) {
			ProcessorHandler.HTTP = sp2.getString("defaultserver",
					getResources().getString(R.string.default_http));
		}
	}

	/**
	 * 
	 * @说明 初始化组件
	 */
	public void initView() {

		mMapView = (MapView) findViewById(R.id.mapView);

		zoomin_ImageView = (ImageView) findViewById(R.id.zoomin_ImageView);
		zoomout_ImageView = (ImageView) findViewById(R.id.zoomout_ImageView);
		img_location = (ImageView) findViewById(R.id.img_location);

		linear_rectify_qiandao = (LinearLayout) findViewById(R.id.linear_rectify_qiandao);
		linear_rectify_shenhe = (LinearLayout) findViewById(R.id.linear_rectify_shenhe);
		btn_rectify_no = (Button) findViewById(R.id.btn_rectify_no);
		btn_rectify_ok = (Button) findViewById(R.id.btn_rectify_ok);

		btn_rectify_no.setEnabled(false);
		btn_rectify_ok.setEnabled(false);
		// This screen shows the audit button panel and hides the other panel.
		linear_rectify_qiandao.setVisibility(View.GONE);
		linear_rectify_shenhe.setVisibility(View.VISIBLE);

		zoomin_ImageView.setOnClickListener(this);
		zoomout_ImageView.setOnClickListener(this);
		img_location.setOnClickListener(this);
		btn_rectify_no.setOnClickListener(this);
		btn_rectify_ok.setOnClickListener(this);
	}

	public void initVal() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with an "id" string; if extras are absent,
		// getExtras returns null and this line throws.
		id = bundle.getString("id");
	}

	/**
	 * @说明 初始化百度地图
	 */
	public void initBaiduMap() {
		mMapController = mMapView.getController();
		// Built-in zoom controls are off because zooming goes through the two ImageViews handled
		// in onClick.
		mMapController.setZoom(15);
		mMapView.setBuiltInZoomControls(false);

		// Initial centre in the same 1e6-scaled integer form used elsewhere;
		// initOverlay(JSONObject) later recentres on the original station.
		GeoPoint p = new GeoPoint((int) 39933859.0, (int) 116400191.0);
		mMapController.setCenter(p);

		mLocData = new LocationData();
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		// The client is configured but not started here; requestLocation starts it when it is not
		// running.
		mLocClient.registerLocationListener(new BDLocationListenerImpl());
		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setOpenGps(true);
		locationClientOption.setAddrType("all");// 返回的定位结果包含地址信息
		locationClientOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// Requests are spaced 5000 ms apart, but the listener stops the client after the first
		// non-null fix, so each start yields about one update.
		locationClientOption.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		locationClientOption.disableCache(false);
		mLocClient.setLocOption(locationClientOption);
		myLocationOverlay = new LocationOverlay(mMapView);
		// 设置定位数据
		myLocationOverlay.setData(mLocData);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		// 开启指南针
		myLocationOverlay.enableCompass();
		// 刷新地图
		mMapView.refresh();
	}

	/**
	 * @说明 定位到我的位置
	 */
	private void toLocation() {
		// Reads the last stored position from the application's preferences instead of the
		// location client.
		SharedPreferences sharedPreferences = DemoApplication.getInstance()
				.getSp_Localtion();
		// A missing key defaults to Double.MIN_VALUE as text, and comparing against that same text
		// detects absence.
		String latitude_current = sharedPreferences.getString("latitude",
				Double.MIN_VALUE + "");
		String longitude_current = sharedPreferences.getString("longitude",
				Double.MIN_VALUE + "");
		if (latitude_current.equals(Double.MIN_VALUE + "")
				|| longitude_current.equals(Double.MIN_VALUE + "")) {// 失败
			JToast.show(getApplicationContext(), "获取您当前位置失败！");
		} else {// 成功
			// The "1" defaults are unreachable after the check above; a non-numeric stored value
			// throws NumberFormatException.
			double latitude = Double.parseDouble(sharedPreferences.getString(
					"latitude", "1"));
			double longitude = Double.parseDouble(sharedPreferences.getString(
					"longitude", "1"));
			// Degrees are scaled to integer microdegrees and truncated, e.g. latitude 30.5 gives
			// 30500000.
			GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));

			mLocData.latitude = latitude;
			mLocData.longitude = longitude;
			// The old overlay's compass is stopped, and the replacement gets its own LocationData
			// instead of sharing mLocData.
			myLocationOverlay.disableCompass();
			myLocationOverlay = new LocationOverlay(mMapView);
			LocationData locData = new LocationData();
			locData.latitude = latitude;
			locData.longitude = longitude;
			myLocationOverlay.setData(locData);
			// myOldLocationOverlay tracks the layer added by the previous call, so repeated taps
			// keep one such layer; the layer added in initBaiduMap is not tracked here and stays
			// in the list.
			if (myOldLocationOverlay != null) {
				if (mMapView.getOverlays().contains(myOldLocationOverlay)) {
					mMapView.getOverlays().remove(myOldLocationOverlay);
					Log.v("jj", "已有定位图层");
				}
			}
			mMapView.getOverlays().add(myLocationOverlay);
			myOldLocationOverlay = myLocationOverlay;
			myLocationOverlay.enableCompass();
			mMapView.getController().animateTo(point);
			sharedPreferences.getString("address", "");

			mMapController.animateTo(new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6)));
			mMapView.refresh();

		}
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		// A custom action bar view replaces the default home, logo and title display.
		View actionbar = getLayoutInflater()
				.inflate(R.layout.actionbar_right, null);
		actionbar.setOnClickListener(this);
		actionBar
				.setBackgroundDrawable(getResources().getDrawable(
						R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionbar);
		actionBar.setDisplayShowCustomEnabled(true);

		// The back link inside the custom view reaches onClick, which finishes the activity.
		linear_back = (LinearLayout) actionbar.findViewById(R.id.linear_back);
		linear_back.setOnClickListener(this);
		((TextView) actionbar.findViewById(R.id.tv_actionbar_title))
				.setText("纠偏审核");

	}

	// 获取相关的数据信息
	public void network_detail() {
		// The response must hold a "correct" array and an "original" object; values are appended
		// to the query string as they are.
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_62!getCorrectAuditingDetail.action?key="
				+ Config.KEY + "&stationID=" + id;
		HttpUtil.get(url, new MyJsonResponseHandler(url, this,
				Config.charSet) {
			@Override
			public void onExecute(JSONObject response) {
				super.onExecute(response);
				try {
					// A missing key throws JSONException, which is printed; if "original" is
					// missing, neither layer is drawn.
					jsonArray=response.getJSONArray("correct");
			     	jsonObject=response.getJSONObject("original");
			     	initOverlay(jsonObject);
			     	initOverlay(jsonArray);
			    
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * Each call creates and adds a new MyOverlay1; callers that redraw must first remove the
	 * previous mOverlay_new. An empty array adds a layer with no items, and a non-numeric
	 * coordinate throws NumberFormatException, which is not a JSONException.
	 */
	protected void initOverlay(JSONArray jsonArray) throws JSONException {

		mOverlay_new = new MyOverlay1(getResources().getDrawable(
				R.drawable.jiupianzhan), mMapView);
	System.out.println(jsonArray+"jsonarray");
			// Markers are added in array order, so marker index i matches jsonArray index i.
			for (int i = 0; i <jsonArray.length(); i++) {
				JSONObject josn_data=jsonArray.getJSONObject(i);
				addStation1((int) (Double.valueOf(josn_data.getString("latitude")) * 1e6),
						(int)  (Double.valueOf(josn_data.getString("longitude")) * 1e6),
						R.drawable.jiupianzhan, mOverlay_new);
				
			}
			mMapView.getOverlays().add(mOverlay_new);
			mMapView.refresh();
		

	}

	// 显示站
	protected void initOverlay(JSONObject jsonObject) {

		// The default marker is a watermarked drawable; the item's own marker is picked by
		// operators substring, then type, then colorstate. Unmatched values leave the item without
		// its own marker, so the default applies. Any exception, such as a missing key, is
		// swallowed and nothing is added.
		try {
			mOverlay = new MyOverlay(ImageUtils.addWaterMark(
					getApplicationContext(),
					getResources().getDrawable(R.drawable.ico_dianxin), ""),
					mMapView);
			GeoPoint point = new GeoPoint(
					(int) (Double.parseDouble(jsonObject.getString("latitude")) * 1e6),
					(int) (Double.parseDouble(jsonObject.getString("longitude")) * 1e6));

			// Title and snippet are empty; only the marker image distinguishes the station.
			OverlayItem item = new OverlayItem(point, "", "");
			// The three substrings are tested in order, and the first match decides the icon
			// family.
			if (jsonObject.getString("operators").contains("移动")) {
				// Types 1 and 6 both map to the tower icons by colorstate 0–3, type 2 to the
				// building icons, and types 3–5 to fixed icons; e.g. the first branch with type 2
				// and colorstate 3 gives yidonglouhong.
				switch (jsonObject.getInt("type")) {
				case 1:
					switch (jsonObject.getInt("colorstate")) {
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
					default:
						break;
					}
					break;
				case 2:
					switch (jsonObject.getInt("colorstate")) {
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
					default:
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
					switch (jsonObject.getInt("colorstate")) {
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
					default:
						break;
					}
					break;
				default:
					break;
				}

			} else if (jsonObject.getString("operators").contains("联通")) {
				switch (jsonObject.getInt("type")) {
				case 1:
					switch (jsonObject.getInt("colorstate")) {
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
					default:
						break;
					}
					break;
				case 2:
					switch (jsonObject.getInt("colorstate")) {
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
					default:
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
					switch (jsonObject.getInt("colorstate")) {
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
					default:
						break;
					}
					break;
				default:
					break;
				}
			} else if (jsonObject.getString("operators").contains("电信")) {
				switch (jsonObject.getInt("type")) {
				case 1:
					switch (jsonObject.getInt("colorstate")) {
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
					default:
						break;
					}
					break;
				case 2:
					switch (jsonObject.getInt("colorstate")) {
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
					default:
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
					switch (jsonObject.getInt("colorstate")) {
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
					default:
						break;
					}
					break;
				default:
					break;
				}
			}

			// A new layer is added on each call without removing an earlier one; clearOverlay
			// removes only the current mOverlay.
			mOverlay.addItem(item);
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();
			// Centres the map on the original station, replacing the initial centre.
			mMapController.setCenter(point);

		} catch (Exception e) {

		}

	}

	// 添加单个站点
	public void addStation(int Llatitude, int longitude, int imgId,
			MyOverlay mOverlay) {
		// Coordinates are integer microdegrees; the caller must add the overlay to the map and
		// refresh it.
		GeoPoint point = new GeoPoint(Llatitude, longitude);
		OverlayItem item = new OverlayItem(point, "站点", "");
		item.setMarker(getResources().getDrawable(imgId));
		mOverlay.addItem(item);
	
		
	}

	
	public void addStation1(int Llatitude, int longitude, int imgId,
			MyOverlay1 mOverlay) {
		// Same as addStation but for the corrected layer; used by initOverlay(JSONArray) and
		// onTap.
		GeoPoint point = new GeoPoint(Llatitude, longitude);
		OverlayItem item = new OverlayItem(point, "站点", "");
		item.setMarker(getResources().getDrawable(imgId));
		mOverlay.addItem(item);
		
		
	}
	
	/**
	 * 手动开启定位
	 */
	public void requestLocation() {
		// A running client is only asked for a fix; otherwise it is started first. Because the
		// listener stops the client after a fix, later calls usually take the second branch.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		} else {
			mLocClient.start();
			mLocClient.requestLocation();
		}
		showToast("正在定位，请稍候......");
	}

	/**
	 * 
	 * @说明 清除地图标点
	 */
	public void clearOverlay() {
		// mOverlay must be non-null, meaning initOverlay(JSONObject) has reached its first
		// assignment.
		mOverlay.removeAll();
		mMapView.getOverlays().remove(mOverlay);
		mMapView.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;

		case R.id.btn_rectify_ok:// 通过
			// Approve sends at once with result 1; reject goes through a confirmation dialog
			// first.
			ifok=1;
		
			network_getAudit();
			
			break;
		case R.id.btn_rectify_no:// 未通过
			dialog_nothrough();
			break;
		case R.id.img_location:// 定位到我的位置
			// Uses the stored position from preferences, not a fresh fix.
			toLocation();
			break;
		case R.id.zoomin_ImageView:// 地图放大
			mMapController.zoomIn();// 地图放大
			break;
		case R.id.zoomout_ImageView:// 地图缩小
			mMapController.zoomOut();// 地图缩小
			break;

		default:
			break;
		}
	}

	public void showToast(String msg) {
		// The Toast is created once and then only has its text and duration reset before showing.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 
	 * @说明 百度地图监听
	 */
	private class BDLocationListenerImpl implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// On the first non-null fix the client is stopped, and the fix is copied into mLocData
			// and shown through myLocationOverlay.
			if (location != null) {
				if (mLocClient != null) {
					mLocClient.stop();
				}
				mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				mLocData.accuracy = location.getRadius();
				mLocData.direction = location.getDerect();
				// Rebinding here also attaches mLocData to an overlay that toLocation may have
				// replaced.
				myLocationOverlay.setData(mLocData);
				mMapView.refresh();
				mMapController.animateTo(new GeoPoint((int) (location
						.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6)));

			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

	}

	/**
	 * 
	 * 继承MyLocationOverlay的定位图层
	 * */
	private class LocationOverlay extends MyLocationOverlay {
		// 定位图层初始化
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

	// 继承ItemizedOverlay实现自定义标点物
	private class MyOverlay extends ItemizedOverlay<OverlayItem> {
		/**
		 * Tapping the original-station layer only returns false and changes nothing.
		 */
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {

			return false;
		}

	}

	
	/**
	 * Corrected-position layer; onTap(int) receives the tapped item's index, which equals its
	 * jsonArray index because items are added in array order.
	 */
	private class MyOverlay1 extends ItemizedOverlay<OverlayItem> {
		public MyOverlay1(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
	
		// 选中纠偏站点，重绘图层并高亮选中项
		@Override
		public boolean onTap(int s) {
			System.out.println(s+"!!!!!!!!!zld");
			// The index is stored on the activity for network_getAudit. This overlay is removed
			// and a fresh one is built with every entry, so the tapped marker alone gets the
			// highlighted drawable. It returns true after the redraw, or false if any entry fails
			// to parse.
			item_map = s;
			mMapView.getOverlays().remove(mOverlay_new);
			mOverlay_new = new MyOverlay1(getResources().getDrawable(
					R.drawable.jiupianzhan), mMapView);
			// Buttons get their selector backgrounds and become usable; a successful audit resets
			// them to R.color.click and disables them.
			btn_rectify_no.setBackgroundResource(R.drawable.selector_btn_audit_no);
			btn_rectify_ok.setBackgroundResource(R.drawable.selector_btn_aubit);
			btn_rectify_no.setEnabled(true);
			btn_rectify_ok.setEnabled(true);
			getItem(s);
			System.out.println("jsonarray数据" + jsonArray);
			
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Example: with 3 entries and s = 1, entries 0 and 2 get jiupianzhan and entry
					// 1 gets jiupianzhan_on, keeping indices 0, 1, 2.
					if(i==item_map){
						addStation1((int) (Double.valueOf(jsonArray.getJSONObject(i).getString("latitude")) * 1e6),
								(int)  (Double.valueOf(jsonArray.getJSONObject(i).getString("longitude")) * 1e6),
								R.drawable.jiupianzhan_on, mOverlay_new);
					}
					else{
						
					
					addStation1((int) (Double.valueOf(jsonArray.getJSONObject(i).getString("latitude")) * 1e6),
							(int)  (Double.valueOf(jsonArray.getJSONObject(i).getString("longitude")) * 1e6),
							R.drawable.jiupianzhan, mOverlay_new);
					}
				
				}
				mMapView.getOverlays().add(mOverlay_new);
				mMapView.refresh();
				return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
		}
		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {

			return false;
		}

	}

	//纠偏审核操作
	public void network_getAudit(){
		// The local id is the corrected entry's id at item_map; if the lookup throws, it stays
		// null and the request is still sent with that text.
		String id = null;
		try {
			id=jsonArray.getJSONObject(item_map).getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// result carries ifok: 1 for approve, 0 for reject.
		String url = ProcessorHandler.HTTP+ "/iSite/phone3_62!correctAuditing.action?key="
				+ Config.KEY + "&id=" + id+"&result="+ifok;
		HttpUtil.get(url, new MyJsonResponseHandler(url, this,
				Config.charSet) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				try {
					super.onSuccess(statusCode, headers, response);
					JSONObject resp = null;
					resp = response.getJSONObject("head");
					// When isContinue is "true" the audited entry is dropped and the rest are
					// redrawn; any other value finishes the activity.
					if (resp.getString("isContinue").equals("true")) {
						// Copies every other entry in order, so later indices shift down by one;
						// e.g. auditing index 1 of 3 leaves old 0 and old 2 at 0 and 1.
						JSONArray arr = new JSONArray();
						for (int i = 0; i <jsonArray.length(); i++) {
							
							if(item_map!=i)
								arr.put(jsonArray.getJSONObject(i));
						
							
						}
						jsonArray=arr;
				
						// The selection is reset and the buttons disabled, so the next audit needs
						// a fresh tap to set item_map.
						item_map=0;
						btn_rectify_no.setBackgroundResource(R.color.click);
						btn_rectify_ok.setBackgroundResource(R.color.click);
						btn_rectify_no.setEnabled(false);
						btn_rectify_ok.setEnabled(false);
						// The old layer is removed before initOverlay(JSONArray) adds its
						// replacement, so one corrected layer remains.
						mMapView.getOverlays().remove(mOverlay_new);
					
						initOverlay(jsonArray);
					} else
						finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
/**
 * Index into jsonArray of the tapped corrected entry; it is 0 before any tap and after each
 * successful audit.
 */
private int item_map;
	public void dialog_nothrough() {
		AlertDialog.Builder builder = null;
		AlertDialog dialog_sure = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		// The dialog shows this custom layout above its confirm and cancel buttons.
		View layout = inflater.inflate(R.layout.dialog_rectify_audit_map, null);
		builder = new AlertDialog.Builder(this)

		.setTitle("温馨提示").setView(layout)
		// 内容所在的布局view
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// ifok is set just before the call because network_getAudit reads it while
						// building the URL.
						ifok=0;
						network_getAudit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

		// show builds and displays the dialog; the returned reference is held only in this local.
		dialog_sure = builder.show();

	}

}
