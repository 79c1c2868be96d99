package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.jj.tool.pop.JToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradara.isite.adapter.UpdateManager;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.IsHaveReport;
import com.bradara.isite.domain.LocationBean;
import com.bradara.isite.domain.Project;
import com.bradara.isite.domain.StationRequestBean;
import com.bradara.isite.location.LocationService;
import com.bradara.isite.location.MyLocationListener;
import com.bradara.isite.module.install.Activity_OpenStation;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class LocActivity3 extends BaseActivity implements SensorEventListener,View.OnClickListener
{


	/**
	 * Listens for screen-off broadcasts to stop location updates while the display is dark.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;
		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			// Turning the screen off stops the shared location client, but only if it was started.
			// Nothing in this receiver restarts it when the screen comes back on.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {//屏幕关闭
				
				System.out.println("屏幕关闭");
				if(DemoApplication.getInstance().getLocationClient()!=null){
					if(DemoApplication.getInstance().getLocationClient().isStarted()){
						DemoApplication.getInstance().getLocationClient().stop();
						System.out.println("屏幕关闭,停止定位");
					}
				}
				
			}
		}

	}

	public class locationOverlay extends MyLocationOverlay {
		public locationOverlay(MapView mapView) {
			super(mapView);
		}
	}

	private static final String ACCESS_KEY = "YOUR_BAIDU_ACCESS_KEY";
	static LocActivity3 locActivity3;
	private static boolean flag_showPop = false;
	private LinearLayout about_us;
	private BaseAdapter adapter;
	private LinearLayout addReport;
	private String address;
	DemoApplication app;
	private String area;
	private View.OnClickListener areaListener;
	private LinearLayout baogao_LinearLayout;
	private LinearLayout bg_LinearLayout;
	private ImageView bg_h_ImageView;
	private Button btn_more_new;
	private GeoPoint center_GeoPoint;
	private ImageButton change_area_ImageButton;
	int currentType;
	private AlertDialog dialogDindan;
	GeoPoint endPoint;
	private LinearLayout fenxiang_LinearLayout;
	private LinearLayout fullScreen;
	private ImageView fullscreen_ImageView;
	GraphicsOverlay graphicsOverlay;
	private LinearLayout group;
	private int index1;
	private IsHaveReport isHaveReport;
	private double latitude;
	private String latitudei;
	private GeoPoint left_buttom_GeoPoint;
	private int left_buttom_px;
	private GeoPoint left_top_GeoPoint;
	private int left_top_px;
	private ListView listViewDindan;
	private ImageView location;
	private LocationBean locationBean;
	private Button loginout_Button;
	private double longitude;
	private String longitudei;
	private ImageLoader mImageLoader;
	private Sensor mLight;
	private SensorManager mSensorManager;
	private UpdateManager mUpdateManager;
	private MKMapStatus mapStatus_my;
	private ImageView my_ImageView;
	private LinearLayout my_LineearLayout;
	private TextView my_TextView;
	private ImageView my_h_ImageView;
	private Button nav_delete_Button;
	private LinearLayout nominate;
	private LinearLayout not_submit;
	MyOverlay oldMOverlay;
	private String operators;
	private DisplayImageOptions options;
	private String pid_LookStation;
	private String pname_LookStation;
	private LinearLayout pop_layout_loc;
	private JProgressDialog progressDialog;
	private Projection projection;
	private ImageView qd_ImageView;
	private LinearLayout qd_LinearLayout;
	private TextView qd_TextView;
	private LinearLayout qiandao_LinearLayout;
	private LinearLayout quzhe_LinearLayout;
	private String remark;
	private GeoPoint right_buttom_GeoPoint;
	private int right_buttom_px;
	private GeoPoint right_top_GeoPoint;
	private int right_top_px;
	private ImageView rizhi_ImageView;
	private TextView rizhi_TextView;
	private ImageButton search_start_ImageButton;
	private TextView search_station_EditText;
	private ListView search_station_ListView;
	private String stationID;
	public StationRequestBean stationInfo;
	private LinearLayout stationInfo_LinearLayout;
	List<StationRequestBean> stationInfos_List1;
	private List<StationRequestBean> stationInfos_for_search;
	private String stationName;
	private String stationNo;
	private String stationType;
	protected ArrayList<StationRequestBean> stationlocs;
	private List<String> stationnames;
	private String surveyConfig;
	private LinearLayout tianjiarizhi_LinearLayout;
	TimerTask timerTask_search;
	Timer timer_search;
	private RelativeLayout top;
	ImageView zhandian_tupian_ImageView;
	private TextView zhanhao_TextView;
	private TextView zhanming_TextView;
	private TextView zhanzhi_TextView;
	private LinearLayout zhijian_LinearLayout;
	private LinearLayout zj_LinearLayout;
	private ImageView zj_h_ImageView;
	private int zoom;
	private ImageButton zoom_max_ImageButton;
	private LinearLayout zoom_max_LinearLayout;
	private LinearLayout zoom_min_LinearLayout;
	private ImageView zoomin_ImageView;
	private ImageView zoomout_ImageView;
	boolean isWaiting = false;
	private boolean isShow = false;
	private float DegressQuondam = 0.0F;
	private RotateAnimation myAni = null;
	private ImageView imageView = null;
	TransitOverlay transitOverlay = null;
	Button mBtnPre = null;
	Button mBtnNext = null;
	int nodeIndex = -2;
	MKRoute route = null;
	RouteOverlay routeOverlay = null;
	RouteOverlay oldRouteOverlay = null;
	MKSearch mSearch = null;
	locationOverlay myLocationOverlay = null;
	locationOverlay myOldLocationOverlay = null;
	private int ii = 0;
	private boolean shuaxinditu = false;
	private int notSubmitReportCount = 0;
	private int oldleftj = 0;
	Timer timer = null;
	MKMapStatusChangeListener statusChangeListenerlistener = new MKMapStatusChangeListener() {
		@Override
		public void onMapStatusChange(MKMapStatus mapStatus) {
			// Only the first status reported is kept; later changes do not overwrite mapStatus_my.
			if (LocActivity3.this.mapStatus_my == null) {
				LocActivity3.this.mapStatus_my = mapStatus;
			}
			LocActivity3.this.zoom = (int) mapStatus.zoom;
			// Zoom is truncated to an int first, so the projection is only recomputed at whole
			// zoom levels. For example, 15.0 runs testPxToGeo, but 15.4 during a pinch is skipped.
			if (LocActivity3.this.zoom == mapStatus.zoom) {
				LocActivity3.this.testPxToGeo();
				LocActivity3.this.ii++;
				Log.v("jj", "监听器调用:" + LocActivity3.this.ii);
			}
		}
	};
	private String search_Key = "";
	private String temp_search = "";
	private String temp_search_id = "";
	boolean flag_xianshi = false;
	private List<String> quyu_List_Area = new ArrayList<>();
	private List<String> quyuid_List_Area = new ArrayList<>();
	private boolean flag_zoom_max = false;
	private MapView.LayoutParams layoutParam = null;
	private PopupOverlay pop = null;
	private ArrayList<OverlayItem> mItems = null;
	private TextView stationName_TextView_pop = null;
	private TextView stationNo_TextView_pop = null;
	private TextView stationAddress_TextView_pop = null;
	private TextView stationCount_TextView_pop = null;
	private TextView area_Info_TextView = null;
	private Button lookStation_Button_pop = null;
	private Button stationLog_Button_pop = null;
	private Button to_here_Button_pop = null;
	private View viewCache = null;
	private OverlayItem mCurItem = null;
	private MyOverlay mOverlay = null;
	private MyOverlay mOverlay2 = null;
	private List<StationRequestBean> stationInfos_List = null;
	private List<Project> areas = new ArrayList<>();
	private List<LocationBean> stationsLocation = new ArrayList<>();
	public List<String> quyu_List = new ArrayList<>();
	public List<String> quyuId_List = new ArrayList<>();
	public int quyuId = 0;
	public String quyu = "";
	private String stationid = "";
	private boolean isFirst = true;
	boolean flag_overlay = true;
	String temp = "";
	BMapManager mBMapMan = null;
	MapView mMapView = null;
	MapController mMapController = null;
	boolean flag_fullScreen = false;
	boolean flag_group = false;
	private String pid = "";
	private String pname = "";
	boolean first = true;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LocActivity3.this.handlerMehtod(msg);
			// handlerMehtod sees every message first. Message 1001 additionally clears the
			// overlays after it has been handled.
			if (msg.what == 1001) {
				LocActivity3.this.clearOverlay(null);
			}
		}
	};
	public LocationClient mLocationClient = null;
	/**
	 * This field initializer reads handler, so it must stay declared after handler. Otherwise the
	 * listener would be built with null.
	 */
	public BDLocationListener myListener = new MyLocationListener(handler);
	private boolean flag_free_zoom = false;
	private boolean flag_free_center_point = false;
	private boolean flag_isFirst_request_old_stations = true;
	private boolean isNavigation = false;
	protected boolean flag_mOverlay = true;
	private boolean flag_searching = false;
	protected boolean gangjinlai = false;
	boolean isRequst = false;
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LocationService.MyBinder binder = (LocationService.MyBinder) service;
			LocationService bindService = binder.getService();
			bindService.MyMethod();
		}
	};
	private boolean mIsEngineInitSuccess = false;
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		@Override
		public void engineInitSuccess() {
			// Only success sets this flag. Start and failure leave it false.
			LocActivity3.this.mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {
		}

		@Override
		public void engineInitFail() {
		}
	};
	private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {
		@Override
		public void onVerifySucc() {
		}

		@Override
		public void onVerifyFailed(int errorCode, String errorMessage) {
			// Key verification failure is only reported to the user. Success does nothing here.
			Toast.makeText(LocActivity3.this, "导航key校验失败", Toast.LENGTH_LONG).show();
		}
	};
    String createMan="";
	MKMapTouchListener mapTouchListener = new MKMapTouchListener() {
		@Override
		public void onMapClick(GeoPoint point) {
			// A tap on the map closes the popup, removes its cached view and drops the graphics
			// overlay. The contains check avoids removing an overlay that is not attached.
			LocActivity3.this.dismiss();
			LocActivity3.this.handler.sendEmptyMessage(16);
			if (LocActivity3.this.pop != null) {
				LocActivity3.this.pop.hidePop();
				LocActivity3.this.mMapView.removeView(LocActivity3.this.viewCache);
				if (LocActivity3.this.graphicsOverlay != null
						&& LocActivity3.this.mMapView.getOverlays().contains(LocActivity3.this.graphicsOverlay)) {
					LocActivity3.this.mMapView.getOverlays().remove(LocActivity3.this.graphicsOverlay);
				}
			}
		}

		@Override
		public void onMapDoubleClick(GeoPoint point) {
		}

		@Override
		public void onMapLongClick(GeoPoint point) {
		}
	};
	MKMapViewListener mapViewListener = new MKMapViewListener() {
		@Override
		public void onClickMapPoi(MapPoi mapPoi) {
		}

		@Override
		public void onGetCurrentMap(Bitmap bitmap) {
		}

		@Override
		public void onMapAnimationFinish() {
		}

		@Override
		public void onMapLoadFinish() {
		}

		@Override
		public void onMapMoveFinish() {
			System.out.println("地图异动完成");
			// Panning also changes the visible area, so the projection is recomputed here as well
			// as on zoom changes.
			LocActivity3.this.testPxToGeo();
		}
	};
	private int i = 0;
	private boolean isExpand = false;
	ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();

    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
    	// The visible map size can change with the configuration, so the corner coordinates are
    	// recomputed before the superclass handles the change.
    	testPxToGeo();
        super.onConfigurationChanged(newConfig);  
    }  
    public void initSearhTimer(){
    	//创建定时器
    	timer_search = new Timer(true);
    	timerTask_search = new TimerTask() {
			
			@Override
			public void run() {
			}
		};
    }


	@Override
	protected void onStop() {
		super.onStop();
		if (isAppOnForeground()) {  
			System.out.println("调用stop，程序处于前台");  
		} else {  
			System.out.println("调用stop，程序处于后台");  
		}
	}
	
	private void test() {
		if (isAppOnForeground()) {  
			System.out.println("程序处于前台");  
			DemoApplication.getInstance().getLocationClient().start();
			// isRequst limits requestLocation to once per foreground period. Going to the
			// background stops the client and clears the flag, so the next return requests again.
			if(!isRequst){
				DemoApplication.getInstance().getLocationClient().requestLocation();
				isRequst = true;
			}
		} else {  
			System.out.println("程序处于后台");  
			DemoApplication.getInstance().getLocationClient().stop();
			isRequst = false;
		}
	}
	
	
	
	@Override
	public boolean isAppOnForeground() {  
        // Returns true only when a running process with this package name is at foreground
        // importance. A null process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);  
        String packageName = getApplicationContext().getPackageName();  
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
        if (appProcesses == null) {  
            return false;  
        }  
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                return true;  
            }  
        }  
        return false;  
    }

	private void dingwei() {
		// Overlays are cleared and the flags reset before message 1 is posted, so the handler sees
		// the new state when it runs.
		clearOverlay(null);
		isNavigation = false;
		flag_zoom_max = true;
		flag_mOverlay=true;
		handler.sendEmptyMessage(1);
	}

    public static LocActivity3 getInstance(){
        return locActivity3 ;
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	
    	
        
        startScreenBroadcastReceiver();
        
    	// The static reference returned by getInstance always points at the most recently created
    	// instance.
    	locActivity3=this ;
		
    	initNetwork_Push();
        
    	
    	new Intent(LocActivity3.this, Activity_OpenStation.class);

		// requestWindowFeature has to run before any setContentView, which is why it comes ahead
		// of the layout inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog = JProgressDialog.createDialog(LocActivity3.this);
		
		initSearhTimer();
		Log.i("liu", "掉用了LOCActivity3");
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		app = (DemoApplication) this.getApplication();
		// One BMapManager is kept on the application and reused. It is created and initialised
		// before the map layout is inflated.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		super.onCreate(savedInstanceState);
		if(Config.hasInvalidReport){
			popDialgForReport();
		}
		
		Intent i = new Intent(this,LocationService.class);
		// BIND_AUTO_CREATE starts LocationService if it is not already running; onServiceConnected
		// then calls MyMethod on each connection.
		bindService(i, conn,Context. BIND_AUTO_CREATE);
		
		try
		{
			View v = LayoutInflater.from(this).inflate(R.layout.loc, null, false);
			setContentView(v);
			initBaiduMap(v);
		}
		catch (RuntimeException e)
		{
			JToast.show(getApplicationContext(), "手机内存溢出，请重新运行iSite");
			Intent intent = new Intent(LocActivity3.this,LoginActivity.class);
			startActivity(intent);
		}
		
		initLocation();

		dingwei();
		
		initFirstResult();

		doSerondRequest();

		initDisplayOptions();
		
		locationBean = new LocationBean();

		initSearch();

		testPxToGeo();

		//检测最新版本
		if(!(Config.VERSION==null)){
			if(!Config.VERSION.equals("")){
				// Both version strings must have at least major.minor separated by dots. Major is
				// compared as an integer; the third part, if present, is the internal build
				// number.
				String[] versions_Sever = Config.VERSION.split("\\.");
			    String[] version_Local = getCurrentVersion().split("\\.");
				System.out.println(versions_Sever[0]+"|"+version_Local[0]);
				if(Integer.parseInt(versions_Sever[0])>Integer.parseInt(version_Local[0])){
					//升级版本
					banben();
				}else if(Integer.parseInt(versions_Sever[0])==Integer.parseInt(version_Local[0])){
					// Minor parts are compared as decimal fractions by prefixing "0.", so server
					// "1.2" against local "1.20" reads 0.2 == 0.20 and counts as equal, while
					// "1.3" against "1.25" reads 0.3 > 0.25 and triggers banben().
					if((Double.parseDouble("0."+versions_Sever[1]))>(Double.parseDouble("0."+version_Local[1]))){
						//升级版本
						banben();
					}
				   
				    else if((Double.parseDouble("0."+versions_Sever[1]))==(Double.parseDouble("0."+version_Local[1]))){
					    //比较内部版本
				    	//初始化控制变量
				    	int type = 0 ;
				    	if(versions_Sever.length==2 && version_Local.length==3){
				    		//type=1,无内部版本，有内部版本
				    		type=1;
				    	}else if(versions_Sever.length==3 && version_Local.length==2){
				    		//type=2有内部版本,无内部版本
				    		type=2;
				    	}else if(versions_Sever.length==2 && version_Local.length==2){
				    		//type=3无内部，无内部        		
				    		type=3;
				    	}
				    	// Type 0 means both sides have a third part (or some other length mix) and
				    	// compares index 2 on each side. Type 1 (only local has a build) and type
				    	// 3 (neither has one) never upgrade.
				    	switch (type) {
						case 0:
							if(Double.parseDouble("0."+versions_Sever[2])>Double.parseDouble("0."+version_Local[2])){
								//升级版本
								banben();
							}
							break;
						case 2:
							// If only the server has a build part, any build above zero counts as
							// newer than the local version, which has none.
							if(Double.parseDouble("0."+versions_Sever[2])>0.0){
								//升级版本
								banben();
							}
							break;
						default:
							break;
						}
				    }
				}
			}
		}

		initBaiduNavigate();
	}
	
	
}
