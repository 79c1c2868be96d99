/*
 * Shows a Baidu map of field stations for the selected project, centres it, draws one marker per
 * station and opens report, log, sign-in and navigation screens for the station last tapped.
 * Background threads fetch station lists and post Message codes to handler, whose handlerMehtod
 * runs each code on the UI thread. Code 5 centres the map and code 9 redraws through initOverlay.
 * After the map settles, testPxToGeo stores the visible bounds in Config and fetches the stations
 * in view. MyOverlay.onTap copies the tapped station into shared fields such as stationID,
 * latitudei and stationName, so it must run before the popup buttons, grid operations and
 * initNetWork_check, which read those fields.
 */
package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.Symbol;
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
import com.baidu.platform.comapi.map.Projection;
import com.jj.tool.io.JLog;
import com.jj.tool.pop.JToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradara.isite.adapter.UpdateManager;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.domain.AreaBean;
import com.bradara.isite.domain.AuditParentBean;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.domain.CheckSelfParentBean;
import com.bradara.isite.domain.InstallInfoBean;
import com.bradara.isite.domain.IsHaveReport;
import com.bradara.isite.domain.LocationBean;
import com.bradara.isite.domain.OpenMindInfoBean;
import com.bradara.isite.domain.Project;
import com.bradara.isite.domain.SearchBean;
import com.bradara.isite.domain.SingleValidateInfo;
import com.bradara.isite.domain.StationOperationBean;
import com.bradara.isite.domain.StationRequestBean;
import com.bradara.isite.location.LocationService;
import com.bradara.isite.location.MyLocationListener;
import com.bradara.isite.module.audit_rectify.RectifyParentBean;
import com.bradara.isite.module.domin.BuildStationBean;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.module.install.Activity_Install;
import com.bradara.isite.module.install.Activity_OpenStation;
import com.bradara.isite.module.install.FillinBean;
import com.bradara.isite.module.install.Util_FillIn;
import com.bradara.isite.module.modifyreport.Activity_modifyReprots;
import com.bradara.isite.module.qc.Activity_QC;
import com.bradara.isite.module.random.RandomSimpleBean;
import com.bradara.isite.module.signrecord.Activity_SignRecordByStation;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.moudle.quality.Activity_Check_Quality;
import com.bradara.isite.moudle.reports.Activity_Report_Wait_Input;
import com.bradara.isite.moudle.reportsdone.Report_Activity;
import com.bradara.isite.moudle.search.Activity_Search;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Main;
import com.bradara.isite.navigate.BNavigatorActivity;
import com.bradara.isite.service.LocService;
import com.bradara.isite.utils.Constacts;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.utils.PublicWay;
import com.bradara.isite.view.JProgressDialog;
import com.bradara.isite.view.PopWindow_Work;
import com.solsalor.isite.R;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// Map screen: binds widgets, attaches click and text listeners, area selection and station search.
/**
 * Map screen that locates the user, draws station overlays, searches stations and opens
 * navigation. All UI updates arrive as Message codes through handler, so each code below must be
 * sent only from code that expects its effect.
 *
 * Map screen for the selected area. It handles the station popup actions and navigation to the
 * station, and registers the push token with the server.
 *
 * A map screen that listens for sensor events and clicks. initNetWork_check asks the server which
 * reports a station allows and routes the user to the matching report screen.
 *
 * Suppresses lint's API-level checks for the whole class, so newer platform calls added here get
 * no warning.
 */
@SuppressLint("NewApi")
public class LocActivity3 extends BaseActivity implements SensorEventListener,View.OnClickListener
{


