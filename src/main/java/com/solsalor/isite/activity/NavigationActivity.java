/*
 * Shows a driving route on a map between a start point and an end point taken from the launching
 * intent, with the route's distance and time in a panel that slides up, and lets the user zoom,
 * toggle their own location marker, or start turn-by-turn navigation. onCreate builds the map and
 * location client, creates the route search, and then issues one driving search. The search result
 * arrives in onGetDrivingRouteResult. That callback closes the progress dialog, then either draws
 * the route or closes the screen. The navigate button starts the navigation engine on first use,
 * and engineInitSuccess then calls launchNavigator, which opens BNavigatorActivity with the
 * engine's config bundle.
 */
package com.solsalor.isite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jj.tool.io.JLog;
import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.navigate.BNavigatorActivity;
import com.bradara.isite.utils.CPUUtil;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.UseTimes;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;

/**
 * onClick serves the zoom, location-toggle, return and navigate buttons; onTouch serves only the
 * return panel, so it can tell a tap from a horizontal drag.
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

	/**
	 * 地图View
	 */
	private MapView mMapView = null;
	private MapController mMapController = null;
	TransitOverlay transitOverlay = null;
	Button mBtnPre = null;
	Button mBtnNext = null;
	/**
	 * Starts at -2 before any result; driving and walking results set it to -1, and transit
	 * results set it to 0.
	 */
	int nodeIndex = -2; // 节点索引,供浏览节点时使用
	MKRoute route = null; // 保存驾车/步行路线数据的变量，供浏览节点时使用
	RouteOverlay routeOverlay = null;
	RouteOverlay oldRouteOverlay = null;
	MKSearch mSearch = null;
	/**
	 * Not the end point used by onCreate, which declares its own local GeoPoint of the same name.
	 */
	GeoPoint endPoint = null;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	MyLocationOverlay myLocationOverlay = null;
	JProgressDialog progressDialog;
	private LocationClient mLocClient;
	/**
	 * Set to true once a driving result arrives, whatever its error code.
	 */
	boolean flag_finish = false;
	/**
	 * Tracks the location toggle: true while the location client runs and the location overlay is
	 * being redrawn.
	 */
	boolean isStart = false;
	private DemoApplication app;
	/**
	 * 返回按钮
	 */
	private Button btn_return;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView;
	private LinearLayout tip_LinearLayout;
	private ImageView return_ImageView;
	private ImageView left_Button ;
	private ImageView right_Button;
	private TextView mileage_TextView;
	private TextView time_TextView;
	/**
	 * Touch-down and latest-move x positions on the return panel, compared on touch-up to tell a
	 * tap from a drag.
	 */
	private float startx ;
	private float endx ;
	private Button navigate_Button;
	/**
	 * Start coordinates as decimal-degree strings from the intent; they may be null or empty, and
	 * are parsed again by launchNavigator.
	 */
	private String startLatitude;
	private String startLongtitude;
	/**
	 * End coordinates arrive as integers already scaled by 1e6, so they feed GeoPoint directly and
	 * are divided by 1e6 for the navigator.
	 */
	int endLatitude;
	int endLongtitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the window feature to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog = JProgressDialog.createDialog(this);
		super.onCreate(savedInstanceState);
		UseTimes.setTimes(this, "nowhere");
		setContentView(R.layout.navigation_activity);
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		tip_LinearLayout = (LinearLayout) findViewById(R.id.tip_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);
		mileage_TextView = (TextView) findViewById(R.id.mileage_TextView);
		time_TextView = (TextView) findViewById(R.id.time_TextView);
		navigate_Button = (Button) findViewById(R.id.navigate_Button);
		navigate_Button.setOnClickListener(this);
		// The navigate button stays visible unless the caller passes navigateAble=false.
		if(getIntent().getBooleanExtra("navigateAble", true))
			navigate_Button.setVisibility(View.VISIBLE);
		else
			navigate_Button.setVisibility(View.INVISIBLE);
		initBaiduMap();
		// Must run after initBaiduMap, because the search is bound to app.mBMapManager, which
		// initBaiduMap creates when it is missing.
		initSearch();
		startLatitude = getIntent().getStringExtra("startLatitude");
		startLongtitude = getIntent().getStringExtra("startLongtitude");
		JLog.i("startLatitude  "+(startLatitude==null));
		JLog.i("startLongtitude  "+(startLongtitude==null));
		endLatitude = getIntent().getIntExtra("endLatitude", 0);
		endLongtitude = getIntent().getIntExtra("endLongtitude", 0);
		GeoPoint startPoint ;
		// Degree strings become microdegrees, e.g. "39.915" gives (int)(39.915*1e6) = 39915000; if
		// either string is null or empty, the start falls back to (0,0).
		if(startLatitude!=null&&!startLatitude.equals("")&&startLongtitude!=null&&!startLongtitude.equals("")){
			startPoint = new GeoPoint((int)(Double.parseDouble(startLatitude) * 1e6),
					(int)(Double.parseDouble(startLongtitude) * 1e6));
		}else{
			startPoint = new GeoPoint(0,0);
			
		}
		GeoPoint endPoint = new	GeoPoint(endLatitude, endLongtitude);
		testSearch(startPoint, endPoint);
		
		// Shown after the search is issued; the driving-result callback dismisses it.
		progressDialog.show();
	}

	private void initBaiduMap() {
		app = (DemoApplication) this.getApplication();
		// The map manager lives on the application object, so it is created and initialised once
		// and shared by later screens.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		mLocClient = new LocationClient(this); 
		mLocClient.setAK("YOUR_BAIDU_LOCATION_AK");
		/**
		 * 设置参数 
		 */
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		// With a 10000 ms scan span, the client reports a fix about every ten seconds once
		// startRequestLocation has started it.
		option.setScanSpan(10000);// 设置定时定位的时间间隔为10000ms
		option.disableCache(false);// 启用缓存定位  
		option.setPoiNumber(5); // 最多返回POI个数   
		option.setPoiDistance(1000); // poi查询距离        
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
		mLocClient.setLocOption(option);
		mMapView = (MapView) findViewById(R.id.mapView_navigation);
		findViewById(R.id.zoomin_ImageView).setOnClickListener(this);
		findViewById(R.id.zoomout_ImageView).setOnClickListener(this);
		findViewById(R.id.toLocation_ImageView).setOnClickListener(this);
		mMapController = mMapView.getController();
		// Starts from an empty map so no overlay from an earlier use of the view remains before a
		// route is drawn.
		mMapView.getOverlays().clear();
		mMapView.removeAllViews();
		mMapController.setZoom(12); // 设置地图zoom级别
		mMapController.enableClick(true);
		mMapView.refresh();
	}

	/**
	 * A non-zero auth status shows the returned message in a toast. A successful engine start
	 * reaches mNaviEngineInitListener, whose engineInitSuccess launches navigation.
	 */
	private void initBaiduNavigate() {
		// 初始化导航引擎
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
					 @Override
					 public void onAuthResult(int status,final  String msg) {
						 if (0 != status) {
							 String str = "导航key校验失败, " + msg;
							 Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
						 }
					 }

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zoomin_ImageView:
			mMapController.zoomIn();
			break;
		case R.id.zoomout_ImageView:
			mMapController.zoomOut();
			break;
		case R.id.btn_return:
			 stopRequestLocation();
			 finish();
			 overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.toLocation_ImageView:
			// Turning location off unregisters the listener, stops the client and removes the
			// marker overlay; turning it on registers the listener and requests a fix.
			if(isStart){
				JToast.show(getApplicationContext(), "关闭定位");
			stopRequestLocation();
			mMapView.getOverlays().remove(myLocationOverlay);
			mMapView.refresh();
			isStart =false;
			}else{
				JToast.show(getApplicationContext(), "开启定位");
			startRequestLocation();
			isStart =true;
			}
			
			break;
		case R.id.navigate_Button:
			// When the CPU string equals "Intel", only a notice is shown and navigation is neither
			// initialised nor launched.
			if(CPUUtil.getCpuString().equals("Intel")){
				JToast.show(getApplicationContext(), "很抱歉！你的手机CPU为Intel公司x86架构，暂不支持导航功能.");
			}else{
				// initEngine is requested while mIsEngineInitSuccess is false, and launchNavigator
				// then follows from engineInitSuccess.
				if (mIsEngineInitSuccess) {
					launchNavigator();
				} else {
					initBaiduNavigate();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// The shared map manager is started before the map view resumes.
		if (app.mBMapManager != null) {
			app.mBMapManager.start();
		}
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		System.out.println("ondestroy");
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		mLocClient = null;
		mMapView.destroy();
		mSearch.destory();
		mMapView = null;
		mSearch = null;
		route = null;
		routeOverlay=null;
		oldRouteOverlay=null;
		transitOverlay=null;
		mBtnNext=null;
		mBtnPre=null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	public void initSearch() {
		mSearch = new MKSearch();
		// Of this listener's callbacks, only the driving, transit and walking ones act on results;
		// the others are empty.
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			// 返回引导结果在这里
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
				// The dialog is dismissed only while the activity is not finishing and the dialog
				// is still showing.
				if (null!=NavigationActivity.this &&!NavigationActivity.this.isFinishing()&&null != progressDialog&& progressDialog.isShowing() )
					progressDialog.dismiss();
				flag_finish = true;
				JLog.i("驾车路线查询开始");
				// On error code 4 nothing is drawn and the screen stays open with the dialog
				// already closed.
				if (error == 4) {
					// 起点或终点有歧义，需要选择具体的城市列表或地址列表
				} else if (error == 0 && res != null) {

					routeOverlay = new RouteOverlay(NavigationActivity.this, mMapView);
					// 此处仅展示一个方案作为示例

					mileage_TextView.setText(res.getPlan(0).getRoute(0)
							.getDistance() / 1000d
							+ "公里");
					// The time is treated as seconds, e.g. 5000 gives 5000/60/60 = 1 hour and
					// 5000/60%60 = 83%60 = 23 minutes, so "1小时23分".
					time_TextView.setText(""
							+ res.getPlan(0).getRoute(0).getTime() / 60 / 60
							+ "小时"
							+ res.getPlan(0).getRoute(0).getTime() / 60 % 60
							+ "分" );
					routeOverlay.setData(res.getPlan(0).getRoute(0));
					mMapView.getOverlays().clear();
					if (null != oldRouteOverlay)
						mMapView.getOverlays().remove(oldRouteOverlay);
					mMapView.getOverlays().add(routeOverlay);
					// Kept so that the next driving result can remove this overlay before adding
					// its own.
					oldRouteOverlay=routeOverlay;
					mMapView.refresh();
					// Slides the tip panel up from one of its own heights below into place over
					// 200 ms.
					TranslateAnimation showAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					showAction.setDuration(200);
					
					tip_LinearLayout.setVisibility(View.VISIBLE);
					tip_LinearLayout.startAnimation(showAction);
					// The map is zoomed to fit the route's span first, then centred on the route's
					// start.
					mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
					mMapView.getController().animateTo(res.getStart().pt);
					route = res.getPlan(0).getRoute(0);
					nodeIndex = -1;
				} else {
					Toast.makeText(NavigationActivity.this, "抱歉，没有符合条件的导航线路", Toast.LENGTH_SHORT).show();
					// With no usable route, the screen closes using the same slide-right
					// transition as the return actions.
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
				if (error == 4) {
					// 起点或终点有歧义，需要选择具体的城市列表或地址列表
				} else if (error == 0 && res != null) {
					transitOverlay = new TransitOverlay(NavigationActivity.this,mMapView);
					// Only the first transit plan is drawn.
					transitOverlay.setData(res.getPlan(0));
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(transitOverlay);
					mMapView.refresh();
					
					 mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
					 mMapView.getController().animateTo(res.getStart().pt);
					nodeIndex = 0;
				} else {
					Toast.makeText(NavigationActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
							finish();
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
				if (error == 4) {
					// 起点或终点有歧义，需要选择具体的城市列表或地址列表
				} else if (error == 0 && res != null) {
					routeOverlay = new RouteOverlay(NavigationActivity.this, mMapView);
					// 此处仅展示一个方案作为示例
					routeOverlay.setData(res.getPlan(0).getRoute(0));
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(routeOverlay);
					mMapView.refresh();
					
					 mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
					 mMapView.getController().animateTo(res.getStart().pt);
					route = res.getPlan(0).getRoute(0);
					nodeIndex = -1;
				} else {
					Toast.makeText(NavigationActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
							finish();
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {

			}
		});
	}

	/**
	 * Wraps both points in plan nodes and issues a driving search with no city names; the result
	 * arrives asynchronously in onGetDrivingRouteResult.
	 */
	public void testSearch(GeoPoint startPoint, GeoPoint endPoint) {
		MKPlanNode stNode = new MKPlanNode();
		MKPlanNode enNode = new MKPlanNode();
		stNode.pt = startPoint;

		enNode.pt = endPoint;
		JLog.i((mSearch==null)+"");
		JLog.i("起点："+startPoint.toString());
		JLog.i("终点："+endPoint.toString());
		mSearch.drivingSearch(null, stNode, null, enNode);
	}

	/**
	 * 停止请求定位
	 */
	private void stopRequestLocation() {
		// Does nothing if onDestroy has already cleared the client.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
	}

	/**
	 * 开始请求定位
	 */
	private void startRequestLocation() {
		if (mLocClient != null) {
			mLocClient.registerLocationListener(myListener);
			mLocClient.start();
			// Asks for a fix right away rather than waiting for the first scan interval.
			mLocClient.requestLocation();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
			case R.id.return_LinearLayout:
				if(v.getId()==R.id.return_LinearLayout) {
					// Touch-down highlights the return icon and text and records x; touch-up,
					// cancel and outside restore the normal look.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						startx = event.getX();
						endx = startx;
						return_ImageView.setImageDrawable(getResources()
								.getDrawable(R.drawable.fanhui2));
						return_TextView.setTextColor(getResources().getColor(
								R.color.blue_text_fanhui));
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						endx = event.getX();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						return_ImageView.setImageDrawable(getResources()
								.getDrawable(R.drawable.fanhui1));
						return_TextView.setTextColor(getResources().getColor(
								R.color.white));
						// 手指移动距离小于100时视为点击返回
						if (startx - endx < 100 && endx - startx < 100) {
							Config.isToRefresh = true;
							NavigationActivity.this.finish();
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						return_ImageView.setImageDrawable(getResources()
								.getDrawable(R.drawable.fanhui1));
						return_TextView.setTextColor(getResources().getColor(
								R.color.white));
					} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						return_ImageView.setImageDrawable(getResources()
								.getDrawable(R.drawable.fanhui1));
						return_TextView.setTextColor(getResources().getColor(
								R.color.white));
					}
				}
				break;
			}
		// Every touch is consumed, so the return panel receives the whole gesture.
		return true;

	}
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored. Every other fix replaces the previous location overlay with
			// a new one rather than updating it.
			if (location == null)
				return;
				locData = new LocationData();
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();

				if (mMapView.getOverlays().contains(myLocationOverlay)) {
					mMapView.getOverlays().remove(myLocationOverlay);
					System.out.println("清楚旧的定位图层");
				}
				myLocationOverlay = new MyLocationOverlay(mMapView);
				myLocationOverlay.setData(locData);
				mMapView.getOverlays().add(myLocationOverlay);
				Log.i("jj", locData.latitude + "");
				mMapView.refresh();
				// Degrees are scaled to microdegrees for centring, e.g. latitude 39.9 gives
				// 39900000.
				mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back behaves like a tap on the return panel: it sets Config.isToRefresh, closes the
			// screen and slides it out to the right.
			Config.isToRefresh = true;
			NavigationActivity.this.finish();
			NavigationActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Back is consumed here; other keys fall through to default handling.
		return true;
	}
	/**
	 * Returns the external storage root when it is mounted, otherwise null, which is then passed
	 * to initEngine as the engine's directory.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}

		return null;
	}

    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
        @Override
        public void engineInitSuccess() {
            // 标记导航引擎初始化成功
            mIsEngineInitSuccess = true;
            launchNavigator();
        }

        @Override
        public void engineInitStart() {
        }

        @Override
        public void engineInitFail() {
			System.out.println("初始化引擎失败");
        }
    };
    /**
     * Shows a long toast when key verification fails; success does nothing.
     */
    private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {

		@Override
		public void onVerifyFailed(int code, String message) {
			Toast.makeText(NavigationActivity.this, "导航key校验失败", Toast.LENGTH_LONG).show();
		}
		@Override
		public void onVerifySucc() {
		}
	};
	/**
	 * Written only by engineInitSuccess and read by the navigate button.
	 */
	private boolean mIsEngineInitSuccess = false;
	private void launchNavigator() {
	    // Expects startLatitude and startLongtitude to hold numeric strings; the end point is
	    // converted back from microdegrees, e.g. 116404000/1e6 = 116.404.
	    BNaviPoint startPoint = new BNaviPoint(Double.parseDouble(startLongtitude), Double.parseDouble(startLatitude), "出发地", BNaviPoint.CoordinateType.BD09_MC);
	    BNaviPoint endPoint = new BNaviPoint(endLongtitude/1e6*1.0, endLatitude/1e6*1.0, "目的地", BNaviPoint.CoordinateType.BD09_MC);

	    BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2, true, 1, new BaiduNaviManager.OnStartNavigationListener() {

	        @Override
	        public void onJumpToNavigator(Bundle configParams) {
	            // The navigator's config bundle is copied into the intent so that
	            // BNavigatorActivity receives it.
	            Intent intent = new Intent(NavigationActivity.this, BNavigatorActivity.class);
	            intent.putExtras(configParams);
	            startActivity(intent);
	        }

	        @Override
	        public void onJumpToDownloader() {
	        }
	    });
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Map view state is restored from the same bundle that onSaveInstanceState wrote it into.
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

}