	/**
	 * Registered for screen-on and screen-off broadcasts. It acts only on screen-off, by stopping
	 * the application-wide location client held by DemoApplication; this activity's own
	 * mLocationClient is left alone.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Holds the action of the most recent broadcast, whichever of the two it was.
		 */
		private String action = null;
		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {//屏幕关闭
				
				System.out.println("屏幕关闭");
				// Stops the shared client only when it exists and reports itself started.
				if(DemoApplication.getInstance().getLocationClient()!=null){
					if(DemoApplication.getInstance().getLocationClient().isStarted()){
						DemoApplication.getInstance().getLocationClient().stop();
						System.out.println("屏幕关闭,停止定位");
					}
				}
				
			}
		}

	}

	/**
	 * Adds no behaviour to MyLocationOverlay. Giving it its own type lets myLocationOverlay and
	 * myOldLocationOverlay be compared and swapped, so only one location overlay stays on the map.
	 */
	public class locationOverlay extends MyLocationOverlay {
		public locationOverlay(MapView mapView) {
			super(mapView);
		}
	}

	private static final String ACCESS_KEY = "YOUR_BAIDU_ACCESS_KEY";
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null before the first
	 * create and after destruction. It is also passed as the context for the search screen and the
	 * tips request.
	 */
	static LocActivity3 locActivity3;
	/**
	 * Static because it is set on a worker thread in toSearchStation and read on the UI thread.
	 * When true, the next initOverlay looks up temp_search_id and taps that marker; initOverlay
	 * clears it again at the end.
	 */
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
	/**
	 * Map centre recorded by each testPxToGeo call. initOverlay recentres on it only while
	 * flag_free_center_point is true.
	 */
	private GeoPoint center_GeoPoint;
	private ImageButton change_area_ImageButton;
	/**
	 * Type of the station last tapped, copied in MyOverlay.onTap.
	 */
	int currentType;
	private AlertDialog dialogDindan;
	GeoPoint endPoint;
	private LinearLayout fenxiang_LinearLayout;
	private LinearLayout fullScreen;
	private ImageView fullscreen_ImageView;
	GraphicsOverlay graphicsOverlay;
	private LinearLayout group;
	/**
	 * Position of the chosen search result in stationInfos_for_search and stationnames. Message
	 * 777 writes that name into the search box, and onActivityResult passes it to onTap.
	 */
	private int index1;
	/**
	 * Survey-report status of the tapped station. onTap resets it to null, so the next survey
	 * click asks the server again through initNetWork_check(1) instead of reusing another
	 * station's answer.
	 */
	private IsHaveReport isHaveReport;
	/**
	 * Point that message 5 centres on. It is set from the first station of a response, from a
	 * chosen search result or by message 7. When both this and longitude are 0, no station
	 * position is known and a default point is used.
	 */
	private double latitude;
	/**
	 * Latitude of the tapped station, kept as the server's string. The navigation, route and
	 * one-kilometre-circle actions parse it, so each of them needs onTap to have run first.
	 */
	private String latitudei;
	//屏幕左下
	private GeoPoint left_buttom_GeoPoint;
	private int left_buttom_px;
	//左上角屏幕坐标转换为的地理坐标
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
	/**
	 * Keeps only the first MKMapStatus that the status listener receives; later changes do not
	 * overwrite it.
	 */
	private MKMapStatus mapStatus_my;
	private ImageView my_ImageView;
	private LinearLayout my_LineearLayout;
	private TextView my_TextView;
	private ImageView my_h_ImageView;
	private Button nav_delete_Button;
	private LinearLayout nominate;
	private LinearLayout not_submit;
	/**
	 * The marker overlay from the previous initOverlay call. It is removed from the map after the
	 * new one is built, so stations are not drawn twice.
	 */
	MyOverlay oldMOverlay;
	private String operators;
	private DisplayImageOptions options;
	private String pid_LookStation;
	private String pname_LookStation;
	private LinearLayout pop_layout_loc;
	private JProgressDialog progressDialog;
	/**
	 * Taken from the map view in initBaiduMap. testPxToGeo converts screen pixels to map points
	 * with it and does nothing while it is still null.
	 */
	private Projection projection;
	private ImageView qd_ImageView;
	private LinearLayout qd_LinearLayout;
	private TextView qd_TextView;
	private LinearLayout qiandao_LinearLayout;
	private LinearLayout quzhe_LinearLayout;
	private String remark;
	//屏幕右下
	private GeoPoint right_buttom_GeoPoint;
	private int right_buttom_px;
	//屏幕右上角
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
	/**
	 * 原始站点数据列表
	 */
	List<StationRequestBean> stationInfos_List1;
	/**
	 * Search results in the same order as stationnames, so one list position selects both the name
	 * shown and the station behind it.
	 */
	private List<StationRequestBean> stationInfos_for_search;
	private String stationName;
	private String stationNo;
	private String stationType;
	protected ArrayList<StationRequestBean> stationlocs;
	/**
	 * Names shown in the search drop-down. Message 15 builds the adapter from it, and an empty
	 * list is replaced by a single create-a-station entry.
	 */
	private List<String> stationnames;
	/**
	 * Configuration string of the tapped station. When it is empty, the survey screen is opened
	 * with the value "S111" instead.
	 */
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
	/**
	 * Set by the typing thread while it waits one second. While true, further text changes start
	 * no new thread, and the pending thread then searches with whatever search_Key holds after its
	 * wait.
	 */
	boolean isWaiting = false;
	/**
	 * True while the bottom station panel pop_layout_loc is shown. dismiss and hidePop play the
	 * slide-out animation only when it is set, then clear it.
	 */
	private boolean isShow = false;
	private float DegressQuondam = 0.0F;
	private RotateAnimation myAni = null;
	private ImageView imageView = null;
	TransitOverlay transitOverlay = null;
	Button mBtnPre = null;
	Button mBtnNext = null;
	/**
	 * Route node cursor. It starts at -2 and is set to -1 after a driving or walking route and to
	 * 0 after a transit route.
	 */
	int nodeIndex = -2;
	MKRoute route = null;
	RouteOverlay routeOverlay = null;
	RouteOverlay oldRouteOverlay = null;
	/**
	 * Route search object created in initSearch. testSearch starts a driving search with it, and
	 * the result reaches the listener registered there.
	 */
	MKSearch mSearch = null;
	/**
	 * A new overlay is built for each drawn position. Before it is added, the previous one, kept
	 * in myOldLocationOverlay, has its compass disabled and is taken off the map.
	 */
	locationOverlay myLocationOverlay = null;
	locationOverlay myOldLocationOverlay = null;
	/**
	 * Counts calls of the map status listener; the count is only logged.
	 */
	private int ii = 0;
	/**
	 * Set by toSearchStation. The next initOverlay then runs testPxToGeo once and clears the flag,
	 * so the bounds are read again after a search moves the map.
	 */
	private boolean shuaxinditu = false;
	/**
	 * Filled by searchNotSubmitReportCount. onResume shows the my_h_ImageView badge when it is
	 * above 0.
	 */
	private int notSubmitReportCount = 0;
	/**
	 * Top-left latitude, in microdegrees, when the last bounds check was scheduled. The timer task
	 * compares the current value with it to tell whether the map has stopped moving.
	 */
	private int oldleftj = 0;
	/**
	 * Holds the single pending bounds check. testPxToGeo cancels and replaces it on every call, so
	 * only the last call in a burst of map changes runs its task.
	 */
	Timer timer = null;
	/**
	 * Records the first map status and stores the zoom cut to an int. It rescans bounds only when
	 * the zoom is a whole number: at 13.0 the cast gives 13, equal to 13.0, so testPxToGeo runs;
	 * at 13.5 the cast gives 13, which is not equal, so the call is skipped.
	 */
	MKMapStatusChangeListener statusChangeListenerlistener = new MKMapStatusChangeListener() {
		@Override
		public void onMapStatusChange(MKMapStatus mapStatus) {
			if (LocActivity3.this.mapStatus_my == null) {
				LocActivity3.this.mapStatus_my = mapStatus;
			}
			LocActivity3.this.zoom = (int) mapStatus.zoom;
			if (LocActivity3.this.zoom == mapStatus.zoom) {
				LocActivity3.this.testPxToGeo();
				LocActivity3.this.ii++;
				Log.v("jj", "监听器调用:" + LocActivity3.this.ii);
			}
		}
	};
	/**
	 * Latest text typed in the search box. dorequest50stationBySearchKey reads it when its request
	 * runs, not when the thread is started.
	 */
	private String search_Key = "";
	/**
	 * Name and id of the chosen search result. When the typed text equals this name, as after
	 * message 777 writes it into the box, the list is hidden instead of searching again.
	 * initOverlay taps the marker whose id equals temp_search_id and then clears both values.
	 */
	private String temp_search = "";
	private String temp_search_id = "";
	/**
	 * True while the search list is meant to be shown; messages 15 and 19 set it and message 16
	 * clears it.
	 */
	boolean flag_xianshi = false;
	/**
	 * Area names from getQuYu_AddReport, kept parallel to quyuid_List_Area. onPause copies both
	 * lists into Config for the report screens.
	 */
	private List<String> quyu_List_Area = new ArrayList<>();
	private List<String> quyuid_List_Area = new ArrayList<>();
	/**
	 * Makes the next centring use zoom 15 instead of 13. initOverlay resets it to false, so it
	 * lasts for one redraw.
	 */
	private boolean flag_zoom_max = false;
	private MapView.LayoutParams layoutParam = null;
	/**
	 * Created again on every initOverlay call. Map taps, popup clicks and clearOverlay hide it.
	 */
	private PopupOverlay pop = null;
	/**
	 * Copy of the items of mOverlay, rebuilt on every redraw.
	 */
	private ArrayList<OverlayItem> mItems = null;
	private TextView stationName_TextView_pop = null;
	private TextView stationNo_TextView_pop = null;
	private TextView stationAddress_TextView_pop = null;
	private TextView stationCount_TextView_pop = null;
	private TextView area_Info_TextView = null;
	private Button lookStation_Button_pop = null;
	private Button stationLog_Button_pop = null;
	private Button to_here_Button_pop = null;
	/**
	 * Bubble view inflated again on every initOverlay call. Many handlers remove it from the map
	 * before leaving the screen or redrawing.
	 */
	private View viewCache = null;
	/**
	 * 当前点击的标注
	 */
	private OverlayItem mCurItem = null;
	/**
	 * 自定义上下文图层
	 */
	private MyOverlay mOverlay = null;
	private MyOverlay mOverlay2 = null;
	/**
	 * 站点数据列表
	 */
	private List<StationRequestBean> stationInfos_List = null;
	private List<Project> areas = new ArrayList<>();
	private List<LocationBean> stationsLocation = new ArrayList<>();
	/**
	 * Project names shown in the area dialog, parallel to quyuId_List, so one dialog position
	 * picks both name and id. initFirstResult fills both lists.
	 */
	public List<String> quyu_List = new ArrayList<>();
	public List<String> quyuId_List = new ArrayList<>();
	/**
	 * Selected project id and name. Both are saved under "quyu" in shared preferences when the
	 * user picks a project from the dialog.
	 */
	public int quyuId = 0;
	public String quyu = "";
	private String stationid = "";
	private boolean isFirst = true;
	/**
	 * When false, initOverlay adds no station markers, and toSearchStation reports that no data
	 * matches instead of searching. An empty station response sets it to false.
	 */
	boolean flag_overlay = true;
	String temp = "";
	BMapManager mBMapMan = null;
	MapView mMapView = null;
	MapController mMapController = null;
	boolean flag_fullScreen = false;
	boolean flag_group = false;
	/**
	 * Selected project id and name sent with every station request. doSerondRequest does nothing
	 * while either is empty. They default to Config's project, or to "0" and "无" when there are no
	 * projects.
	 */
	private String pid = "";
	private String pname = "";
	boolean first = true;
	/**
	 * Created on the main thread, so messages from worker threads are handled on the UI thread.
	 * After handlerMehtod runs, code 1001 also clears the station overlays; the bounds timer sends
	 * it after asking for the stations in view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LocActivity3.this.handlerMehtod(msg);
			if (msg.what == 1001) {
				LocActivity3.this.clearOverlay(null);
			}
		}
	};
	//定位组件
	public LocationClient mLocationClient = null;
	/**
	 * Given the handler so the listener can report location fixes. Message 666 reads the fix back
	 * from this listener through getLoactionBean.
	 */
	public BDLocationListener myListener = new MyLocationListener(handler);
	/**
	 * While false, initOverlay forces zoom 13 or 15; while true it keeps the user's zoom.
	 * initOverlay sets it back to true, and area changes set it to false.
	 */
	private boolean flag_free_zoom = false;
	private boolean flag_free_center_point = false;
	/**
	 * This is set back to true at the start of every first-stage station parse.
	 * The first settled check only records the visible bounds and clears this flag; it neither
	 * requests stations nor clears overlays.
	 */
	private boolean flag_isFirst_request_old_stations = true;
	/**
	 * Set by the "go here" actions. While it is true, message 666 keeps the location client
	 * running and opens NavigateSelectActivity from the new fix to the tapped station, then clears
	 * the flag.
	 */
	private boolean isNavigation = false;
	/**
	 * When true, initOverlay swaps its newly built marker overlay onto the map in place of
	 * oldMOverlay.
	 */
	protected boolean flag_mOverlay = true;
	/**
	 * True from a search pick until a marker is tapped, since onTap clears it. While set, the
	 * bounds timer does not fetch stations, and message 5 with no known station position centres
	 * on (0,0) instead of the default point.
	 */
	private boolean flag_searching = false;
	protected boolean gangjinlai = false;
	/**
	 * Lets test() request a fix only once per foreground period; it is cleared when the app goes
	 * to the background.
	 */
	boolean isRequst = false;
	/**
	 * Calls MyMethod on the LocationService once the binding made in onCreate connects;
	 * disconnection is ignored.
	 */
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
	/**
	 * Records only a successful start of the navigation engine; the start and failure callbacks do
	 * nothing.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		@Override
		public void engineInitSuccess() {
			LocActivity3.this.mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {
		}

		@Override
		public void engineInitFail() {
		}
	};
	/**
	 * Shows a long toast when navigation key verification fails; success is ignored.
	 */
	private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {
		@Override
		public void onVerifySucc() {
		}

		@Override
		public void onVerifyFailed(int errorCode, String errorMessage) {
			Toast.makeText(LocActivity3.this, "导航key校验失败", Toast.LENGTH_LONG).show();
		}
	};
    String createMan="";
	/**
	 * Registered in initBaiduMap. A tap on the map background closes the station panel and sends
	 * 16 to hide the search list. When a bubble exists, it also hides the bubble and removes the
	 * one-kilometre circle overlay.
	 */
	MKMapTouchListener mapTouchListener = new MKMapTouchListener() {
		@Override
		public void onMapClick(GeoPoint point) {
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
	/**
	 * Only the end of a map move has an effect: it rescans the visible bounds, which after the
	 * timer delay fetches the stations in view.
	 */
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
			LocActivity3.this.testPxToGeo();
		}
	};
	private int i = 0;
	private boolean isExpand = false;
	/**
	 * Registered first thing in onCreate and unregistered in onDestroy. The two calls must stay
	 * paired, because unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();

    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
    	// Rotation changes the screen size, so the corner pixels map to other points; the bounds
    	// are read again before the superclass handles the change.
    	testPxToGeo();
        super.onConfigurationChanged(newConfig);  
    }  
    /**
     * Creates a daemon Timer and a TimerTask whose run method is empty; this method does not
     * schedule the task.
     */
    public void initSearhTimer(){
    	//创建定时器
    	timer_search = new Timer(true);
    	timerTask_search = new TimerTask() {
			
			@Override
			public void run() {
			}
		};
    }


	/**
	 * Only logs whether the process is still in the foreground when the activity stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (isAppOnForeground()) {  
			System.out.println("调用stop，程序处于前台");  
		} else {  
			System.out.println("调用stop，程序处于后台");  
		}
	}
	
	/**
	 * Starts the application-wide client in the foreground and asks for one fix per foreground
	 * period through isRequst. In the background it stops the client and clears the flag, so the
	 * next foreground period asks again.
	 */
	private void test() {
		if (isAppOnForeground()) {  
			System.out.println("程序处于前台");  
			DemoApplication.getInstance().getLocationClient().start();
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

	/**
	 * Resets to a plain locate-me state: clears the markers, cancels any pending navigation, makes
	 * the next fix zoom to 15 and lets the next redraw swap the overlay in. Message 1 then starts
	 * the location client once onCreate has returned.
	 */
	private void dingwei() {
		clearOverlay(null);
		isNavigation = false;
		flag_zoom_max = true;
		flag_mOverlay=true;
		handler.sendEmptyMessage(1);
	}

    /**
     * Returns null before onCreate has run and after onDestroy.
     */
    public static LocActivity3 getInstance(){
        return locActivity3 ;
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	
    	
        
        // Registered before anything else, so a screen-off that happens during start-up still
        // stops the shared location client.
        startScreenBroadcastReceiver();
        
    	locActivity3=this ;
		
    	// Sends the push token to the server; without a token it keeps retrying every three
    	// seconds through rePush.
    	initNetwork_Push();
        
    	
    	new Intent(LocActivity3.this, Activity_OpenStation.class);

		// requestWindowFeature has to be called before setContentView, which comes further down in
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Created once here; the code in this class only dismisses it, in the navigation paths.
		progressDialog = JProgressDialog.createDialog(LocActivity3.this);
		
		initSearhTimer();
		Log.i("liu", "掉用了LOCActivity3");
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Looks up the orientation sensor; this class's sensor callbacks have empty bodies.
		mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		app = (DemoApplication) this.getApplication();
		// Kept on the application object, so the map manager is created and initialised once per
		// process, before the layout that holds the MapView is inflated below.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		// Called after the window feature and the map manager are set up.
		super.onCreate(savedInstanceState);
		// When the server has flagged rejected reports, a dialog offers to open the report-modify
		// screen.
		if(Config.hasInvalidReport){
			popDialgForReport();
		}
		
		// BIND_AUTO_CREATE starts LocationService if it is not running; conn then calls MyMethod
		// on it.
		Intent i = new Intent(this,LocationService.class);
		bindService(i, conn,Context. BIND_AUTO_CREATE);
		
		// If inflating or setting up the map throws a RuntimeException, a low-memory message is
		// shown and LoginActivity is started; the steps after this block still run.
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
		
		// The location client must exist before message 1, queued by dingwei, calls startLocation.
		// Queued messages run only after onCreate returns.
		initLocation();

		dingwei();
		
		// Sets pid and pname first, because doSerondRequest does nothing while either is empty.
		initFirstResult();

		// onStart, which follows onCreate, calls this again, so the first launch fetches the
		// stations twice.
		doSerondRequest();

		// Must run before any marker tap, because onTap loads station images with mImageLoader and
		// options.
		initDisplayOptions();
		
		// Empty placeholder until message 666 replaces it with the first real fix.
		locationBean = new LocationBean();

		// Depends on app.mBMapManager, which is created above.
		initSearch();

		// The first settled check only records the bounds, because
		// flag_isFirst_request_old_stations is still true.
		testPxToGeo();

		//检测最新版本
		if(!(Config.VERSION==null)){
			if(!Config.VERSION.equals("")){
				// Both versions are split on dots. Part 0 is compared as an integer and later
				// parts as decimal fractions built by prefixing "0.".
				String[] versions_Sever = Config.VERSION.split("\\.");
			    String[] version_Local = getCurrentVersion().split("\\.");
				System.out.println(versions_Sever[0]+"|"+version_Local[0]);
				// Example: server "2.0" against local "1.9" gives 2 > 1, so the update check
				// starts.
				if(Integer.parseInt(versions_Sever[0])>Integer.parseInt(version_Local[0])){
					//升级版本
					banben();
				}else if(Integer.parseInt(versions_Sever[0])==Integer.parseInt(version_Local[0])){
					// The minor part is compared as a fraction: server "1.2" against local "1.10"
					// compares 0.2 with 0.10, so an update is offered. Server "1.10" against "1.2"
					// compares 0.1 with 0.2, so none is offered.
					if((Double.parseDouble("0."+versions_Sever[1]))>(Double.parseDouble("0."+version_Local[1]))){
						//升级版本
						banben();
					}
				   
				    else if((Double.parseDouble("0."+versions_Sever[1]))==(Double.parseDouble("0."+version_Local[1]))){
					    //比较内部版本
				    	//初始化控制变量
				    	int type = 0 ;
				    	// Chooses how to compare a third part. Type 0 means both versions have
				    	// three parts (or other lengths), type 1 means only the local one has it,
				    	// type 2 only the server one, and type 3 neither; types 1 and 3 never
				    	// prompt.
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
				    	switch (type) {
						// Both versions have a third part, compared as fractions: "1.5.3" against
						// "1.5.12" compares 0.3 with 0.12, so an update is offered.
						case 0:
							if(Double.parseDouble("0."+versions_Sever[2])>Double.parseDouble("0."+version_Local[2])){
								//升级版本
								banben();
							}
							break;
						// Only the server version has a third part, so any third part above zero
						// prompts: server "1.5.3" against local "1.5" gives 0.3 > 0.
						case 2:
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

		// Starts the navigation engine last. It is given the external storage path, or null when
		// storage is not mounted.
		initBaiduNavigate();
	}

	/**
	 * Counts the local rows not yet submitted, afresh on each call.
	 */
	private void searchNotSubmitReportCount() {
		// Reset first, so repeated onResume calls recount instead of adding to the old total.
		notSubmitReportCount = 0;
		// Status values that count as not submitted in the self-check table and in the three
		// fill-in report types.
		Object[] states = { 0, -1, 2 };
		List<BuildStationBean> buildStationBeans_Buildsite = null;
		try {
			// Every build-station row counts, with no status filter. A failed query leaves the
			// list null, so that table adds nothing and the other tables are still counted.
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
			// Self-check rows count only for the current user and only when their state is 0, -1
			// or 2.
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
			// The fill-in table is counted three times, for reportType 1, 2 and 3 (logged as
			// install, open and single validation). Each count keeps rows that are saved and whose
			// state is in states.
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
			// Audit rows count when they belong to the current user and are saved.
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
			// Every breakdown row counts, with no user or status filter.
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
			// Rectify rows count when they belong to the current user and are saved.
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

		// Cannot be dismissed by back or by tapping outside. Confirming opens the modify screen;
		// cancelling only closes the dialog, and the badge set in onResume stays visible.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

	/**
	 * Checks only the GPS provider, and does so from onStart, so each return to this screen checks
	 * again.
	 */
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
		// Cannot be dismissed by back or by tapping outside. "设置" opens the system location
		// settings; "取消" finishes this activity.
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
						LocActivity3.this.finish();
					}
				}).setCancelable(false).show().setCanceledOnTouchOutside(false);// 点击空白处对话框不消失
	}

	private void initBaiduNavigate() {

		// Reports only authorisation failures, as a toast with the returned message; engine
		// start-up itself is reported through mNaviEngineInitListener.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						if (0 != status) {
							String result = "导航key校验失败, " + msg;
							Toast.makeText(LocActivity3.this, result,
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}


	private String getSdcardDir() {
		// Returns null when external storage is not mounted; the navigation engine receives that
		// null path.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private String getCurrentVersion() {
		// Falls back to "1.0" when the package lookup fails, so the version comparison in onCreate
		// still has a value to split.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		String curVersionName = "";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			curVersionName = packInfo.versionName;
			System.out.println(curVersionName);
		} catch (PackageManager.NameNotFoundException e) {
			curVersionName = "1.0";
		}

		return curVersionName;
	}

	@Override
	protected void onPause() {
		// Publishes the latest area lists to Config before the activity leaves the foreground, so
		// the report screens opened from here see them.
		Config.quyu_List_addreport = quyu_List_Area;
		Config.quyuid_List_addreport = quyuid_List_Area;
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
		// Stops this activity's own location client; the shared client in DemoApplication is
		// stopped by the screen-off receiver and by test().
		mLocationClient.stop();
	}

	public void initLocation() {

		LocationClientOption option = new LocationClientOption();
		// Creates the client and registers the listener; nothing is started here, startLocation
		// does that.
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mLocationClient.setAK("YOUR_BAIDU_LOCATION_AK");

		option.setOpenGps(true); // 打开gps
		option.setPriority(1);
		option.setAddrType("all");

		option.setCoorType("bd09ll"); // 设置坐标类型
		// With a scan span of 5000 ms, a started client reports a fix about every five seconds
		// until it is stopped.
		option.setScanSpan(5000);// 不间断刷新间隔
		option.disableCache(false);// 缓存数据

		option.setPoiNumber(5);
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		mLocationClient.setLocOption(option);
	}

	public void startLocation() {
		// Starts the client and requests a fix only if it reports itself started; otherwise the
		// failure is logged.
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else
			Log.d("LocSDK3", "locClient is null or not started");
	}

	public void initBaiduMap(View view) {

		// initView must run first, because it assigns mMapView, which the controller, the
		// listeners and the projection below all need.
		initView(view);
		mMapController = mMapView.getController();
		mMapView.regMapTouchListner(mapTouchListener);
		mMapView.regMapViewListener(app.mBMapManager, mapViewListener);
		projection = mMapView.getProjection();
		mMapController.enableClick(true);
		mMapController.setOverlooking(-1);
	}

	/**
	 * Runs on the UI thread for each code sent to handler. The if blocks are independent, so each
	 * code runs only its own block. Worker threads use 5 to centre and draw, 9 to redraw, 780 to
	 * relabel the area and 18, 32 or 21 for errors; UI code uses 15, 16 and 19 for the search
	 * list.
	 */
	public void handlerMehtod(Message msg) {
		if (msg.what == 666) {
			// myListener is declared as BDLocationListener, so it is cast back to
			// MyLocationListener to read the fix it stored.
			locationBean = ((MyLocationListener) myListener).getLoactionBean();
			System.out.println(locationBean.toString());
			Log.v("jj", "定位成功，locationBean is" + locationBean);
			// Outside navigation one fix is enough, so the client is stopped after it.
			if (!isNavigation) {
				if (myLocationOverlay != null) {
					myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
					mMapController.setOverlooking(-1);
				}
				mLocationClient.stop();
			}
			// Opens the navigation chooser from the fix to the tapped station. The start is passed
			// in degrees as strings and the end as integer microdegrees, so "31.86" becomes
			// 31860000. Clearing isNavigation afterwards means later fixes only recentre.
			if (isNavigation) {
				if (this != null && !this.isFinishing()) {
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				}
				Log.v("jj", latitudei);
				// Kept so testSearch can ask for a driving route to the same station.
				endPoint = new GeoPoint((int) (Double.parseDouble(latitudei) * 1e6),
						(int) (Double.parseDouble(longitudei) * 1e6));
				Intent intent = new Intent(LocActivity3.this,
						NavigateSelectActivity.class);
				intent.putExtra("startLatitude", locationBean.getLatitude() + "");
				JLog.i("locationBean.getLatitude() is " + locationBean.getLatitude());
				intent.putExtra("startLongtitude", locationBean.getLongitude() + "");
				intent.putExtra("endLatitude",
						(int) (Double.parseDouble(latitudei) * 1e6));
				intent.putExtra("endLongtitude",
						(int) (Double.parseDouble(longitudei) * 1e6));
				intent.putExtra("endStationName", stationName);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				isNavigation = false;
			}
			Log.v("jj", "定位成功");
			GeoPoint point = new GeoPoint(
					(int) (locationBean.getLatitude() * 1e6),
					(int) (locationBean.getLongitude() * 1e6));
			mMapView.getController().animateTo(point);
			System.out.println("移动到定位点");
			// Zoom 15 follows a locate-me request, which set flag_zoom_max; any other fix zooms to
			// 13.
			if (flag_zoom_max) {
				if (mMapController != null) {
					mMapController.setZoom(15);
				}
			} else {
				if (mMapController != null) {
					mMapController.setZoom(13);
				}
			}
			// Draws the location overlay, then queues 9 so the station markers are rebuilt after
			// it.
			setNewLocation();
			handler.sendEmptyMessage(9);
		}
		if (msg.what == 1) {
			startLocation();
		}
		if (msg.what == 2) {
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
					LayoutParams.FLAG_FULLSCREEN);
			top.setVisibility(View.GONE);

			fullscreen_ImageView
					.setBackgroundResource(R.drawable.fullscreen2);
		}
		if (msg.what == 3) {
			getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
			top.setVisibility(View.VISIBLE);

			fullscreen_ImageView
					.setBackgroundResource(R.drawable.fullscreen1);
		}
		if (msg.what == 4) {
			mLocationClient.stop();
		}
		if (msg.what == 5) {
			Log.v("jj", "flag_searching is:" + flag_searching);
			Log.v("jj", "latitude is:" + latitude);
			GeoPoint point2 = null;
			// Both zero means no station position is known yet. During a search the map centres on
			// (0,0); otherwise it uses a fixed default point.
			if (latitude == 0 && longitude == 0) {
				if (flag_searching) {
					point2 = new GeoPoint(0, 0);
				} else {
					Log.v("jj", "没有站点时，默认显示到合肥");
					point2 = new GeoPoint(31868414, 117293622);
				}
			} else {
				// Degrees are scaled by 1e6 and cut to int microdegrees, so 31.868414 becomes
				// 31868414.
				point2 = new GeoPoint((int) (latitude * 1e6),
						(int) (longitude * 1e6));
			}
			mMapController.setCenter(point2);
			if (flag_zoom_max) {
				mMapController.setZoom(15);
			} else {
				mMapController.setZoom(13);
			}
			// Redrawn after centring, so the zoom and search-popup steps in initOverlay act on the
			// new centre.
			initOverlay();
		}
		// Fills the area dialog's list. The area button sends 200 before it assigns
		// listViewDindan, which works because the message is handled only after that click handler
		// returns.
		if (msg.what == 200) {
			ArrayAdapter<String> adapterDindan = new ArrayAdapter<String>(this,
					R.layout.spinner_testcolor, quyu_List);
			listViewDindan.setAdapter(adapterDindan);
		}
		if (msg.what == 6) {
			doSerondRequest();
		}
		if (msg.what == 7) {
			// Centres on the first station of the current list; the list must not be empty when 7
			// is sent.
			latitude = Double.parseDouble(stationInfos_List.get(0).getLatitude());
			longitude = Double.parseDouble(stationInfos_List.get(0).getLongitude());
		}
		// Sent when the project has no stations: the markers are cleared and a toast says so.
		if (msg.what == 8) {

			clearOverlay(null);

			Toast.makeText(LocActivity3.this, "您所在的项目没有已添加的站点。",
					Toast.LENGTH_SHORT).show();
		}
		if (msg.what == 9) {
			initOverlay();
		}
		// Shows the search results. With no names, a single "no station, create one now" entry is
		// shown, and its click opens Activity_BuildStation in create mode, empties the box and
		// hides the list. Otherwise a new adapter is set and setListViewListener attaches the
		// normal item click.
		if (msg.what == 15) {
			flag_xianshi = true;
			if (adapter == null) {
				adapter = new ArrayAdapter<String>(this, R.layout.search_item,
						R.id.data_item, stationnames);
				search_station_ListView.setAdapter(adapter);
			}
			if (stationnames == null || stationnames.size() == 0) {
				stationnames = new ArrayList<String>();
				stationnames.add("暂无站点，马上建站");
				adapter = new ArrayAdapter<String>(this, R.layout.search_item,
						R.id.data_item, stationnames);
				search_station_ListView.setAdapter(adapter);
				search_station_ListView.setVisibility(View.VISIBLE);
				search_station_ListView.setOnItemClickListener(null);
				search_station_ListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								Intent intent = new Intent(LocActivity3.this,
										Activity_BuildStation.class);
								intent.putExtra("type", "create");
								LocActivity3.this.startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
								search_station_EditText.setText("");
								handler.sendEmptyMessage(16);
							}
						});
			} else {
				adapter = new ArrayAdapter<String>(this, R.layout.search_item,
						R.id.data_item, stationnames);
				search_station_ListView.setAdapter(adapter);
				search_station_ListView.setVisibility(View.VISIBLE);
				search_station_ListView.setOnItemClickListener(null);
				setListViewListener();
			}
		}
		// Rebuilds the list adapter from the current names without changing the list's visibility.
		if (msg.what == 789) {
			adapter = new ArrayAdapter<String>(this, R.layout.search_item,
					R.id.data_item, stationnames);
			search_station_ListView.setAdapter(adapter);
		}
		// Hides the search list. The keyboard is hidden only when some view has focus, because the
		// window token is taken from it.
		if (msg.what == 16) {
			flag_xianshi = false;
			// With no view focused there is no keyboard to hide.
			if (this != null && !this.isFinishing() && this.getCurrentFocus() != null) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			search_station_ListView.setVisibility(View.GONE);
		}
		if (msg.what == 18) {
			Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络", 0).show();
		}
		// Emptying the box also runs the TextWatcher with an empty key, which sends 16, so the
		// list ends up hidden again.
		if (msg.what == 19) {
			flag_xianshi = true;
			search_station_EditText.setText("");
		}
		if (msg.what == 20) {
			clearOverlay(null);
		}
		// Refreshes the map from a new thread after 1.5 seconds, rebuilds the list adapter through
		// 789 and reports that nothing matched.
		if (msg.what == 21) {
			new Thread() {
				public void run() {
					try {
						Thread.currentThread().sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mMapView.refresh();
				};
			}.start();
			handler.sendEmptyMessage(789);
			Toast.makeText(getApplicationContext(), "没有符合查询条件的数据", 0).show();
		}
		if (msg.what == 22) {
			Toast.makeText(getApplicationContext(), "请输入查询内容", 0).show();
		}
		// Writes the chosen name into the box. The TextWatcher finds it equal to temp_search,
		// which setListViewListener set just before, so it hides the list instead of searching.
		if (msg.what == 777) {
			search_station_EditText.setText(stationnames.get(index1));
			handler.sendEmptyMessage(16);
		}
		if (msg.what == 778) {
			// Labels the area with its station count, for example "A(12)" for 12 stations.
			area_Info_TextView.setText(pname + "(" + stationInfos_List.size() + ")");
		}
		
		if (msg.what == 779) {
			area_Info_TextView.setText(pname + "(0)");
		}
		
		if (msg.what == 780) {
			area_Info_TextView.setText(pname);
		}
		if (msg.what == 32) {
			Toast.makeText(getApplicationContext(), "服务器返回数据异常!", 0).show();
		}

	}


	@Override
	public void onDestroy() {
		// Turns off the compass sensor of the location overlay before the map view is destroyed.
		if (myLocationOverlay != null) {
			myLocationOverlay.disableCompass();
		}
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		// Resets shared Constacts counters and clears the static instance, so getInstance returns
		// null from now on.
		Constacts.zongdenglu = -1;
		Constacts.yueqinadao = -1;
		Constacts.jianrizhi = -1;
		Constacts.remark = null;
		locActivity3 = null;
		stopScreenBroadcastReceiver();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The map view is resumed first. The server tips, the local unsent-report count and the
		// badge are then refreshed each time the screen comes back.
		if (mMapView != null) {
			mMapView.onResume();
		}
		initNetwork_getTip();
		searchNotSubmitReportCount();
		if (notSubmitReportCount > 0) {
			my_h_ImageView.setVisibility(View.VISIBLE);
		} else {
			my_h_ImageView.setVisibility(View.INVISIBLE);
		}
		// Rejected reports also show the badge.
		if (Config.hasInvalidReport) {
			my_h_ImageView.setVisibility(View.VISIBLE);
		}

		super.onResume();
	}

	/**
	 * 查询后台待录入的报告数与检查数，更新提示标记
	 */
	private void initNetwork_getTip() {
		// Sends key and pid. The response fields "reports" and "checks" switch the report badge
		// bg_h_ImageView and the quality-check badge zj_h_ImageView on when above 0. A missing
		// field raises JSONException and a data-error toast.
		String url = ProcessorHandler.HTTP+ "/iSite/phone4_0!getWaitInputTips.action?key="+ Config.KEY + "&pid=" + pid;
		get(url, new MyJsonResponseHandler(url, locActivity3, "utf-8") {
			@Override
			public void onExecute(JSONObject response) {
				super.onExecute(response);
				try {
					int count1 = response.getInt("reports");
					if (count1 > 0) {
						bg_h_ImageView.setVisibility(View.VISIBLE);
					} else {
						bg_h_ImageView.setVisibility(View.INVISIBLE);
					}

					int count2 = response.getInt("checks");
					if (count2 > 0) {
						zj_h_ImageView.setVisibility(View.VISIBLE);
					} else {
						zj_h_ImageView.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
		});



	}

	public void initView(View view) {
		// 配置底部点击事件图标
		zj_h_ImageView = (ImageView) view.findViewById(R.id.zj_h_ImageView);
		my_h_ImageView = (ImageView) view.findViewById(R.id.my_h_ImageView);
		qiandao_LinearLayout = (LinearLayout) view
				.findViewById(R.id.qiandao_LinearLayout);
		baogao_LinearLayout = (LinearLayout) view
				.findViewById(R.id.baogao_LinearLayout);
		zhijian_LinearLayout = (LinearLayout) view
				.findViewById(R.id.zhijian_LinearLayout);
		quzhe_LinearLayout = (LinearLayout) view
				.findViewById(R.id.quzhe_LinearLayout);

		fenxiang_LinearLayout = (LinearLayout) view
				.findViewById(R.id.fenxiang_LinearLayout);
		qiandao_LinearLayout.setOnClickListener(this);
		baogao_LinearLayout.setOnClickListener(this);
		zhijian_LinearLayout.setOnClickListener(this);
		quzhe_LinearLayout.setOnClickListener(this);
		fenxiang_LinearLayout.setOnClickListener(this);
		stationInfo_LinearLayout=(LinearLayout ) view
				.findViewById(R.id.stationInfo_LinearLayout);
		stationInfo_LinearLayout.setOnClickListener(this);
		bg_h_ImageView = (ImageView) view.findViewById(R.id.bg_h_ImageView);
		bg_LinearLayout = (LinearLayout) view.findViewById(R.id.bg_LinearLayout);
		zj_LinearLayout = (LinearLayout) view.findViewById(R.id.zj_LinearLayout);

		bg_LinearLayout.setOnClickListener(this);
		zj_LinearLayout.setOnClickListener(this);
		mMapView = (MapView) view.findViewById(R.id.bmapsView);
		nav_delete_Button=(Button) view.findViewById(R.id.nav_delete_Button);
		search_station_ListView = (ListView) view
				.findViewById(R.id.search_station_ListView);
		area_Info_TextView = (TextView) view
				.findViewById(R.id.area_Info_TextView);
		// On the first create pname is still empty here, because initFirstResult runs later;
		// message 780 fills the label afterwards.
		area_Info_TextView.setText(pname);// 设置区域信息
		search_station_ListView.setVisibility(View.GONE);

		location = (ImageView) view.findViewById(R.id.toLocation_ImageView);

		zhandian_tupian_ImageView = (ImageView) view
				.findViewById(R.id.zhandian_tupian_ImageView);

		qd_TextView = (TextView) view.findViewById(R.id.qd_TextView);
		my_TextView = (TextView) view.findViewById(R.id.my_TextView);
		qd_ImageView = (ImageView) view.findViewById(R.id.qd_ImageView);
		my_ImageView = (ImageView) view.findViewById(R.id.my_ImageView);
		qd_LinearLayout = (LinearLayout) view.findViewById(R.id.qd_LinearLayout);
		my_LineearLayout = (LinearLayout) view
				.findViewById(R.id.my_LineearLayout);
		pop_layout_loc = (LinearLayout) view.findViewById(R.id.pop_layout_loc);
		zhanming_TextView = (TextView) view
				.findViewById(R.id.zhandianmingcheng_TextView);
		zhanhao_TextView = (TextView) view.findViewById(R.id.zhanhao_TextView);
		zhanzhi_TextView = (TextView) view.findViewById(R.id.zhanzhi_TextView);

		zoomin_ImageView = (ImageView) view.findViewById(R.id.zoomin_ImageView);
		zoomout_ImageView = (ImageView) view
				.findViewById(R.id.zoomout_ImageView);

		search_start_ImageButton = (ImageButton) view
				.findViewById(R.id.search_start_ImageButton);
		change_area_ImageButton = (ImageButton) view
				.findViewById(R.id.change_area_ImageButton);
		search_station_EditText = (TextView) view
				.findViewById(R.id.search_station_EditText);
		// Opens the search screen for a result. onActivityResult checks for result code 500 and a
		// "bean" extra, not for request code 500.
		search_station_EditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(locActivity3,
						Activity_Search.class);
				intent.putExtra("projectID", pid);
				System.out.println("项目id是  " + pid);
				intent.putExtra("projectName", pname);
				LocActivity3.this.startActivityForResult(intent, 500);

			} // 搜索框的

		});
		btn_more_new = (Button) view.findViewById(R.id.btn_more_new);
		group = (LinearLayout) view.findViewById(R.id.group);
		not_submit = (LinearLayout) view.findViewById(R.id.not_submit);
		about_us = (LinearLayout) view.findViewById(R.id.about_us);
		nominate = (LinearLayout) view.findViewById(R.id.nominate);
		loginout_Button = (Button) view.findViewById(R.id.btn_loginout);
		top = (RelativeLayout) view.findViewById(R.id.top);
		setListViewListener();
		qd_LinearLayout.setOnClickListener(this);
		my_LineearLayout.setOnClickListener(this);
		// Each change clears both result lists. Text equal to the last chosen name, or empty text,
		// only hides the list. Any other text starts a thread that waits one second and then
		// searches with the current search_Key. Typing "a" and then "b" within that second usually
		// gives a single search for "ab".
		search_station_EditText
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

						// New lists for each keystroke; dorequest50stationBySearchKey appends its
						// results into them.
						stationnames = new ArrayList<String>();
						stationInfos_for_search = new ArrayList<StationRequestBean>();
						search_Key = s.toString();
						if (!search_Key.equals("") && !temp_search.equals("")
								&& search_Key.equals(temp_search)) {
							handler.sendEmptyMessage(16);
						} else if(search_Key.equals("")){
							Log.v("jj", "关键字为空，隐藏");
							handler.sendEmptyMessage(16);
						} else{
							final String temp = search_Key;
							if (!isWaiting) {
								new Thread() {
									@Override
									public void run() {
										String key = temp;
										isWaiting = true;
										try {
											Thread.currentThread();
											Thread.sleep(1000);// 阻塞1s
										} catch (InterruptedException e) {

											e.printStackTrace();
										}
										// key and temp hold the same value captured when the
										// thread started, so the search always runs; the request
										// itself reads the newer search_Key.
										if (key.equals(temp)) {
											dorequest50stationBySearchKey();
											isWaiting = false;
										} else if(key.equals("")){
											handler.sendEmptyMessage(16);
										}
									}

								}.start();

							}
						}
					}
				});

		zoomin_ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Zooms, then schedules a bounds scan, so the stations for the new view are
				// fetched once the map settles.
				mMapView.getController().zoomIn();

				testPxToGeo();
			}
		});
		zoomout_ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMapView.getController().zoomOut();
				testPxToGeo();
			}
		});

		loginout_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation before logoting clears auto-login and returns to the login
				// screen.
				new AlertDialog.Builder(LocActivity3.this)
						.setIcon(R.drawable.alert)
						.setTitle(R.string.suretologout)
						.setPositiveButton(R.string.sure,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										logoting();
										dialog.dismiss();
									}
								})
						.setNegativeButton(R.string.cancle,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			}

		});
		location.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearOverlay(null);
				isNavigation = false;
				flag_zoom_max = true;
				flag_mOverlay = true;
				
				SharedPreferences sp = DemoApplication.getInstance()
						.getSp_Localtion();
				// Reads the last saved position as strings. The default is Double.MIN_VALUE as
				// text, "4.9E-324", so a missing key reads as the sentinel and is reported as a
				// failed location. No new fix is requested.
				if (sp.getString("latitude", Double.MIN_VALUE + "").equals(
						Double.MIN_VALUE + "")
						|| sp.getString("longitude", Double.MIN_VALUE + "")
								.equals(Double.MIN_VALUE + "")) {
					JToast.show(getApplicationContext(), "定位失败");
				} else {
					double latitude = Double.parseDouble(sp.getString(
							"latitude", "1"));// 纬度
					double longitude = Double.parseDouble(sp.getString(
							"longitude", "1"));// 经度
					GeoPoint mGeoPoint = new GeoPoint((int) (latitude * 1E6),
							(int) (longitude * 1E6));
					// Replaces the location overlay with one at the saved position, swapping out
					// the old one the same way setNewLocation does, and then redraws the station
					// markers.
					myLocationOverlay = new locationOverlay(mMapView);
					LocationData locData = new LocationData();
					locData.latitude = latitude;
					locData.longitude = longitude;
					myLocationOverlay.setData(locData);
					if(myOldLocationOverlay!=null){
						myOldLocationOverlay.disableCompass();
					}
					if(myOldLocationOverlay!=null&&mMapView.getOverlays().contains(myOldLocationOverlay)){
						mMapView.getOverlays().remove(
								myOldLocationOverlay);
						Log.v("jj","已有定位图层");
					}
					mMapView.getOverlays().add(myLocationOverlay);
					myOldLocationOverlay = myLocationOverlay;
					myLocationOverlay.enableCompass();
					mMapView.getController().animateTo(mGeoPoint);
					System.out.println("中心点为：" + mGeoPoint.toString());

					initOverlay();
				}
			}
		});

		// Kept in areaListener so the area label below opens the same dialog.
		change_area_ImageButton.setOnClickListener(areaListener=new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(16);
				InputMethodManager imm = (InputMethodManager) LocActivity3.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (LocActivity3.this.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(
							LocActivity3.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				View sViewDindan = (View) LayoutInflater.from(
						LocActivity3.this).inflate(R.layout.isite_quyu, null);// 为了获取这个布局;
				handler.sendEmptyMessage(200);	
				listViewDindan = (ListView) sViewDindan
						.findViewById(R.id.listView1);
				dialogDindan = new AlertDialog.Builder(LocActivity3.this)
						.setView(sViewDindan).create();
				listViewDindan
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Clears the route and the markers, resets the lists and makes the
								// picked position the new project. Name and id are written to
								// Config and to the "quyu" preferences.
								clearRouteOverlayAndStopNav();
								clearOverlay(null);
								stationnames = new ArrayList<String>();

								stationInfos_List = new ArrayList<StationRequestBean>();

								// The ids were stored as an int plus "", so parsing them back
								// cannot fail.
								quyuId = Integer.parseInt(quyuId_List
										.get(position));
								quyu = quyu_List.get(position);
								pid=quyuId_List.get(position);
								pname=quyu_List.get(position);
								Config.select_area=quyu_List.get(position);//保存要设置的地区
								Config.select_area_ID=quyuId_List.get(position);
								System.out.println("区域ID:" + quyuId + "区域名称"
										+ quyu);
								SharedPreferences sp = getSharedPreferences(
										"quyu", MODE_PRIVATE);
								Editor editor = sp.edit();
								editor.putInt("quyuId", quyuId);
								editor.putString("quyu", quyu);
								editor.commit();
								handler.sendEmptyMessage(780);			
								flag_free_zoom = false;
								first = true;// 为了清理覆盖物
								stationnames = new ArrayList<String>();

								stationInfos_List = new ArrayList<StationRequestBean>();

								quyuId = Integer.parseInt(quyuId_List
										.get(position));
								quyu = quyu_List.get(position);
								pid=quyuId_List.get(position);
								pname=quyu_List.get(position);
								Config.select_area=quyu_List.get(position);//保存要设置的地区
								System.out.println("区域ID:" + quyuId + "区域名称"
										+ quyu);
								handler.sendEmptyMessage(780);			
								flag_free_zoom = false;
								first = true;// 为了清理覆盖物
								
								// 6 starts the background fetch and 5 then runs at once with an
								// empty list, clearing the map; the fetch sends its own 5 when its
								// data arrives.
								handler.sendEmptyMessage(6);

								handler.sendEmptyMessage(5);

								dialogDindan.dismiss();

							}

						});
				dialogDindan.show();
			}
		});
		area_Info_TextView.setOnClickListener(areaListener);
		search_start_ImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toSearchStation();
			}
		});
		// 更多选项：弹出工作菜单
		btn_more_new.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the station bubble before showing the work menu at the bottom of the
				// screen.
				mMapView.removeView(viewCache);
				new PopWindow_Work(LocActivity3.this).showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});

		not_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		about_us.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LocActivity3.this,
						AboutActivity.class);// 关于
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				group.setVisibility(View.GONE);
				flag_group = false;
			}
		});//关于
		nominate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		nav_delete_Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the planned route, stops the location client and resets the zoom.
				clearRouteOverlayAndStopNav();
			}
		});

	}

	private void toSearchStation() {
		// 19 is queued first so the box is emptied on the UI thread. The thread then clears the
		// markers, sets the zoom, popup and search flags and sends 5, whose redraw taps the marker
		// matching temp_search_id.
		handler.sendEmptyMessage(19);
		new Thread() {
			
			@Override
			public void run() {
				if (flag_overlay) {
					if (search_station_EditText.getText().equals("")) {
						handler.sendEmptyMessage(22);
					} else {
						handler.sendEmptyMessage(20);
						flag_zoom_max = true;
						flag_showPop = true;
						flag_searching=true;
						handler.sendEmptyMessage(5);
						// Makes that redraw scan the bounds again after the map moves to the
						// result.
						shuaxinditu=true;
					}
				} else {
					handler.sendEmptyMessage(21);
				}
			}
		}.start();
	}

	private void setListViewListener() {
		// The clicked position indexes stationInfos_for_search. A position past its end returns
		// without action; otherwise the station's name, id and coordinates become the search
		// target before 777 and toSearchStation run.
		search_station_ListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (stationInfos_for_search != null) {
					for (int i = 0; i < stationInfos_for_search.size(); i++) {
						Log.v("jj", "stationInfos_for_search :"
								+ stationInfos_for_search.get(i));
					}
					index1 = arg2;
					try {
						temp_search = stationInfos_for_search.get(arg2)
								.getName();
						temp_search_id = stationInfos_for_search.get(arg2)
								.getId();
					} catch (IndexOutOfBoundsException e) {
						return;
					}
					Log.v("jj", "选择：" + temp_search);
					latitude = Double.parseDouble(stationInfos_for_search
							.get(arg2).getLatitude());
					longitude = Double.parseDouble(stationInfos_for_search
							.get(arg2).getLongitude());
				}
				handler.sendEmptyMessage(777);
				toSearchStation();

			}
		});
	}

	
	
	/**
	 * 初始化 首次加载获取的区域信息
	 */
	private void initFirstResult() {
		System.out.println("Config.projects"+Config.projects);
			// Config.projects is a JSON array of objects with "name" and "id", read into two
			// parallel lists and published to Config. The default project from Config becomes pid
			// and pname.
			if (Config.projects != null && Config.projects.length() > 0) {
				for (int i = 0; i < Config.projects.length(); i++) {
					try {
						quyu_List.add(Config.projects.getJSONObject(i).getString(
								"name"));
						quyuId_List.add(Config.projects.getJSONObject(i).getInt(
								"id") + "");
					} catch (JSONException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					}
				}
				// 缓存数据区域信息
				Config.quyuid_List = quyuId_List;
				Config.quyu_List = quyu_List;
				Config.select_area =Config.defaultProject ;
				Config.select_area_ID =Config.defaultProjectID+"" ;
				Config.select_Department =Config.defaultDepartment ;
				Config.select_DepartmentID = Config.defaultDepartmentID;
				pid =  Config.defaultProjectID +"";
				pname = Config.defaultProject;
		}else{
			// With no projects, a single "无" entry with id "0" is used, so pid and pname are never
			// empty and 5 centres the map on the default point.
			Config.quyu_List.add("无");
			Config.quyuid_List.add("0");
			pid = "0";
			pname = "无";
			quyu_List.add("无");
			quyuId_List.add("0");
			handler.sendEmptyMessage(5);
			return;
		}
	}

	
	/**
	 * 发送第二次请求 获取选择的站点信息
	 * */
	public void doSerondRequest() {
		// Returns without action while pid or pname is empty. Otherwise stations are fetched on a
		// new thread, and the random-sampling upload runs on the calling thread.
		if(!pid.equals("")&&pid!=null&&!pname.equals("")&&pname!=null){
		Log.v("jj", "in doSecondRequest pid is:" + pid);
		Log.v("jj", "in doSecondRequest pname is:" + pname);
		// 第二次请求
		new Thread() {
			public void run() 
			{
				try {
					String result1 = LocService.request1(LocActivity3.this,
							pid, pname, handler).trim();
					// Re-armed for every load, so the first settled bounds check after it only
					// records the view and does not fetch again.
					flag_isFirst_request_old_stations = true;
					// An empty body or "[]" counts as no stations.
					if (!result1.equals("") && !result1.equals("[]")) {
						System.out.println(result1);
						Log.v("jj", "····");
						Type sType = new TypeToken<ArrayList<StationRequestBean>>() {
						}.getType();
						Gson gson = new Gson();
						Log.v("jj", "····");
						Log.v("jj", "····");
						stationInfos_List = gson.fromJson(result1.trim(), sType);
						
						stationInfos_List1 = new ArrayList<StationRequestBean>();
						// stationInfos_List1 ends up pointing at the same list object as
						// stationInfos_List; the ArrayList made just before is dropped.
						stationInfos_List1 = stationInfos_List;
						
						Log.v("jj",
								"in Second stationInfos_List is:"
										+ String.valueOf(stationInfos_List));
						int count = 0;
						for(int i = 0;i<stationInfos_List.size();i++)
						{
							LocationBean lBean=new LocationBean();
							lBean.setLatitude(Double.parseDouble(stationInfos_List.get(i).getLatitude()));
							lBean.setLongitude(Double.parseDouble(stationInfos_List.get(i).getLongitude()));
							stationsLocation.add(lBean);
							// Each element carries the total, so count ends as the last element's
							// value and is saved as "totalCount" in the "isiteShu" preferences.
							count = stationInfos_List.get(i).getTotalCount();
						}
						System.out.println("总站点数量是   safu8asfu   "+count);
						SharedPreferences sp = getSharedPreferences("isiteShu", Context.MODE_PRIVATE);
						sp.edit().putInt("totalCount", count).commit();
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
							}
						});
						
						// 通知UI线程 绘制覆盖物
						handler.sendEmptyMessage(780);
						// The first station becomes the point that message 5 centres on.
						StationRequestBean LocationBean = stationInfos_List
								.get(0);
						longitude = Double.parseDouble(LocationBean.getLongitude());
						latitude = Double.parseDouble(LocationBean.getLatitude());

						System.out.println(LocationBean.getAddress());
						System.out.println(latitude);
						System.out.println(longitude);
						
						// Waits in 200 ms steps until initBaiduMap on the UI thread has set the
						// controller, so message 5 never runs without it.
						while (mMapController == null) {
							Thread.currentThread().sleep(200);
						}
						flag_overlay = true;
						flag_free_zoom = true;
						first = false;
						gangjinlai = true;
						handler.sendEmptyMessage(5);
						
					} else {
						
						// With no stations, flag_overlay becomes false so initOverlay adds no
						// markers; 780 shows the project name without a count.
						stationInfos_List = new ArrayList<StationRequestBean>();
						flag_free_zoom = true;
						flag_overlay = false;
						first = false;
						handler.sendEmptyMessage(780);
						handler.sendEmptyMessage(5);
					}
					
					Log.v("jj", "开始请求区域信息");
					// The area list is requested after the stations. The two lists are replaced
					// only when they already hold entries, so after each call they hold exactly
					// this response.
					String result2 = LocService
							.getQuYu_AddReport(LocActivity3.this,
									handler);
					
					if (!result2.equals("") && !result2.equals("[]")) {
						System.out.println(result2);
						Log.v("jj", result2);
						Type sType2 = new TypeToken<ArrayList<AreaBean>>() {
						}.getType();
						Gson gson = new Gson();
						List<AreaBean> quyu = new ArrayList<AreaBean>();
						quyu = gson.fromJson(result2, sType2);
						
						if (quyu_List_Area.size() > 0) {
							quyu_List_Area = new ArrayList<String>();
							quyuid_List_Area = new ArrayList<String>();
						}
						
						for (int i = 0; i < quyu.size(); i++) {
							Log.v("jj", "遍历获得的区域名称:"+quyu.get(i).getPname());
							quyu_List_Area.add(quyu.get(i).getPname());
							Log.v("jj", "添加的区域名称:"+quyu.get(i).getPname());
							quyuid_List_Area.add(quyu.get(i).getPid());
						}
					}
				} catch (ClientProtocolException e) {
					// Network failures show the network toast (18) and malformed JSON the data
					// toast (32); other exceptions are only printed.
					handler.sendEmptyMessage(18);
				} catch (IOException e) {
					handler.sendEmptyMessage(18);
				} catch (JsonSyntaxException j) {
					handler.sendEmptyMessage(32);
					
					j.printStackTrace();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
		try {
			// Errors from the upload's database and JSON steps are caught and printed here, so
			// they never stop the station request.
			initNetWork();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		}
		
	}

	private void initNetWork() throws SQLException, NumberFormatException, JSONException {
		// Uploads the random-sampling rows not yet marked uploaded. Each row is marked in memory
		// first, but rows are written back only when the server's head.status is 1, so after a
		// failed upload they are sent again on the next call.
		String url = ProcessorHandler.HTTP+"/iSite/phone3_74!submitRandomSampling.action?key="+Config.KEY;
		final RequestParams params = new RequestParams();
	    JSONArray data = new JSONArray();
		
	    final Dao<RandomSimpleBean, Integer> dao = DemoApplication.getInstance().dataHelper_RandomSample.getDao(RandomSimpleBean.class);

		List<RandomSimpleBean> list = dao.queryBuilder().where().eq("isUpload", false).query();
	     if(list.size()==0){
			return;
			}
	     else{
	    	for (int i = 0; i <list.size() ; i++) {
	    		list.get(i).setUpload(true);
	    		JSONObject json = new JSONObject();
	    		RandomSimpleBean r = list.get(i);
	    		// A null user code is sent as 0; a non-numeric one throws NumberFormatException to
	    		// the caller.
	    		json.put("userCode", Integer.parseInt(r.getUserCode()!=null?r.getUserCode():"0"));
	    		json.put("time", r.getTime());
	    		json.put("latitude", r.getLatitude());
	    		json.put("longitude", r.getLongitude());
	    		json.put("address", r.getAddress());
	    		json.put("deviceType", r.getDevice());
	    		data.put(json);
			}
	     final List<RandomSimpleBean> list2 = list;	    		     
	     // All rows go in one form parameter, "data", as a JSON array string.
	     params.put("data", data.toString());
		post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				int status_upload;
				try {
					status_upload = response.getJSONObject("head")
					.getInt("status");
					if (status_upload==1) {
						for (int i = 0; i <list2.size() ; i++) {
							dao.update(list2.get(i));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}				
			}			
		});
			
	     }
		
		
	}

	public void dorequest50station()
	{
		new Thread() {
			public void run() 
			{
				try {
					String result1 = LocService
							.request2(LocActivity3.this,
									pid, pname, handler)
							.trim();					
					if (!result1.equals("") && !result1.equals("[]")) 
					{
						System.out.println(result1);
						Log.v("jj", "····");
						Type sType = new TypeToken<ArrayList<StationRequestBean>>() {
						}.getType();
						Gson gson = new Gson();
						Log.v("jj", "····");
						Log.v("jj", "····");
						stationInfos_List = gson.fromJson(result1.trim(), sType);
						
						stationInfos_List1 = new ArrayList<StationRequestBean>();
						
						Log.v("jj",
								"in Second stationInfos_List is:"
										+ String.valueOf(stationInfos_List));
						for(int i = 0;i<stationInfos_List.size();i++)
						{
							LocationBean lBean=new LocationBean();
							lBean.setLatitude(Double.parseDouble(stationInfos_List.get(i).getLatitude()));
							lBean.setLongitude(Double.parseDouble(stationInfos_List.get(i).getLongitude()));
							stationsLocation.add(lBean);
							stationInfos_List1.add(stationInfos_List.get(i));
						}
						
						// 通知UI线程 绘制覆盖物
						handler.sendEmptyMessage(780);
						if(stationInfos_List.size()>0)
						{
							StationRequestBean LocationBean = stationInfos_List
									.get(0);
							longitude = Double.parseDouble(LocationBean
									.getLongitude());
							latitude = Double.parseDouble(LocationBean.getLatitude());

							System.out.println(LocationBean.getAddress());
							System.out.println(latitude);
							System.out.println(longitude);
							
							// Waits for the map controller, as doSerondRequest does, before
							// queuing the redraw.
							while (mMapController == null) {
								Thread.currentThread().sleep(200);
							}
							flag_overlay = true;
							flag_free_zoom = true;
							first = false;
							handler.sendEmptyMessage(9);
						}		
					} else {
						
						// An empty view clears the list and marks that no markers should be drawn,
						// then queues the redraw.
						stationInfos_List = new ArrayList<StationRequestBean>();
						flag_free_zoom = true;
						flag_overlay = false;
						first = false;
						handler.sendEmptyMessage(780);
						handler.sendEmptyMessage(9);
					}

				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(18);
				}
				catch (JsonSyntaxException j) {
					handler.sendEmptyMessage(32);
					
					j.printStackTrace();
				} catch (IOException e) {
					handler.sendEmptyMessage(18);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			};
		}.start();		
	}

	public void dorequest50stationBySearchKey() {

		new Thread() {
			public void run() {
				try {
					String result2 = LocService
							.request3(LocActivity3.this,
									pid,pname,search_Key, handler).trim();
					if (!result2.equals("") && !result2.equals("[]")) {
						System.out.println(result2);
						Log.v("jj", "····");
						Type sType = new TypeToken<ArrayList<StationRequestBean>>() {
						}.getType();
						Gson gson = new Gson();
						Log.v("jj", "····");
						Log.v("jj", "····");
						stationInfos_List = gson.fromJson(result2.trim(), sType);
													
						Log.v("jj",
								"in Second stationInfos_List is:"
										+ String.valueOf(stationInfos_List));
						
						// Parsed results are shown with 15, and an empty parsed list hides the
						// list with 16. An empty or "[]" reply also sends 15, which shows the
						// create-a-station entry because stationnames is empty.
						if(stationInfos_List!=null&&stationInfos_List.size()!=0){
							for(int i = 0;i<stationInfos_List.size();i++)
							{
								stationInfos_for_search.add(stationInfos_List.get(i));
								stationnames.add(stationInfos_List.get(i).getName());
								
							}
							
							flag_overlay = true;
							// 通知UI线程 绘制数据
							handler.sendEmptyMessage(15);
							
							if(stationnames.size()==0)
								handler.sendEmptyMessage(16);
						}else{
							handler.sendEmptyMessage(16);
						}
					} else {
						handler.sendEmptyMessage(15);
					}

				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(18);
				} catch (IOException e) {
					handler.sendEmptyMessage(18);
				} catch (JsonSyntaxException j) {
					handler.sendEmptyMessage(32);
					j.printStackTrace();
				}
			};
		}.start();
	}

	
	/** 退出登录 */
	private void logoting() {
		// Turns off auto-login in the "Vehicle" preferences and clears the cached avatar before
		// returning to login and finishing this screen.
		SharedPreferences sp = getSharedPreferences("Vehicle",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("autologin", false);
		editor.commit();
		Activity_Mine.touxiang = null;
		// 跳转到登录界面
		gotoLoginView();
		finish();
	}

	
	/** 跳转到登录界面 */
	protected void gotoLoginView() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing LoginActivity in the
		// task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	
	/**
	 * GET 请求指定地址，并把返回内容解析为 JSONArray
	 */
	protected JSONArray httpClientConn(String urlString) {
		// Returns the parsed array only for status 200. Network or JSON errors return null, so
		// callers must expect null.
		JSONArray object = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(urlString);
		httpget.addHeader("Content-type", "application/json;charset=UTF-8");
		HttpResponse response = null;
		HttpEntity resEntity = null;
		InputStream inputStream = null;
		StringBuilder total = new StringBuilder();
		BufferedReader reader = null;
		try {
			if (httpclient.execute(httpget).getStatusLine().getStatusCode() == 200) {
				response = httpclient.execute(httpget);
				resEntity = response.getEntity();
				inputStream = resEntity.getContent();
				String s = null;
				reader = new BufferedReader(new InputStreamReader(inputStream,
						"UTF-8"));
				s = reader.readLine();
				while (null != s) {
					// Lines are joined without separators before parsing, which JSON syntax
					// tolerates.
					total.append(s);
					s = reader.readLine();
				}
				System.out.println("区域查询结果是："+total.toString());

				object = new JSONArray(total.toString());
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Builds a new marker overlay from stationInfos_List and swaps it in for the old one. It then
	 * rebuilds the bubble and popup, applies the zoom rules and taps a pending search result.
	 * Message 5 calls it after centring and message 9 calls it alone.
	 */
	public void initOverlay() {
	
		// Kept so the old overlay can be removed once the new one is attached.
		oldMOverlay = mOverlay;
		
		// The overlay's default marker is a water-marked station icon with empty text.
		mOverlay = new MyOverlay(ImageUtils.addWaterMark(getApplicationContext(),
				getResources().getDrawable(R.drawable.ico_dianxin), ""), mMapView);// 基站
			
		mOverlay2 = new MyOverlay(getResources().getDrawable(R.drawable.icon_geo),
				mMapView);// 我的位置

		System.out.println("执行到这");
		Log.v("jj", "执行到这");
		
		if (flag_overlay) {
			Log.v("jj", "进入");
			if (stationInfos_List == null) {
				stationInfos_List = new ArrayList<StationRequestBean>();
			}
			// One item per station, in list order, at the station's coordinates in microdegrees.
			// The marker is picked from the operator text, tested for three operator names in
			// order, then from the type, then for types 1 and 6 from colorstate 0 to 3. Types 2 to
			// 5 get a fixed icon for any operator.
			for (int i = 0; i < stationInfos_List.size(); i++) {
				GeoPoint p = new GeoPoint(
						(int) (Double.parseDouble(stationInfos_List.get(i)
								.getLatitude()) * 1e6),
						(int) (Double.parseDouble(stationInfos_List.get(i)
								.getLongitude()) * 1e6));
				OverlayItem item = new OverlayItem(p, "", "");
				// Text that names several operators gets the marker of the first name matched, in
				// the order tested here.
				if (stationInfos_List.get(i).getOperators().contains("移动")) {
					switch (stationInfos_List.get(i).getType()) {
					case 1:
						switch (stationInfos_List.get(i).getColorstate()) {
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
						item.setMarker(getResources().getDrawable(
								R.drawable.jifang));
						break;
					case 3:
						item.setMarker(getResources().getDrawable(
								R.drawable.banshichu));
						break;
					case 4:
						item.setMarker(getResources().getDrawable(
								R.drawable.cangku));
						break;
					case 5:
						item.setMarker(getResources().getDrawable(
								R.drawable.bangongshi));
						break;
					case 6:
						switch (stationInfos_List.get(i).getColorstate()) {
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
				} else if (stationInfos_List.get(i).getOperators()
						.contains("联通")) {
					switch (stationInfos_List.get(i).getType()) {
					case 1:
						switch (stationInfos_List.get(i).getColorstate()) {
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
						item.setMarker(getResources().getDrawable(
								R.drawable.jifang));
						break;
					case 3:
						item.setMarker(getResources().getDrawable(
								R.drawable.banshichu));
						break;
					case 4:
						item.setMarker(getResources().getDrawable(
								R.drawable.cangku));
						break;
					case 5:
						item.setMarker(getResources().getDrawable(
								R.drawable.bangongshi));
						break;
					case 6:
						switch (stationInfos_List.get(i).getColorstate()) {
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
				} else if (stationInfos_List.get(i).getOperators()
						.contains("电信")) {
					switch (stationInfos_List.get(i).getType()) {
					case 1:
						switch (stationInfos_List.get(i).getColorstate()) {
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
						item.setMarker(getResources().getDrawable(
								R.drawable.jifang));
						break;
					case 3:
						item.setMarker(getResources().getDrawable(
								R.drawable.banshichu));
						break;
					case 4:
						item.setMarker(getResources().getDrawable(
								R.drawable.cangku));
						break;
					case 5:
						item.setMarker(getResources().getDrawable(
								R.drawable.bangongshi));
						break;
					case 6:
						switch (stationInfos_List.get(i).getColorstate()) {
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
				} else {
					// Other operator text gets only the type 2 to 5 icons; types 1 and 6 keep the
					// default marker.
					switch (stationInfos_List.get(i).getType()) {
					case 2:
						item.setMarker(getResources().getDrawable(
								R.drawable.jifang));
						break;
					case 3:
						item.setMarker(getResources().getDrawable(
								R.drawable.banshichu));
						break;
					case 4:
						item.setMarker(getResources().getDrawable(
								R.drawable.cangku));
						break;
					case 5:
						item.setMarker(getResources().getDrawable(
								R.drawable.bangongshi));
						break;
					default:
						break;
					}
				}
				// Exactly one item per station, in list order, so marker index i is list index i,
				// which onTap relies on.
				mOverlay.addItem(item);
			}
		}

		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());// 获得mOverlay里面的所有item
		// Stations exist but no markers were added, as when flag_overlay is false, so a redraw is
		// retried with 9 one second later.
		if (stationInfos_List != null
				&& stationInfos_List.size() != 0
				&& mOverlay != null
				&& mOverlay.size()==0) {

			 new Thread() {
				 public void run() {
				 try {
				 Thread.currentThread();
				 Thread.sleep(1000);
				 } catch (InterruptedException e) {
				 e.printStackTrace();
				 }
				 handler.sendEmptyMessage(9);
				 };
				 }.start();
		}

		// The old overlay is removed only if it is still attached; the new one is then added.
		if (flag_mOverlay && mOverlay != null && mMapView != null) {
			if(mMapView.getOverlays().contains(oldMOverlay)){
				mMapView.getOverlays().remove(oldMOverlay);
				System.out.println("有旧的站点图层");
			}
			mMapView.getOverlays().add(mOverlay);			
		}
			
		Log.v("jj", "overlay第一次刷新");
		mMapView.refresh();

		// 弹出泡泡图层，浏览节点时使用
		viewCache = getLayoutInflater().inflate(R.layout.pop_for_baidumap, null);
		stationName_TextView_pop = (TextView) viewCache
				.findViewById(R.id.stationName_TextView_pop);// 基站名称
		stationNo_TextView_pop = (TextView) viewCache
				.findViewById(R.id.stationNo_TextView_pop);// 基站编号
		stationAddress_TextView_pop = (TextView) viewCache
				.findViewById(R.id.stationAddress_TextView_pop);// 基站地址
		stationCount_TextView_pop = (TextView) viewCache
				.findViewById(R.id.stationCount_TextView_pop);// 设备数量
		lookStation_Button_pop = (Button) viewCache
				.findViewById(R.id.lookStation_Button_pop);// 查看基站设备
		stationLog_Button_pop = (Button) viewCache
				.findViewById(R.id.stationLog_Button_pop);// 基站日志
		to_here_Button_pop = (Button) viewCache
				.findViewById(R.id.to_here_pop);// 到这去按钮
		// Sets isNavigation, hides the bubble and starts this activity's client; the next fix, in
		// message 666, opens the navigation chooser.
		to_here_Button_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isNavigation = true;

				if (pop != null) {
					pop.hidePop();
					mMapView.removeView(viewCache);
				}

				if (mLocationClient != null) {
					if (!mLocationClient.isStarted()) {
						mLocationClient.start();// 开始定位
					}
				}

			}
		});
		lookStation_Button_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Opens the log screen for the station last tapped; stationID is set in onTap.
		stationLog_Button_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LocActivity3.this,
						StationRecords.class);
				intent.putExtra("stationID", stationID);
				mMapView.removeView(viewCache);
				Log.v("jj", "点击站点日志刷新");
				mMapView.refresh();
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		// Clicking the popup hides the search list, removes the bubble and clears the markers.
		PopupClickListener popListener = new PopupClickListener() {// 点击弹窗触发事件
			@Override
			public void onClickedPopup(int index) {
				handler.sendEmptyMessage(16);
				mMapView.removeView(viewCache);
				clearOverlay(null);
				Log.v("jj", "点击地图刷新");
				mMapView.refresh();
			}
		};
		pop = new PopupOverlay(mMapView, popListener);

		// Without free zoom the zoom is forced to 15 or 13. With free zoom the map is recentred on
		// the last recorded centre only when flag_free_center_point is set.
		if (!flag_free_zoom) {
			if (flag_zoom_max) {
				mMapController.setZoom(15);
			}else{
				mMapController.setZoom(13);
			}
		} else {
			if (flag_free_center_point) {
				mMapController.setCenter(center_GeoPoint);
				flag_free_zoom = true;
			}
		}
		// Both flags are reset, so later redraws keep the user's zoom unless a caller sets them
		// again.
		flag_zoom_max = false;
		flag_free_zoom = true;
		int index2;
		/**
		 * 搜索后，跳转进入地图之后第一刷新地图的时候叠加气泡到地图上
		 */
		if (flag_showPop&&!flag_searching) {
			index2 = -1;
			// Finds the last station whose id equals temp_search_id, taps it and clears the
			// target. When none matches, 21 reports no matching data.
			for (int i = 0; i < stationInfos_List.size(); i++) {
				Log.v("jj", "遍历stationInfos_List:"
						+ stationInfos_List.get(i).toString());
				Log.v("jj", "temp:" + temp_search);
				if (stationInfos_List.get(i).getId().equals(temp_search_id)) {
					Log.v("jj",
							"index1:" + String.valueOf(stationInfos_List.get(index1)));
					Log.v("jj",
							"index2:" + String.valueOf(stationInfos_List.get(i)));
					index2 = i;
				}
			}

			if (index2 != -1) {
    			Log.v("jj", "index2:" + index2 + "|" + String.valueOf(stationInfos_List.get(index2)));
				mOverlay.onTap(index2);
				Log.v("jj", "弹窗第:" + index2);
				temp_search = "";
				temp_search_id = "";
			} else {
				handler.sendEmptyMessage(21);
			}
		}
		
		// The block above runs only when flag_searching is false, and a tap there leaves it false,
		// so at most one of the two blocks taps a marker.
		if(flag_showPop&&flag_searching){
			index2=-1;
			for (int i = 0; i < stationInfos_List.size(); i++) {
				Log.v("jj", "遍历stationInfos_List:"
						+ stationInfos_List.get(i).toString());
				Log.v("jj", "temp:" + temp_search);
				if (stationInfos_List.get(i).getId().equals(temp_search_id)) {
					index2 = i;
				}
			}

			if (index2 != -1) {
				Log.v("jj", "index2:" + index2);
				mOverlay.onTap(index2);
				Log.v("jj", "弹窗第:" + index2);
				temp_search = "";
				temp_search_id = "";
			} else {
				handler.sendEmptyMessage(21);
			}
		}

		// A second map refresh is requested from a new thread after the popup work.
		new Thread() {
			public void run() {
				mMapView.refresh();
				Log.v("jj", "overlay第二次刷新");
			};
		}.start();
		// Cleared so later redraws, such as message 9, do not tap the search result again.
		flag_showPop = false;
		// 屏幕刷新
		if (shuaxinditu) {
			testPxToGeo();
			shuaxinditu = false;
		}

	}

	/**
	 * 清除覆盖物
	 */
	public void clearOverlay(View view) {
		// Empties the marker overlay, detaches it, hides the popup and removes the bubble; a null
		// mOverlay or mMapView is skipped.
		if (mOverlay != null&&mOverlay.size()!=0) {
			mOverlay.removeAll();
		}
		if (mMapView != null) {
			mMapView.getOverlays().remove(mOverlay);
			if (pop != null) {
				pop.hidePop();
			}
			mMapView.removeView(viewCache);
			Log.v("jj", "清除覆盖物刷新");
			mMapView.refresh();
		}
	}

	public void dismiss() {
		// Slides the panel down by its own height in 200 ms. Visibility is set to GONE first, and
		// the animation plays only when the panel was shown.
		Animation dismissAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		dismissAction.setDuration(200);
		pop_layout_loc.setVisibility(View.GONE);
		if (isShow) {
			pop_layout_loc.startAnimation(dismissAction);
		}
		isShow = false;
	}

	public void getStationsLocation() {
		// Runs the same project station request as onStart.
		doSerondRequest();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the map view's state along with the activity's.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * 检查版本更新
	 */
	public void banben() {

		// Hands the update check to UpdateManager.checkUpdateInfo.
		mUpdateManager = new UpdateManager(this);
		// 调用检查版本更新方法
		mUpdateManager.checkUpdateInfo();
	}

	/**
	 * Back is consumed here and opens the exit dialog instead of closing the activity; other
	 * keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("on key down" + event.getKeyCode() + " " + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitDialog();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出应用程序时的对话框的显示
	 */
	private void exitDialog() {
		// Confirming finishes only this activity; other activities in the task are not closed
		// here.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定退出吗？")
				.setTitle("友情提示")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.cancel();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								LocActivity3.this.finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@SuppressWarnings("static-access")
	private void killAllActivity() {
		// Finishes every non-null activity recorded in PublicWay.activityList.
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
	}

    // 测试百度地图坐标转化
    private void testPxToGeo() {
        //--------------创建计时器-------------
        if (this.timer == null) {
            // Cancelling the old timer drops its pending check, so only the last call within 1.5
            // seconds fires. A pan ending at 0 s and a zoom at 1 s give one check, at 2.5 s.
            this.timer = new Timer(true);
        } else {
            this.timer.cancel();
            this.timer = new Timer(true);
        }
        System.out.println("``````````````获取地图上的坐标点``````````````");
        Display display = getWindowManager().getDefaultDisplay();
        Log.v("jj", "屏幕的宽度" + display.getWidth());
        Log.v("jj", "屏幕的高度" + display.getHeight());
        Log.v("jj", "屏幕方向:" + display.getOrientation());
        //-----------将屏幕四角坐标转换为地理坐标---------------
        if(projection!=null) {
            // Corners are read 10 px in from the sides of the full screen size. The top-left uses
            // y -30 and the bottom-left height-30, while the right corners use 0 and the full
            // height.
            this.left_top_GeoPoint = projection
                    .fromPixels(10, -30);
            this.right_top_GeoPoint = projection
                    .fromPixels(display.getWidth() - 10, 0);
            this.left_buttom_GeoPoint = projection
                    .fromPixels(10, display.getHeight() - 30);
            this.right_buttom_GeoPoint = projection.fromPixels(
                    display.getWidth() - 10, display.getHeight());
            this.center_GeoPoint = this.mMapView.getMapCenter();
            System.out.println(left_top_GeoPoint);
            if (this.left_top_GeoPoint != null &&left_top_GeoPoint!=null) {
                // Remembers the top-left latitude for the task to compare with after the delay.
                oldleftj=this.left_top_GeoPoint.getLatitudeE6();
                // 1.5秒后地图不再移动时才更新查询范围
                TimerTask task = new TimerTask() {
                    public void run() {
                         System.out.println();
                        // An unchanged top-left latitude means the map has stopped. The bounds are
                        // stored as decimal strings, for example 31900000 / 1e6 gives "31.9":
                        // slongitude from top-left, elongitude from top-right, slatitude from
                        // bottom-left and elatitude from top-left.
                        if (oldleftj == projection
                                .fromPixels(10, -30).getLatitudeE6()) {
                            if (LocActivity3.this.left_top_GeoPoint != null
                                    && LocActivity3.this.right_top_GeoPoint != null
                                    && LocActivity3.this.left_buttom_GeoPoint != null
                                    && LocActivity3.this.right_buttom_GeoPoint != null) {
                                Config.slongitude = LocActivity3.this.left_top_GeoPoint
                                        .getLongitudeE6() / 1e6 + "";
                                Config.elongitude = LocActivity3.this.right_top_GeoPoint
                                        .getLongitudeE6() / 1e6 + "";
                                Config.slatitude = LocActivity3.this.left_buttom_GeoPoint
                                        .getLatitudeE6() / 1e6 + "";
                                Config.elatitude = LocActivity3.this.left_top_GeoPoint
                                        .getLatitudeE6() / 1e6 + "";
                                Log.v("jj", "运行50点查询");
                                // Set on the timer thread so the coming redraw keeps the user's
                                // zoom.
                                flag_free_zoom=true;//执行地图重新定位
                                // The first settled check after a station load only clears the
                                // flag. Later checks fetch the stations in view unless a search is
                                // active, then send 1001, which clears the markers until the reply
                                // redraws them.
                                if (flag_isFirst_request_old_stations) {
                                    flag_isFirst_request_old_stations = false;
                                } else {//非第一次请求
                                    //正在查询数据时不发送请求
                                    if (!flag_searching) {
                                        dorequest50station();
                                        System.out.println("重新获取站点列表");
                                    }
                                    handler.sendEmptyMessage(1001);
                                }
                            }
                            Log.v("jj", "地图缩放等级:" +zoom);
                            if (left_top_GeoPoint != null)
                                Log.v("jj", "屏幕左上坐标:"
                                        + left_top_GeoPoint.getLatitudeE6()
                                        / 1e6
                                        + ","
                                        + left_top_GeoPoint.getLongitudeE6()
                                        / 1e6);
                            if (left_buttom_GeoPoint != null)
                                Log.v("jj", "屏幕左下坐标:"
                                        + left_buttom_GeoPoint.getLatitudeE6()
                                        / 1e6
                                        + ","
                                        + left_buttom_GeoPoint.getLongitudeE6()
                                        / 1e6);
                            if (right_top_GeoPoint != null)
                                Log.v("jj", "屏幕右上坐标:"
                                        + right_top_GeoPoint.getLatitudeE6()
                                        / 1e6
                                        + ","
                                        + right_top_GeoPoint.getLongitudeE6()
                                        / 1e6);
                            if (right_buttom_GeoPoint != null)
                                Log.v("jj", "屏幕右下坐标:"
                                        + right_buttom_GeoPoint.getLatitudeE6()
                                        / 1e6
                                        + ","
                                        + right_buttom_GeoPoint.getLongitudeE6()
                                        / 1e6);
                        }
                    }
                };
                // Runs on the timer's daemon thread after 1.5 seconds.
                this.timer.schedule(task, 1500);
            }
        }
    }

    public void setNewLocation() {//当前位置的设置
        // Draws the last fix with its accuracy radius and direction, swapping out the previous
        // location overlay and moving the map there; a null locationBean does nothing.
        System.out.println("setNewLocation");
        // 构造定位数据
        LocationData locData = new LocationData();
        if (locationBean != null) {
            locData.latitude = locationBean.getLatitude();
            locData.longitude = locationBean.getLongitude();
            locData.accuracy = locationBean.getRadius();
            locData.direction = locationBean.getDerect();
            // 定位图层初始化
            myLocationOverlay = new locationOverlay(mMapView);
            // 设置定位数据
            myLocationOverlay.setData(locData);
            if (myOldLocationOverlay != null) {
                myOldLocationOverlay.disableCompass();
            }
            if ((myOldLocationOverlay != null)
                    && (mMapView.getOverlays().contains(myOldLocationOverlay))) {
                mMapView.getOverlays().remove(myOldLocationOverlay);
                Log.v("jj", "已有定位图层");
            }
            // 添加定位图层
            mMapView.getOverlays().add(myLocationOverlay);
            myOldLocationOverlay = myLocationOverlay;
            myLocationOverlay.enableCompass();
            GeoPoint point = new GeoPoint((int) (locationBean.getLatitude() * 1E6),
                    (int) (locationBean.getLongitude() * 1E6));
            // 移动百度地图到指定点
            mMapView.getController().animateTo(point);
        }
    }


    public void initSearch() {
        mSearch = new MKSearch();
        // Driving, transit and walking results each draw the first plan's route and zoom to fit
        // it. The transit and walking handlers clear every overlay first, markers and location
        // overlay included, until the next initOverlay.
        mSearch.init(app.mBMapManager, new MKSearchListener() {
            public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
                //起点或终点有歧义时不处理
                if (error == 4) {
                    return;
                }
                if (error == 0 && res!=null) {
                    //规划的路线到时候是要画到地图上的

                    routeOverlay = new RouteOverlay(LocActivity3.this, mMapView);
                    // 此处仅展示一个方案作为示例
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    // 清除上一次的路线图层
                    if (oldRouteOverlay != null) {
                        // Only the previous driving route is removed, so the station markers stay
                        // on the map.
                        mMapView.getOverlays().remove(oldRouteOverlay);
                    }
                    // 添加路线图层
                    mMapView.getOverlays().add(routeOverlay);
                    oldRouteOverlay = routeOverlay;
                    // 执行刷新使生效
                    nav_delete_Button.setVisibility(View.VISIBLE);
                    mMapView.refresh();
                    // 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                    mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
                    // 移动地图到起点
                    mMapView.getController().animateTo(res.getStart().pt);
                    // 将路线数据保存给全局变量
                    route = res.getPlan(0).getRoute(0);
                    // 重置线路节点索引，节点浏览时使用
                    nodeIndex = -1;
                } else {
                    Toast.makeText(LocActivity3.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }

            public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
                //起点或终点有歧义，需要选择具体的城市列表或地址列表
                if (error == 4) {
                    return;
                }
                if (error == 0 && res!=null) {
                    transitOverlay = new TransitOverlay(LocActivity3.this, mMapView);
                    transitOverlay.setData(res.getPlan(0));
                    // Clears the whole overlay list, not only earlier routes.
                    mMapView.getOverlays().clear();
                    mMapView.getOverlays().add(transitOverlay);
                    mMapView.refresh();
                    mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
                    mMapView.getController().animateTo(res.getStart().pt);
                    // 将路线的节点数重置为0，节点浏览时使用
                    nodeIndex = 0;

                } else {
                    Toast.makeText(LocActivity3.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }

            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
                //起点或终点有歧义，需要选择具体的城市列表或地址列表
                if (error == 4) {
                    return;
                }
                if (error == 0 && res!=null) {
                    // 成功，此处仅展示一个方案作为示例
                    routeOverlay = new RouteOverlay(LocActivity3.this, mMapView);
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    mMapView.getOverlays().clear();
                    mMapView.getOverlays().add(routeOverlay);
                    mMapView.refresh();
                    // 缩放地图，使路线完全显示
                    mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
                    // 移动地图到起点
                    mMapView.getController().animateTo(res.getStart().pt);
                    // 将路线数据保存给全局变量
                    route = res.getPlan(0).getRoute(0);
                    // 重置路线节点索引，节点浏览时使用
                    nodeIndex = -1;

                } else {
                    Toast.makeText(LocActivity3.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }

            public void onGetAddrResult(MKAddrInfo res, int error) {
            }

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

    public void testSearch() {
        // Plans a driving route from the last fix to endPoint, which message 666 sets in
        // navigation mode. Nothing is sent while locationBean is null.
        MKPlanNode stNode = new MKPlanNode();
        MKPlanNode enNode = new MKPlanNode();
        //设置起点
        if (locationBean != null) {
            GeoPoint geoPoint_start = new GeoPoint((int) (locationBean.getLatitude() * 1E6),
                    (int) (locationBean.getLongitude() * 1E6));
            stNode.pt = geoPoint_start;
            //设置终点
            enNode.pt = endPoint;
            mSearch.drivingSearch(null, stNode, null, enNode);
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    public void clearRouteOverlay() {
        // Closes the station panel and removes the current route overlay, refreshing the map only
        // when a route exists.
        dismiss();
        if (routeOverlay != null) {
            mMapView.getOverlays().remove(routeOverlay);
            mMapView.refresh();
        }
    }

    public void clearRouteOverlayAndStopNav() {
        // Stops this activity's client, removes the route, returns the location overlay to normal
        // mode, resets zoom to 15 and hides the route delete button and the station panel.
        Log.v("jj", "清除路径规划，停止导航");
        if (this.mLocationClient != null && this.mLocationClient.isStarted()) {
            this.mLocationClient.stop();
        }
        if (this.routeOverlay != null) {
            this.mMapView.getOverlays().remove(this.routeOverlay);
            this.mMapView.refresh();
        }
        if (this.myLocationOverlay != null) {
            this.myLocationOverlay
                    .setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
        }
        this.mMapController.setOverlooking(-1);
        this.mMapController.setZoom(15.0F);
        this.nav_delete_Button.setVisibility(View.GONE);
        dismiss();
    }

    private void clearPop() {
        if (this.pop != null)
            this.pop.hidePop();
    }


    public Graphic drawCircle(double latitude, double longtitude) {
        // Builds a 1000-unit circle, the one-kilometre area named in the callers' toast, in
        // translucent blue at the given degrees. As a side effect it also zooms to 15 and centres
        // the map there.
        double mLat = latitude;
        double mLon = longtitude;
        int lat = (int) (1e6 * mLat);
        int lon = (int) (1e6 * mLon);
        // 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
        GeoPoint pt1 = new GeoPoint(lat, lon);
        // 构建Geometry对象
        Geometry circleGeometry = new Geometry();
        // 设置圆心坐标和半径
        circleGeometry.setCircle(pt1, 1000);
        // 构建Symbol对象
        Symbol circleSymbol = new Symbol();
        // 设置颜色值
        Symbol.Color circleColor = circleSymbol.new Color();
        circleColor.red = 0;
        circleColor.green = 0;
        circleColor.blue = 255;
        circleColor.alpha = 30;
        circleSymbol.setSurface(circleColor, 1, 3);
        // 生成Graphic对象
        Graphic circleGraphic = new Graphic(circleGeometry, circleSymbol);
        mMapController.setZoom(15.0F);
        mMapController.setCenter(pt1);
        return circleGraphic;
    }

   
	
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
			// Not yet asked for this station: the survey check asks the server, then opens the survey or the reason.
			if(isHaveReport==null){
				initNetWork_check(1);
				break;
			}
			// A cached status that allows creation opens the survey screen; stationType is sent
			// only when no survey exists yet, and an empty configuration becomes "S111". Otherwise
			// the server's reason is shown.
			if(isHaveReport.isCanCreate()){
				Intent intent100=new Intent(LocActivity3.this,Activity_SurveyReport_Main.class);
				intent100.putExtra("siteID", stationid);
				intent100.putExtra("siteName", stationName);
				intent100.putExtra("isHaveReport", isHaveReport.isHaveReport());
				if(!isHaveReport.isHaveReport()){
					intent100.putExtra("stationType", stationType);
					System.out.println("发送stationType-----"+stationType);
				}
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
		// Draws the one-kilometre circle around the tapped station, replacing any earlier circle.
		case R.id.fujin_LinearLayout:
			JToast.show(LocActivity3.this, "蓝色区域内的站点为附近一公里的站点");
			if(graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)){
				mMapView.getOverlays().remove(graphicsOverlay);
			}
			graphicsOverlay = new GraphicsOverlay(mMapView);
			mMapView.getOverlays().add(graphicsOverlay);
			graphicsOverlay.setData(drawCircle(Double.parseDouble(latitudei), Double.parseDouble(longitudei)));
			mMapView.refresh();
			break;
		// Opens the same station log screen as the log row.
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
		// The report and quality-check screens receive the selected project id, not a station.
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
			// The station id is sent as an int, so it must parse as one.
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
		// Uses the saved position rather than waiting for a new fix. "4.9E-324" is
		// Double.MIN_VALUE as text, the same not-yet-located sentinel the locate button checks.
		case R.id.quzhe_LinearLayout:
			isNavigation=true;
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(viewCache);
			}
			SharedPreferences sPreferences=DemoApplication.getInstance().getSp_Localtion();
			if(sPreferences.getString("latitude", "4.9E-324").equals("4.9E-324")||sPreferences.getString("longitude", "4.9E-324").equals("4.9E-324")){
				JToast.show(getApplicationContext(), "获取您当前位置失败！");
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
		// Shows a message that can only be closed with its single button.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(info);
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
		// Cannot be dismissed by back or by tapping outside. The positive button runs the given
		// listener and the negative button only closes the dialog.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(info);
		builder.setCancelable(false);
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
		// Starts Baidu navigation from the last fix to the tapped station, labelled with the
		// bubble's name; both points are passed as BD09_MC coordinates.
		BNaviPoint startPoint = new BNaviPoint(locationBean.getLongitude(), locationBean.getLatitude(), "我的位置", BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(Double.parseDouble(longitudei), Double.parseDouble(latitudei), stationName_TextView_pop.getText().toString(), BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(LocActivity3.this, startPoint, endPoint, 2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {

			@Override
			public void onJumpToNavigator(Bundle configParams) {
				// Passes the navigator's configuration bundle on to BNavigatorActivity.
				Intent intent = new Intent(LocActivity3.this, BNavigatorActivity.class);
				intent.putExtras(configParams);
				startActivity(intent);

			}

			@Override
			public void onJumpToDownloader() {
			}
		});
	}

	
	public void changeArea(final int quyuID,String quyuString){
		// Does the same reset and reload as the area dialog click for a given id and name, but
		// does not write them to the "quyu" preferences.
		clearRouteOverlayAndStopNav();
		clearOverlay(null);
		stationnames=new ArrayList<String>();
		stationInfos_List=new ArrayList<StationRequestBean>();
		quyuId=quyuID;
		quyu=quyuString;
		pid = quyuID + "";
		pname = quyuString;
		Config.select_area_ID = quyuID + "";
		Config.select_area = quyuString;
		System.out.println("区域ID:"+quyuId+"区域名称"+quyu);
		handler.sendEmptyMessage(780);
		flag_free_zoom=false;
		first=true;
		handler.sendEmptyMessage(6);
		handler.sendEmptyMessage(5);
	    System.out.println("选择项目为"+quyuString);

	}

	private void initDisplayOptions() {
		// Images are cached in memory and on disk; the cache directory is only logged.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build(); 
		mImageLoader = ImageLoader.getInstance();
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
		// seconds. With no push ID but a stored token, the stored token is sent.
		if (Config.pushID==null||Config.pushID.equals("") ) {
			if (!getSharedPreferences("push", MODE_PRIVATE).getString("token", "").equals("")) {
				Config.pushID = getSharedPreferences("push", MODE_PRIVATE).getString("token", "");
			}else{
				rePush();
				return;
			}
		}
		// The token is sent as a query parameter. A head.status of 0 schedules another attempt
		// three seconds later, and any other status ends the retries.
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
		// Sleeps on its own thread so the UI is not blocked, then calls initNetwork_Push again on
		// the UI thread.
		new Thread(){
			public void run() {
				try {
					Thread.currentThread().sleep(3000);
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

	
	protected void onStart() {
		// Checks GPS and reloads the project's stations each time the screen becomes visible.
		super.onStart();
		checkGPS();
		doSerondRequest();
	}

	
	private void startScreenBroadcastReceiver(){
		// Registers for screen-on and screen-off; only screen-off is acted on.
		IntentFilter filter=new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenReceiver, filter);
	}

	
	private void stopScreenBroadcastReceiver(){
		unregisterReceiver(mScreenReceiver);
	}

    public List<StationOperationBean> initStationOperationBeans(StationRequestBean stationRequestBean){
		// Builds eight actions in grid order: survey 1, install 2, open 3, single validation 8,
		// detail 4, nearby 5, share 6 and go-here 7. A type 1 station on "2G" or "3G" keeps 4, 5,
		// 6 and 7, and other type 1 stations keep all eight. Any other type keeps 4, 5 and 7.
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
		// Same slide-down as dismiss; the report routing calls it after opening a report screen.
		Animation dismissAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		dismissAction.setDuration(200);

		pop_layout_loc.setVisibility(View.GONE);

		if (isShow) {
			pop_layout_loc.startAnimation(dismissAction);
		}
		isShow = false;
	}

	/**
	 * Requests the station report information from the server and, depending
	 * on the report type, opens the matching report screen or shows the reason
	 * it cannot be opened.
	 */
	public void initNetWork_check(int type) {
		// Asks for the tapped station's report info with an empty stationType. The four
		// sub-objects are read from the first data element before type is checked, so a missing
		// key for any report kind shows the data-error toast.
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_8!getStationReportInfo.action?" + "key="
				+ Config.KEY + "&id=" + stationID + "&stationType=";
		HttpUtil.get(url, new MyJsonResponseHandler(url, LocActivity3.this,
								"utf-8") {
					@Override
					public void onExecute(JSONObject response) {
						super.onExecute(response);
						try {
							if (response.getJSONArray("data").length() == 0) {
								JToast.show(getApplicationContext(),
										"服务器返回数据异常");
							} else {
								JSONObject kance = response
										.getJSONArray("data").getJSONObject(0)
										.getJSONObject("surveyInfo");
								JSONObject anzhuang = response
										.getJSONArray("data").getJSONObject(0)
										.getJSONObject("installInfo");
								JSONObject kaizhan = response
										.getJSONArray("data").getJSONObject(0)
										.getJSONObject("openMindInfo");
								JSONObject danyan = response
										.getJSONArray("data").getJSONObject(0)
										.getJSONObject("singleValidateInfo");
								// Survey: parsed into isHaveReport, which the panel's survey row
								// then reuses. If allowed, the survey screen opens as in onClick
								// and the panel closes; otherwise the reason is shown.
								if (type == 1) {
									isHaveReport = new Gson().fromJson(
											kance.toString(),
											IsHaveReport.class);
									if (isHaveReport.isCanCreate()) {
										Intent intent100 = new Intent(
												LocActivity3.this,
												Activity_SurveyReport_Main.class);
										intent100.putExtra("siteID", stationid);
										intent100.putExtra("siteName",
												stationName);
										intent100.putExtra("isHaveReport",
												isHaveReport.isHaveReport());
										if (!isHaveReport.isHaveReport()) {
											intent100.putExtra("stationType",
													stationType);
											System.out
													.println("发送stationType-----"
															+ stationType);
										}
										if (surveyConfig.equals("")) {
											intent100.putExtra("surveyConfig",
													"S111");
										} else {
											intent100.putExtra("surveyConfig",
													surveyConfig);
										}
										intent100
												.putExtra("class", "LocActivity3");

										mMapView.refresh();
										startActivity(intent100);
										overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_left_out);
										hidePop();
									} else {
										ShowInfo(isHaveReport.getReason());
									}
								} else if (type == 2) {
									// Install, when creation is not allowed. State 0 shows the
									// reason. States 1, 2 and 3 offer to open the existing report
									// read-only, with isEnable false and openType "modify".
									final InstallInfoBean install = new Gson()
											.fromJson(anzhuang.toString(),
													InstallInfoBean.class);
									if (!install.isCanCreate()) {
										switch (install.getReportState()) {
										case 0:
											ShowInfo(install.getReason());
											break;
										case 1:
											selectInfo(
													"站点已有等待审核的安装报告，您现在只能进行查看操作，是否查看此安装报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_Install.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的安装报告，但根据您最近的签到情况，您现在只能进行查看操作，是否查看此安装报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_Install.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 3:
											selectInfo(
													"站点已有通过审核的安装报告，您现在只能进行查看操作，是否查看此安装报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_Install.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										}
									} else {
										// Install, when creation is allowed. State 0 opens a new
										// report and state 2 asks before opening one; states 1 and
										// 3 show the reason. Only this branch closes the panel.
										switch (install.getReportState()) {
										case 0:
											Intent intent = new Intent(
													LocActivity3.this,
													Activity_Install.class);
											intent.putExtra("stationID",
													Integer.parseInt(stationID));
											intent.putExtra("stationName",
													stationName);
											startActivity(intent);
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
											break;
										case 1:
											ShowInfo(install.getReason());
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的安装报告，但根据您最近的签到情况，您现在可新建安装报告，是否立即填写？（备注：若之前被审核不通过的报告是您填写的，您可去未通过报告界面修改报告.）",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_Install.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"stationName",
																	stationName);
															startActivity(intent);
														}
													});
											break;
										case 3:
											ShowInfo(install.getReason());
											break;
										}
										hidePop();
									}
								} else if (type == 3) {
									// Open-station reports follow the same state rules as install,
									// using Activity_OpenStation.
									OpenMindInfoBean openMind = new Gson()
											.fromJson(kaizhan.toString(),
													OpenMindInfoBean.class);
									if (!openMind.isCanCreate()) {
										switch (openMind.getReportState()) {
										case 0:
											ShowInfo(openMind.getReason());
											break;
										case 1:
											selectInfo(
													"站点已有等待审核的开通报告，您现在只能进行查看操作，是否查看此开通报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的开通报告，但根据您最近的签到情况，您现在只能进行查看操作，是否查看此开通报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 3:
											selectInfo(
													"站点已有通过审核的开通报告，您现在只能进行查看操作，是否查看此开通报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										}
									} else {
										switch (openMind.getReportState()) {
										case 0:
											Intent intent = new Intent(
													LocActivity3.this,
													Activity_OpenStation.class);
											intent.putExtra("stationID",
													Integer.parseInt(stationID));
											intent.putExtra("stationName",
													stationName);
											startActivity(intent);
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
											break;
										case 1:
											ShowInfo(openMind.getReason());
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的开通报告，但根据您最近的签到情况，您现在可新建开通报告，是否立即填写？（备注：若之前被审核不通过的报告是您填写的，您可去未通过报告界面修改报告.）",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"stationName",
																	stationName);
															startActivity(intent);
														}
													});
											break;
										case 3:
											ShowInfo(openMind.getReason());
											break;
										}
										hidePop();
									}
								} else if (type == 8) {
									// Single validation uses the same rules and
									// Activity_OpenStation with the extra "type" 3; other
									// reportState values do nothing.
									final SingleValidateInfo single = new Gson()
											.fromJson(danyan.toString(),
													SingleValidateInfo.class);
									if (!single.isCanCreate()) {
										switch (single.getReportState()) {
										case 0:
											ShowInfo(single.getReason());
											break;
										case 1:
											selectInfo(
													"站点已有等待审核的单验报告，您现在只能进行查看操作，是否查看此单验报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"type", 3);
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的单验报告，但根据您最近的签到情况，您现在只能进行查看操作，是否查看此单验报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"type", 3);
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 3:
											selectInfo(
													"站点已有通过审核的单验报告，您现在只能进行查看操作，是否查看此单验报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"type", 3);
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										}
									} else {
										switch (single.getReportState()) {
										case 0:
											Intent intent = new Intent(
													LocActivity3.this,
													Activity_OpenStation.class);
											intent.putExtra("stationID",
													Integer.parseInt(stationID));
											intent.putExtra("type", 3);
											intent.putExtra("stationName",
													stationName);
											startActivity(intent);
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
											break;
										case 1:
											ShowInfo(single.getReason());
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的单验报告，但根据您最近的签到情况，您现在可新建单验报告，是否立即填写？（备注：若之前被审核不通过的报告是您填写的，您可去未通过报告界面修改报告.）",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"type", 3);
															intent.putExtra(
																	"stationName",
																	stationName);
															startActivity(intent);
														}
													});
											break;
										case 3:
											ShowInfo(single.getReason());
											break;
										}
										hidePop();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							JToast.show(getApplicationContext(), "服务器返回数据异常");
						}
					}

				});
	}

	/**
	 * Fetches a URL on its own thread and posts a message whose what is count and whose obj is the
	 * parsed array or null, so count picks the handler branch.
	 */
	class MyThread extends Thread{
		String url = "" ;
		int count = 1;
		public MyThread(String url,int count) {
			this.url = url;
			this.count = count;
		}
		public void run() {
			super.run();
			Message message = new Message();
			message.what = count;
			message.obj = httpClientConn(url);
			handler.sendMessage(message);
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == 500&&data!=null&&data.getSerializableExtra("bean")!=null){
			// 搜索界面
			
			stationInfos_for_search = new ArrayList<StationRequestBean>();
			stationInfos_List = new ArrayList<StationRequestBean>();
			stationnames = new ArrayList<String>();

			// 获取查询listview的点击数据
			Type type = new TypeToken<ArrayList<StationRequestBean>>() {
			}.getType();

			Gson gson = new Gson();
			SearchBean searchBean = (SearchBean) data.getSerializableExtra("bean");

			stationInfos_List = gson.fromJson(searchBean.getJsonAll(), type);
			

			Log.v("jj", "in Second stationInfos_List is:" + stationInfos_List);
			if (stationInfos_List == null || stationInfos_List.size() == 0) {
				handler.sendEmptyMessage(16);
							
			} else {
				
				for (int i = 0; i < stationInfos_List.size(); i++) {
					stationInfos_for_search.add(stationInfos_List.get(i));
					stationnames.add(stationInfos_List.get(i).getName());
				}

				flag_overlay = true;
			}
			int i;
			try {
				if (stationInfos_for_search != null) {

					

					for (i = 0; i < stationInfos_for_search.size(); i++) {
						Log.v("jj", "stationInfos_for_search :"
								+ stationInfos_for_search.get(i));
					}
					JSONArray jsonArray = new JSONArray(searchBean.getJsonAll());
					JSONObject json = new JSONObject(searchBean.getJson());
					int index = 0;// 选中基站在列表中的位置
					// Takes the last position whose id matches the selected one, or 0 if none
					// does: ids [11, 25, 40] with selected id 25 give index 1.
					for (i = 0; i < jsonArray.length(); i++) {
						int j = jsonArray.getJSONObject(i).getInt("id");
						int k = json.getInt("id");
						if (j == k) {
							index = i;
						}
					}
					index1 = index;
					try {
						temp_search = stationInfos_for_search.get(index)
								.getName();// 获取选中查询基站的基站名
						temp_search_id = stationInfos_for_search.get(index)
								.getId();// 获取选中查询基站的基站id
					} catch (IndexOutOfBoundsException e) {
						// An index outside the list returns before the centring message and the
						// tap.
						return;
					}
					
					Log.v("jj", "选择：" + temp_search);

					latitude = Double.parseDouble(stationInfos_for_search.get(
							index).getLatitude());
					longitude = Double.parseDouble(stationInfos_for_search.get(
							index).getLongitude());
				}

			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			handler.sendEmptyMessage(5);
			// The tap runs on the overlay already drawn, before the queued redraw builds a new
			// one.
			mOverlay.onTap(index1);// 显示弹出窗口
		}

	}

	/**
	 * Click handler for one grid action, keyed by the action type from initStationOperationBeans;
	 * it uses the station last tapped.
	 */
	class MyOnClickListener implements View.OnClickListener {

		private int type ;

		public MyOnClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			
			// Report actions ask the server first through initNetWork_check with the same type
			// code.
			if(type==1||type==2||type==3||type==8){
				initNetWork_check(type);
			}else if(type==4){
				// 签到
				Intent intent = new Intent(LocActivity3.this,Activity_SignRecordByStation.class);
				intent.putExtra("stationID",Integer.parseInt(stationID) );
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else if (type==5) {//一公里范围内
				JToast.show(LocActivity3.this, "蓝色区域内的站点为附近一公里的站点");
				if (graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)) {
					mMapView.getOverlays().remove(graphicsOverlay);
				}
				graphicsOverlay=new GraphicsOverlay(mMapView);
				mMapView.getOverlays().add(graphicsOverlay);
				//画圆
				graphicsOverlay.setData(drawCircle(Double.parseDouble(latitudei), Double.parseDouble(longitudei)));
				mMapView.refresh(); 
			}else if (type==6) {//打开日志界面
				Intent rizhi=new Intent(LocActivity3.this,StationRecords.class);
				rizhi.putExtra("stationID", stationID);
				mMapView.removeView(viewCache);
				if (graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)) {
					mMapView.getOverlays().remove(graphicsOverlay);
				}
				Log.v("jj", "点击站点日志刷新");
				mMapView.refresh(); 
				startActivity(rizhi);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else if( type == 7){
				// Same behaviour as the panel's go-here row: it needs the saved position,
				// otherwise it shows a failure toast and closes the progress dialog.
				isNavigation = true;
				//导航
				if (pop!=null) {
					pop.hidePop();
					mMapView.removeView(viewCache);
				}
				
				SharedPreferences sPreferences = DemoApplication.getInstance().getSp_Localtion();
				
				if (!sPreferences.getString("latitude", "4.9E-324").equals("4.9E-324")&&
						!sPreferences.getString("longitude", "4.9E-324").equals("4.9E-324")) {
					Intent intent = new Intent(LocActivity3.this,NavigateSelectActivity.class);
					intent.putExtra("startLatitude", sPreferences.getString("latitude", "4.9E-324")+"");
					intent.putExtra("startLongtitude", sPreferences.getString("longitude", "4.9E-324")+"");
					intent.putExtra("endLatitude", (int)(1E6*Double.parseDouble(latitudei)));
					intent.putExtra("endLongtitude", (int)(Double.parseDouble(longitudei)*1E6));
					intent.putExtra("endStationName", stationName);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else {
					JToast.show(getApplicationContext(), "获取您当前位置失败！");
					if( LocActivity3.this != null && !LocActivity3.this.isFinishing() ){
						if( progressDialog != null&&progressDialog.isShowing() )
							progressDialog.dismiss();
					}
				}
			}

			
		}
	};



	/**
	 * Grid of actions for one station. The action list is built once in the constructor, and every
	 * getView call inflates a new cell.
	 */
	class Adapter_GridView extends BaseAdapter{

		private List<StationOperationBean> stationOperationBeans;
		StationRequestBean stationRequestBean;

		public Adapter_GridView(StationRequestBean stationRequestBean) {
			this.stationRequestBean = stationRequestBean;
			stationOperationBeans = initStationOperationBeans(stationRequestBean);
		}

		@Override
		public int getCount() {
			return stationOperationBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the action bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position ;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_loc_gridview, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			TextView textView = (TextView) view.findViewById(R.id.name_TextView);
			View line = (View) view.findViewById(R.id.view);
			// Hides the divider at position 3 and on the last cell: with eight actions, cells 3
			// and 7 lose it.
			if (position == 3||position==(stationOperationBeans.size()-1)) {
				line.setVisibility(View.GONE) ;
			}
			textView.setText(stationOperationBeans.get(position).getName());
			imageView.setImageResource(stationOperationBeans.get(position).getDrawableID());
			view.setBackgroundResource(R.drawable.selector_click_touming);
			view.setOnClickListener(new MyOnClickListener(stationOperationBeans.get(position).getType()));
			return view;
		}



	}



	
	/**
	 * 自定义上下文图层类，用于显示标注物和处理点击事件
	 */
	public class MyOverlay extends ItemizedOverlay {

		/**
		 * @param defaultMarker
		 *            图层显示的图标，该图标作为图层的默认图标
		 * @param mapView
		 *            地图管理类
		 */
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * 实现点击事件
		 */
		@Override
		public boolean onTap(int index) {
			// Records the tapped item. The index is the marker's position, which equals its
			// position in stationInfos_List while the list still matches the drawn markers.
			OverlayItem item = getItem(index);
			mCurItem = item;

			// 当点击某个站点时获取坐标信息
			if ((stationInfos_List == null)
					|| (stationInfos_List.size() < index + 1)) {// 列表为空或不够长时，改用原始的基站数据列表
				stationInfos_List = stationInfos_List1;
			}
			System.out.println("点击了："+index+":"+stationInfos_List.get(index).toString());
			
			if (stationInfos_List != null && stationInfos_List.size() > 0
					) {
				// Copies the station into the shared fields read by the bubble, the panel rows,
				// the grid actions, navigation and the circle. stationType takes getNumber(), and
				// isHaveReport is reset so the survey status is fetched again.
				stationInfo = stationInfos_List.get(index);
				Log.v("jj",index+"");
				GeoPoint pt = new GeoPoint((int)(Double.parseDouble(stationInfos_List.get(index).getLatitude())* 1e6),(int)(Double.parseDouble(stationInfos_List.get(index).getLongitude())* 1e6));

				stationName_TextView_pop.setText(stationInfos_List.get(index).getName());
				stationNo_TextView_pop.setText(stationInfos_List.get(index).getCode());
				Log.v("jj",stationInfos_List.get(index).getName()+":"+stationInfos_List.get(index).getCode());
				stationAddress_TextView_pop.setText(stationInfos_List.get(index).getAddress());
				stationCount_TextView_pop.setText(stationInfos_List.get(index).getNumber());
				
				stationName=stationInfos_List.get(index).getName();
				stationNo=stationInfos_List.get(index).getCode();
				stationid=stationInfos_List.get(index).getId();
				operators=stationInfos_List.get(index).getOperators();
				longitudei=stationInfos_List.get(index).getLongitude();
				latitudei=stationInfos_List.get(index).getLatitude();
				address=stationInfos_List.get(index).getAddress();
				surveyConfig=stationInfos_List.get(index).getStationConfig();
				stationName=stationInfos_List.get(index).getName();
				remark="无";
				stationType=stationInfos_List.get(index).getNumber();
				stationID=stationInfos_List.get(index).getId();
				isHaveReport=null;

				
				
				// Anchors the bubble bottom-centre at the station, offset by 10 and -8.
				layoutParam = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, pt, 10,-8, MapView.LayoutParams.BOTTOM_CENTER);
				// 地图中心移到该站点
				mMapController.setCenter(pt);
				System.out.println(pt.getLatitudeE6()+"|"+pt.getLongitudeE6());
				mMapView.refresh();
			}
			
			
			// Slides the panel up from one panel height to its place in 200 ms.
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f
					,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0f);
			animation.setDuration(200);			
			System.out.println(stationInfos_List.size());
			
			currentType=stationInfos_List.get(index).getType();
			// Report, quality-check and share rows appear only for type 1 stations.
			if(stationInfos_List.get(index).getType()==1){
				baogao_LinearLayout.setVisibility(View.VISIBLE);
				zhijian_LinearLayout.setVisibility(View.VISIBLE);
				fenxiang_LinearLayout.setVisibility(View.VISIBLE);
			}else{
				baogao_LinearLayout.setVisibility(View.GONE);
				zhijian_LinearLayout.setVisibility(View.GONE);
				fenxiang_LinearLayout.setVisibility(View.GONE);				
			}
			// The station's operations (survey, install, open, single validation, nearby...) for this type.
			((GridView) findViewById(R.id.station_operation_GridView)).setAdapter(new Adapter_GridView(stationInfos_List.get(index)));
			
			zhanming_TextView.setText(stationName);
			zhanhao_TextView.setText(stationNo);
			zhanzhi_TextView.setText(stationInfos_List.get(index).getAddress());
	
			
			System.out.println("点击了站点图标");
			
			// The placeholder image is set first so the previous station's picture does not stay.
			// A non-empty image path is loaded from the server's /iSite path.
			zhandian_tupian_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.zanwutupian));
			Log.i("liu","加载图片");
			Log.i("liu","加载图片地址=   "+stationInfos_List.get(index).getImgurl()+";");
			if (!stationInfos_List.get(index).getImgurl().equals("")) {
				mImageLoader.displayImage(ProcessorHandler.HTTP+"/iSite" + stationInfos_List.get(index).getImgurl(),
						zhandian_tupian_ImageView, options, new AnimateFirstDisplayListener());	
			}
			
			pop_layout_loc.setVisibility(View.VISIBLE);
			pop_layout_loc.startAnimation(animation);
			// Tapping a marker ends search mode, so bounds checks fetch stations again.
			flag_searching = false;
			isShow = true;


			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// 点击地图空白处时隐藏弹出窗口和圆形区域
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(viewCache);
				if (graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)) {
					mMapView.getOverlays().remove(graphicsOverlay);
				}
			}
			return false;
		}
	}

	
	

	/**
	 * Fades an image in over 500 ms only the first time its URI loads. The static, synchronized
	 * list of URIs is shared by every listener in the process.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	
}
