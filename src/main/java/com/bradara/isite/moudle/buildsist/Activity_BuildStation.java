/*
 * Android screen that creates, edits, audits or just shows one station record, which it either
 * keeps as a local ORMLite BuildStationBean row or submits to the server with up to two photos.
 * onCreate reads the intent's "type" extra (audit, modify or create), or else an int
 * "functionType". Audit and modify then load server data through setJsonToView, and initHandle
 * adjusts the form. Pick-list fields are filled by initDialog, whose item handler clears dependent
 * fields in the chain project, work time, station model, class. Photos sit in imageBeans under
 * slot id 1 or 2 and are uploaded one by one by netWork_uploadData after a successful submit.
 * showDialog then decides, from functionType, isSave and the station type, whether to finish or to
 * open a survey report, whose outdoor image slots getReportImage reshapes for the chosen
 * configuration.
 */
package com.bradara.isite.moudle.buildsist;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradara.isite.auditing.Activity_AudtingList;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.module.domin.BuildStationBean;
import com.bradara.isite.module.domin.ImageBean;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Main;
import com.bradara.isite.utils.Camera_Rotate;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.bradara.isite.view.MyEdittext;
import com.bradara.isite.view.PicPopupWindow;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;
import com.solsalor.isite.activity.ImageLook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener for the form's pickers, buttons and photo slots, and its
 * own checked-change listener for the temporary station-number box.
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class Activity_BuildStation extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {

	// Log prefix, printed only when the local database cannot be opened in onCreate.
	private static String TAG = "panjun-----";
	private ImageView img_back;
	private TextView title_TextView;
	// Divider views that sit under the form rows; setLayoutVisibility shows or hides each one
	// together with its row.
	private View coordinate_View, networkType_View, worktime_View,
			siteLocation_View, surveyConfig_View, surveyDate_View, build_View,
			canInstall_View, explain_View, remarkExplain_View;
	private CheckBox coordinateType_CheckBox;
	private ImageView help_ImageView;
	private Button realCoordinate_Button;
	private LinearLayout realCoordinate_LinearLayout;
	private View realCoordinate_View;

	// Picker fields: tapping one opens a list dialog or a search screen instead of taking typed
	// text, and setViewEnable toggles their clickability.
	private TextView tv_type, tv_createMan, tv_department, tv_project,
			tv_siteNear, tv_networkType, tv_siteperator, tv_siteDate,
			tv_siteType, tv_siteClass, tv_surveyConfig, tv_build;
	private TextView edt_surveyDate;
	private MyEdittext edt_siteCode;
	private MyEdittext edt_siteName;
	private MyEdittext edt_longitude;
	private MyEdittext edt_latitude;
	private MyEdittext edt_location;
	private MyEdittext edt_reason;
	private MyEdittext edt_explain;
	private MyEdittext edt_remarkExplain;
	private CheckBox cbox_siteLocation_cmcc;
	private CheckBox cbox_siteLocation_cuc;
	private CheckBox cbox_siteLocation_ctc;
	private CheckBox cbox_siteCode;

	private Button btn_canInstall;
	private Button btn_isSave;
	private Button btn_save;
	private TextView image_TextView1, image_TextView2;

	private ImageView img_sitePhoth;
	private ImageView img_roomEntryPhoto;
	private ImageView imageView;

	// Photos chosen for this station, keyed by slot: id 1 is the first photo slot (img_sitePhoth),
	// id 2 the second (img_roomEntryPhoto). addImage removes an existing entry with the same id
	// before adding, and uploads walk this list by imageIndex.
	private List<ImageBean> imageBeans;

	private List<String> list_networkType;
	private List<String> list_siteperator;
	private List<String> list_siteLocation;
	private List<String> list_surveyConfig;
	private List<String> list_build;

	// Current station type text; "站点" is the default. It drives which rows are shown, what
	// validate requires and whether showDialog offers a survey report.
	private String type = "站点";
	private String department = "";
	private String project = "";
	private String networkType = "";
	private String siteperator = "";
	private String siteDate = "";
	private String siteType = "";
	private String siteClass = "";
	private String siteLocation = "";
	private String build = "";
	// canInstall and isSave hold the strings "是" (yes) or "否" (no), never booleans; initView sets
	// both to "是" before any loader runs.
	private String canInstall = "";
	private String isSave = "";
	// Server ids kept beside the display texts, because submit sends both, for example department
	// name plus departmentID.
	private String department_id = "";
	private String project_id = "";
	private String siteNear_id = "";
	private String siteDate_id = "";

	private BuildStationBean bean;
	// Mode of the form: -1 a local draft loaded by siteID, 0 a new station, 1 editable (audit, or
	// a modify the server allows), 2 read-only. Loaders can switch it after onCreate, so checks
	// read it at the time of use.
	private int functionType = 0;
	private PicPopupWindow menuWindow_all_in_one;
	// imagePath is the file of the photo just picked or taken, read by addImage; imageName is the
	// current slot's label, used to name saved photo files as siteID_label.jpg.
	private String imageUrl = "";
	private String imagePath = "";
	private String imageName = "";
	// Index into imageBeans of the photo being uploaded; a success or a "next" answer in
	// uploadFailDialog moves it on by one.
	private int imageIndex = 0;
	JProgressDialog progressDialog;
	private Bitmap bitmap;
	private TextView fenlei_TextView;
	// Today's date as yyyy-MM-dd, sent as the date parameter; setJsonToView replaces it with the
	// server's date.
	private String date = "";

	private Dao<BuildStationBean, Integer> stationDao;

	private Dao<SurveyReportBean, Integer> surveyDao;
	public SurveyReportBean surveyReportBean;

	private Dialog dialog;

	// Number of location results applied so far; only the first one (count 0) may fill the address
	// field, later ones change only the coordinates.
	int count = 0;

	// Receives location bundles carrying "Latitude", "Longitude" and "address" and copies them
	// into the coordinate and address fields.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// A coordinate whose string form is 4.9E-324 (Double.MIN_VALUE) is treated as no
			// location result, so the fields keep their values and only a toast is shown.
			if (String.valueOf(bundle.getDouble("Latitude")).equals("4.9E-324")
					|| String.valueOf(bundle.getDouble("Longitude")).equals(
							"4.9E-324")) {
				// 定位失败
				Toast.makeText(getApplicationContext(), "定位失败！无法获取地址", 1000)
						.show();
			} else {
				edt_latitude.setText(String
						.valueOf(bundle.getDouble("Latitude")));
				edt_longitude.setText(String.valueOf(bundle
						.getDouble("Longitude")));
				// The address is written only on the first result, so a later result cannot
				// overwrite an address the user has already edited.
				if (count < 1) {
					edt_location.setText(bundle.getString("address"));
					// An empty address from the location source is looked up from the server with
					// the coordinates just set.
					if (bundle.getString("address").equals("")) {
						initNetWork_GetAddress();
						System.out.println("刷地址");
					}
				}
				count = count + 1;
				System.out.println(count);
			}
		}
	};

	private ScrollView scrollView;
	private int x;
	private int y;
	private LinearLayout siteLocation_LinearLayout;
	private LinearLayout surveyDate_LinearLayout;
	private LinearLayout build_LinearLayout;
	private LinearLayout canInstall_LinearLayout;
	private LinearLayout explain_LinearLayout;
	private LinearLayout remarkExplain_LinearLayout;
	private LinearLayout save_LinearLayout;
	// Sent as pt=i when true and pt=a when false; realCoordinate_Button toggles it and its switch
	// drawable together.
	private boolean isRealCoordinate = false;
	// Coordinates the server reported when it allowed coordinate edits in netWork_getSite.
	String originalLatitude;
	String originalLongitude;
	protected String info = "";
	private LinearLayout zhanhao_LinearLayout;
	private LinearLayout zhanxing_LinearLayout;
	private LinearLayout yunyingshang_LinearLayout;
	private LinearLayout networkType_LiNearLayout;
	private LinearLayout worktime_LinearLayout;
	private LinearLayout surveyConfig_LinearLayout;
	private View zhanhao_View, zhanxing_View, yunyingshang_View;

	// Set from the server reply in netWork_getSite; setJsonToView reads it to enable the
	// coordinate fields again after locking a remote station's inputs.
	private boolean isCanModifyCoordinate = false;

	private LinearLayout linear_siteNear, linear_siteClass, linear_audit,
			linear_reason;

	private View view_siteNear, view_siteClass, view_reason;

	private MyEdittext edt_audit;

	// Audit submit address taken from the server reply; agree and disagree append "&" to it before
	// the query parameters.
	private String submitURL;

	/** 拍照 */
	private static int RESULT_LOAD_IMAGE = 1;
	// Request codes for startActivityForResult; the near-station search uses the literal 110 and
	// answers with result code 111.
	private static int RESULT_TAKE_PHOTO = 2;
	// Output file handed to the camera; it is saved in onSaveInstanceState so the captured photo
	// can still be found after the activity is recreated.
	private File file;

	private LinearLayout createMan_LinearLayout;

	ArrayList<HashMap<String, String>> arrayListOut;

	// Set when the server reply lists a photo for slot 1 or 2; onClick then offers the photo menu
	// variants that can view the server copy.
	private boolean haveImage1 = false;
	private boolean haveImage2 = false;
	private String imagePath1;
	private String imagePath2;
	private String imageName1;
	private String imageName2;

	private Button btn_agree;

	private Button btn_disagree;

	// Address used to load the station under audit; netWork_getAuditingStation decides whether the
	// server prefix must be added.
	private String lookURL;

	// Server-relative photo paths for the two slots; viewing and local saving prefix them with
	// ProcessorHandler.HTTP.
	private String imageServerPath1 = "";
	private String imageServerPath2 = "";

	// Server id of the station: from the intent for audit, from the submit reply for a new
	// station. When set, it replaces siteID for deleting local rows and keying survey reports.
	String stationID;

	private BDLocationListener mListener;

	private LocationClient mLocationClient;

	// Wires up the screen, chooses functionType from the intent, starts any server load, opens the
	// local database and then runs initHandle.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setKey();
		// Static instance returned by getInstance; each new instance overwrites it.
		activity_BuildStation = this;
		progressDialog = JProgressDialog.createDialog(this);
		imageBeans = new ArrayList<ImageBean>();
		date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		setContentView(R.layout.activity_buildstation);
		initActionBar();
		initView();
		// With a "type" extra the mode comes from its value; the three ifs are independent, so an
		// unknown value leaves functionType at 0.
		if (getIntent().getStringExtra("type") != null) {
			if (getIntent().getStringExtra("type").equals("audit")) {// 审核
				save_LinearLayout.setVisibility(View.GONE);
				linear_audit.setVisibility(View.VISIBLE);
				functionType = 1;
				// A ready-made look URL from the intent only needs the key appended; otherwise one
				// is built from the stationID extra.
				if (getIntent().hasExtra("lookURL")) {
					lookURL = getIntent().getStringExtra("lookURL") + "&key="
							+ Config.KEY;
				} else {
					stationID = getIntent().getStringExtra("stationID");
					lookURL = "/iSite/phone3_77!getAuditingStationInfo.action?key="
							+ Config.KEY + "&id=" + stationID;

				}
				// Loading starts here, but the reply arrives later and sets functionType to 1
				// again in its callback.
				netWork_getAuditingStation();
			}
			if (getIntent().getStringExtra("type").equals("modify")) {
				functionType = 2;
				// siteID is taken from the stationID extra; netWork_getSite reads the same extra
				// for its id parameter.
				siteID = getIntent().getStringExtra("stationID");
				netWork_getSite();
				
			}
			if (getIntent().getStringExtra("type").equals("create")) { // 新建
				functionType = 0;
				// Checking the box triggers onCheckedChanged, which writes a timestamp station
				// number and locks the field; initView has already attached that listener.
				cbox_siteCode.setChecked(true);
			}
		} else {
			// Without a "type" extra the caller passes the mode directly; -1 makes initHandle load
			// a local draft by the "siteID" extra.
			functionType = getIntent().getIntExtra("functionType", 0);
		}

		// The DAO must exist before initHandle, because initVal queries it for the -1 mode.
		try {
			DataHelper dataHelper = new DataHelper(this);
			stationDao = dataHelper.getBuildStationDao();
			System.out.println(stationDao.queryForAll().size());
		} catch (SQLException e) {
			System.out.println(TAG + "初始化数据库失败");
			e.printStackTrace();
		}
		// The fixed pick lists must exist before any picker can be tapped.
		initList();
		initHandle();
		// A restart while the camera or gallery is open brings back the photo slot and the camera's file.
		if (savedInstanceState != null) {
			imageView = (ImageView) findViewById(savedInstanceState.getInt("imageViewId"));
			imageName = savedInstanceState.getString("imageName");
			file = (File) savedInstanceState.getSerializable("file");
		}

	}

	// Keeps the selected photo slot's view id, its label and the camera file, so onActivityResult
	// can put a photo into the right slot after a restart.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("imageViewId", imageView == null ? View.NO_ID : imageView.getId());
		outState.putString("imageName", imageName);
		outState.putSerializable("file", file);
	}

	// A stored key replaces Config.KEY only when non-empty. The server base is set only while
	// unset (HTTP starts as ""), from preferences or the default resource.
	private void setKey() {
		// Runs first in onCreate so that Config.KEY and the server base are set before any URL is
		// built.
		SharedPreferences sharedPreferences = getSharedPreferences("key",
				MODE_PRIVATE);
		String key = sharedPreferences.getString("key", "");
		if (!key.equals("")) {
			Config.KEY = key;
		}
		SharedPreferences sharedPreferences2 = getSharedPreferences(
				"vehicle_server", MODE_PRIVATE);
		if (ProcessorHandler.HTTP == null || ProcessorHandler.HTTP.equals("")) {
			ProcessorHandler.HTTP = sharedPreferences2.getString(
					"defaultserver",
					getResources().getString(R.string.default_http));
		}

	}

	// Fills the coordinates from the last location the app stored in its preferences, not from a
	// live request, and only while the GPS provider is enabled; otherwise openGPS asks the user.
	// onStart calls it for new stations.
	public void initMap() {
		LocationManager locationManager = ((LocationManager) this
				.getSystemService("location"));
		boolean boolean1 = locationManager
				.isProviderEnabled("gps");
		if (boolean1) {
			SharedPreferences sp = DemoApplication.getInstance()
					.getSp_Localtion();
			// Missing preference values default to 4.9E-324, so an empty store counts as no
			// location result.
			String longtitude = sp.getString("longitude", "4.9E-324");
			String latitude = sp.getString("latitude", "4.9E-324");
			String address = sp.getString("address", "");
			if (latitude.equals("4.9E-324") || longtitude.equals("4.9E-324")) {
				Toast.makeText(getApplicationContext(), "定位失败！无法获取地址", 1000)
						.show();
			} else {
				edt_latitude.setText(latitude);
				edt_longitude.setText(longtitude);
				// Same rule as the handler: the address is taken only on the first application,
				// and an empty stored address is looked up from the server.
				if (count < 1) {
					edt_location.setText(address);
					if (address.equals("")) {
						initNetWork_GetAddress();
						System.out.println("刷地址");
					}
				}
				count = count + 1;
				System.out.println(count);
			}
		} else {
			openGPS();
		}
	}

	// Reverse address lookup: sends y=latitude and x=longitude from the fields with pt=a, and on
	// status 1 writes the reply's info into the address field. Any other status or a parse error
	// leaves the field unchanged.
	protected void initNetWork_GetAddress() {
		final String url = ProcessorHandler.HTTP
				+ "/iSite/phone!getAddress.action?key=" + Config.KEY + "&pt=a"
				+ "&y=" + edt_latitude.getText().toString().trim() + "&x="
				+ edt_longitude.getText().toString().trim();
		HttpUtil.get(url, new JsonHttpResponseHandler() {
			public void onStart() {
				super.onStart();
				System.out.println(url);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					if (response.getInt("status") == 1) {
						edt_location.setText(response.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println(e.getMessage());
				}
			}
		});
	}

	// Non-cancelable prompt: Settings opens the system location settings, Cancel closes the whole
	// screen. When the user comes back, onStart calls initMap again for a new station.
	public void openGPS() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("温馨提示").setMessage("新建站点必须使用手机的GPS功能，请开启GPS")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).setCancelable(false).show()
				.setCanceledOnTouchOutside(false);
	}

	// Replaces the action bar with a custom view holding the back arrow and title; the title
	// starts as the new-station text or the modify text, and the loaders may change it later.
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		View actionBarView = getLayoutInflater()
				.inflate(R.layout.actionbar, null);
		actionBarView.setOnClickListener(this);
		actionBar
				.setBackgroundDrawable(getResources().getDrawable(
						R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false); // 设置显示标题，默认标题为应用程序名称
		actionBar.setDisplayHomeAsUpEnabled(false);// 设置显示返回键到应用程序图标的左侧，默认应用程序图标会显示在返回键的左侧
		actionBar.setDisplayUseLogoEnabled(false);// 设置是否显示应用程序图标
		actionBar.setCustomView(actionBarView); // 设置自定义的ActionBar标题栏View
		actionBar.setDisplayShowCustomEnabled(true);// 设置显示自定义的ActionBar标题栏View，默认为false

		img_back = (ImageView) actionBarView
				.findViewById(R.id.img_actionbar_back);
		img_back.setImageResource(R.drawable.fanhui1);
		img_back.setOnClickListener(this);

		title_TextView = (TextView) actionBarView
				.findViewById(R.id.tv_actionbar_title);
		title_TextView.setText("新建站点");
		if (getIntent().getStringExtra("type") != null) {
			if (getIntent().getStringExtra("type").equals("modify")) {
				title_TextView.setText("站点信息");
			}
		}
	}

	// Finds and wires the form views, installs the text watchers that keep dependent fields
	// consistent, and presets department and project for create.
	private void initView() {

		tv_createMan = (TextView) findViewById(R.id.tv_createMan);
		createMan_LinearLayout = (LinearLayout) findViewById(R.id.createMan_LinearLayout);

		fenlei_TextView = (TextView) findViewById(R.id.fenlei_TextView);
		realCoordinate_View = findViewById(R.id.realCoordinate_View);
		zhanxing_LinearLayout = (LinearLayout) findViewById(R.id.zhanxing_LinearLayout);
		yunyingshang_LinearLayout = (LinearLayout) findViewById(R.id.yunyingshang_LinearLayout);
		networkType_LiNearLayout = (LinearLayout) findViewById(R.id.networkType_LiNearLayout);
		zhanhao_LinearLayout = (LinearLayout) findViewById(R.id.zhanhao_LinearLayout);
		zhanxing_View = findViewById(R.id.zhanxing_View);
		yunyingshang_View = findViewById(R.id.yunyingshang_View);
		networkType_View = findViewById(R.id.networkType_View);
		zhanhao_View = findViewById(R.id.zhanhao_View);

		coordinate_View = findViewById(R.id.coordinate_View);
		coordinateType_CheckBox = (CheckBox) findViewById(R.id.coordinateType);
		realCoordinate_Button = (Button) findViewById(R.id.realCoordinate_Button);
		realCoordinate_LinearLayout = (LinearLayout) findViewById(R.id.realCoordinate_LinearLayout);
		help_ImageView = (ImageView) findViewById(R.id.help_ImageView);
		help_ImageView.setOnClickListener(this);
		realCoordinate_Button.setOnClickListener(this);

		coordinateType_CheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						buttonView.setChecked(isChecked);
					}
				});

		linear_audit = (LinearLayout) findViewById(R.id.linear_audit);
		edt_audit = (MyEdittext) findViewById(R.id.edt_audit);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);

		initViews();

		scrollView = (ScrollView) findViewById(R.id.survey_station_root);

		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_siteperator = (TextView) findViewById(R.id.tv_siteperator);
		// Derives the operator field from the project name: three keywords are tested in order,
		// the first one found picks its operator label, and no match clears the field.
		tv_project.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().contains("电信"))
					tv_siteperator.setText("中国电信");
				else if (s.toString().trim().contains("移动"))
					tv_siteperator.setText("中国移动");
				else if (s.toString().trim().contains("联通"))
					tv_siteperator.setText("中国联通");
				else
					tv_siteperator.setText("");
			}
		});
		tv_siteNear = (TextView) findViewById(R.id.tv_siteNear);
		tv_networkType = (TextView) findViewById(R.id.tv_networkType);
		tv_siteDate = (TextView) findViewById(R.id.tv_siteDate);

		tv_siteType = (TextView) findViewById(R.id.tv_siteType);
		tv_siteClass = (TextView) findViewById(R.id.tv_siteClass);
		tv_surveyConfig = (TextView) findViewById(R.id.tv_surveyConfig);
		tv_build = (TextView) findViewById(R.id.tv_build);

		view_siteNear = findViewById(R.id.view_siteNear);
		view_siteClass = findViewById(R.id.view_siteClass);
		view_reason = findViewById(R.id.view_reason);

		// A new station starts with the department and project selected elsewhere in the app, held
		// in Config.
		if (getIntent().getStringExtra("type") != null) {
			if (getIntent().getStringExtra("type").equals("create")) {
				department = Config.select_Department;
				department_id = Config.select_DepartmentID + "";
				project = Config.select_area;
				project_id = Config.select_area_ID;
				tv_department.setText(department);
				tv_project.setText(project);
			}
		}
		linear_siteNear = (LinearLayout) findViewById(R.id.linear_siteNear);
		linear_siteClass = (LinearLayout) findViewById(R.id.linear_siteClass);
		linear_reason = (LinearLayout) findViewById(R.id.linear_reason);
		linear_reason.setVisibility(View.GONE);
		view_reason.setVisibility(View.GONE);

		// Choosing "其他" (other) as the building shows the reason row; every change also clears the
		// reason, so loaders must set the building text before the reason text.
		tv_build.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().equals("其他")) {
					view_reason.setVisibility(View.VISIBLE);
					linear_reason.setVisibility(View.VISIBLE);
					edt_reason.setText("");
				} else {
					view_reason.setVisibility(View.GONE);
					linear_reason.setVisibility(View.GONE);
					edt_reason.setText("");
				}
			}
		});

		// Clearing the near station must also clear what it supplied. beforeTextChanged sees the
		// old text, and after == 0 with non-empty old text means it is being erased, e.g.
		// setText("") on "ABC" arrives as length 3, after 0, and triggers clearNearlyStationInfo.
		tv_siteNear.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.out.println("s.toString():" + s.toString());
				System.out.println("s.toString().length():"
						+ s.toString().length());
				System.out.println("after:" + after);
				if (s.toString().length() > 0 && after == 0) {
					clearNearlyStationInfo();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		tv_type.setOnClickListener(this);
		tv_department.setOnClickListener(this);
		tv_project.setOnClickListener(this);
		tv_siteNear.setOnClickListener(this);
		tv_networkType.setOnClickListener(this);
		tv_siteDate.setOnClickListener(this);
		tv_siteperator.setOnClickListener(this);
		tv_siteType.setOnClickListener(this);
		tv_siteClass.setOnClickListener(this);
		tv_surveyConfig.setOnClickListener(this);
		tv_build.setOnClickListener(this);

		edt_surveyDate = (TextView) findViewById(R.id.edt_surveyDate);
		edt_surveyDate.setText(date);
		edt_siteCode = (MyEdittext) findViewById(R.id.edt_siteCode);
		edt_siteName = (MyEdittext) findViewById(R.id.edt_siteName);
		edt_longitude = (MyEdittext) findViewById(R.id.edt_longitude);
		edt_latitude = (MyEdittext) findViewById(R.id.edt_latitude);
		edt_location = (MyEdittext) findViewById(R.id.edt_location);
		edt_reason = (MyEdittext) findViewById(R.id.edt_reason);
		edt_explain = (MyEdittext) findViewById(R.id.edt_explain);
		edt_remarkExplain = (MyEdittext) findViewById(R.id.edt_remarkExplain);

		cbox_siteCode = (CheckBox) findViewById(R.id.cbox_siteCode);
		cbox_siteCode.setOnCheckedChangeListener(this);

		cbox_siteLocation_cmcc = (CheckBox) findViewById(R.id.cbox_siteLocation_cmcc);
		cbox_siteLocation_cuc = (CheckBox) findViewById(R.id.cbox_siteLocation_cuc);
		cbox_siteLocation_ctc = (CheckBox) findViewById(R.id.cbox_siteLocation_ctc);
		// Both yes/no switches start at "是"; initVal and setJsonToView overwrite canInstall from
		// their data.
		btn_canInstall = (Button) findViewById(R.id.btn_canInstall);
		canInstall = "是";
		btn_canInstall.setOnClickListener(this);
		btn_isSave = (Button) findViewById(R.id.btn_isSave);
		isSave = "是";
		btn_isSave.setOnClickListener(this);

		img_sitePhoth = (ImageView) findViewById(R.id.img_sitePhoth);
		img_roomEntryPhoto = (ImageView) findViewById(R.id.img_roomEntryPhoto);
		img_sitePhoth.setOnClickListener(this);
		img_roomEntryPhoto.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		// The near-station row stays hidden until the remote type "拉远站" is chosen or loaded.
		hineView(linear_siteNear, view_siteNear);
	}

	// Clears the fields that a chosen near station fills. Number and name are cleared only for the
	// remote type, and unchecking cbox_siteCode lets onCheckedChanged re-enable the number field.
	// The survey date is reset to today's value.
	protected void clearNearlyStationInfo() {
		if (type.equals("拉远站")) {
			edt_siteCode.setText("");
			edt_siteName.setText("");
			cbox_siteCode.setChecked(false);
		}
		siteNear_id = "";
		tv_siteDate.setText("");
		siteDate = "";
		siteDate_id = "";
		tv_networkType.setText("");
		networkType = "";
		siteClass = "";
		tv_siteClass.setText("");
		cbox_siteLocation_cmcc.setChecked(false);
		cbox_siteLocation_cuc.setChecked(false);
		cbox_siteLocation_ctc.setChecked(false);
		siteLocation = "";
		tv_surveyConfig.setText("");
		tv_build.setText("");
		build = "";
		edt_reason.setText("");
		edt_explain.setText("");
		edt_remarkExplain.setText("");
		edt_surveyDate.setText(date);
	}

	/** 控件初始化 */
	private void initViews() {
		save_LinearLayout = (LinearLayout) findViewById(R.id.save_LinearLayout);
		image_TextView1 = (TextView) findViewById(R.id.image_TextView1);
		image_TextView2 = (TextView) findViewById(R.id.image_TextView2);
		networkType_LiNearLayout = (LinearLayout) findViewById(R.id.networkType_LiNearLayout);
		worktime_LinearLayout = (LinearLayout) findViewById(R.id.worktime_LinearLayout);
		siteLocation_LinearLayout = (LinearLayout) findViewById(R.id.siteLocation_LinearLayout);
		surveyConfig_LinearLayout = (LinearLayout) findViewById(R.id.surveyConfig_LinearLayout);
		surveyDate_LinearLayout = (LinearLayout) findViewById(R.id.surveyDate_LinearLayout);
		build_LinearLayout = (LinearLayout) findViewById(R.id.build_LinearLayout);
		canInstall_LinearLayout = (LinearLayout) findViewById(R.id.canInstall_LinearLayout);
		explain_LinearLayout = (LinearLayout) findViewById(R.id.explain_LinearLayout);
		remarkExplain_LinearLayout = (LinearLayout) findViewById(R.id.remarkExplain_LinearLayout);
		networkType_View = findViewById(R.id.networkType_View);
		worktime_View = findViewById(R.id.worktime_View);
		siteLocation_View = findViewById(R.id.siteLocation_View);
		surveyConfig_View = findViewById(R.id.surveyConfig_View);
		surveyDate_View = findViewById(R.id.surveyDate_View);
		build_View = findViewById(R.id.build_View);
		canInstall_View = findViewById(R.id.canInstall_View);
		explain_View = findViewById(R.id.explain_View);
		remarkExplain_View = findViewById(R.id.remarkExplain_View);
	}

	// Shows or hides the twelve type-dependent rows and their twelve dividers in one step; the
	// room-like types 机房, 办事处, 办公室 and 仓库 use GONE, the station types use VISIBLE.
	private void setLayoutVisibility(int visibility) {
		zhanhao_LinearLayout.setVisibility(visibility);
		zhanxing_LinearLayout.setVisibility(visibility);
		yunyingshang_LinearLayout.setVisibility(visibility);
		networkType_LiNearLayout.setVisibility(visibility);
		worktime_LinearLayout.setVisibility(visibility);
		siteLocation_LinearLayout.setVisibility(visibility);
		surveyConfig_LinearLayout.setVisibility(visibility);
		surveyDate_LinearLayout.setVisibility(visibility);
		build_LinearLayout.setVisibility(visibility);
		canInstall_LinearLayout.setVisibility(visibility);
		explain_LinearLayout.setVisibility(visibility);
		remarkExplain_LinearLayout.setVisibility(visibility);

		zhanhao_View.setVisibility(visibility);
		zhanxing_View.setVisibility(visibility);
		yunyingshang_View.setVisibility(visibility);
		networkType_View.setVisibility(visibility);
		worktime_View.setVisibility(visibility);
		siteLocation_View.setVisibility(visibility);
		surveyConfig_View.setVisibility(visibility);
		surveyDate_View.setVisibility(visibility);
		build_View.setVisibility(visibility);
		canInstall_View.setVisibility(visibility);
		explain_View.setVisibility(visibility);
		remarkExplain_View.setVisibility(visibility);
	}

	// Local key of the record. New drafts get "tSiteID" plus a timestamp, and loaded stations get
	// the server id. saveToBean uses the "tSiteID" prefix to tell drafts from server-backed
	// records.
	private String siteID = "";

	// Finishes setup for the chosen mode after the views and DAO exist: -1 loads the local draft,
	// 0 makes a new local key, 1 locks the type, 2 locks the type and every input.
	public void initHandle() {
		switch (functionType) {
		case -1:
			initVal(getIntent().getStringExtra("siteID"));
			break;
		case 0:
			// The key is "tSiteID" followed by yyyyMMdd_hhmmss; in android.text.format.DateFormat
			// "hh" gives the hour in 12-hour form.
			siteID = "tSiteID"
					+ DateFormat.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA));
			break;
		case 1:
			tv_type.setEnabled(false);
			break;
		case 2:
			tv_type.setEnabled(false);
			setViewEnable(false);
			break;
		default:
			break;
		}
	}

	// Flips a yes/no switch and its drawable. For canInstall, "否" makes the explanation hint say
	// required, which validate then enforces; isSave has no hint.
	public void switchButton(Button button) {
		switch (button.getId()) {
		case R.id.btn_canInstall:
			if (canInstall.equals("是")) {
				button.setBackground(getResources().getDrawable(
						R.drawable.close));
				canInstall = "否";
				edt_explain.setHint("必填,数量限制300");
			} else {
				button.setBackground(getResources()
						.getDrawable(R.drawable.open));
				canInstall = "是";
				edt_explain.setHint("选填,数量限制300");
			}
			break;
		case R.id.btn_isSave:
			if (isSave.equals("是")) {
				button.setBackground(getResources().getDrawable(
						R.drawable.close));
				isSave = "否";
			} else {
				button.setBackground(getResources()
						.getDrawable(R.drawable.open));
				isSave = "是";
			}
			break;
		}
	}

	// Shows the open drawable only for exactly "是"; any other text, empty included, shows the
	// closed one.
	public void setButton(Button button, String text) {
		if (text.equals("是")) {
			button.setBackground(getResources().getDrawable(R.drawable.open));
		} else {
			button.setBackground(getResources().getDrawable(R.drawable.close));
		}
	}

	// Fixed choices for the pickers that need no server call: network type, operator, colocation
	// labels, station configuration and building kind.
	public void initList() {
		list_networkType = new ArrayList<String>();
		list_networkType.add("2G");
		list_networkType.add("3G");
		list_networkType.add("4G");

		list_siteperator = new ArrayList<String>();
		list_siteperator.add("中国移动");
		list_siteperator.add("中国联通");
		list_siteperator.add("中国电信");

		list_siteLocation = new ArrayList<String>();
		list_siteLocation.add("CMCC");
		list_siteLocation.add("CUC");
		list_siteLocation.add("CTC");

		list_surveyConfig = new ArrayList<String>();
		list_surveyConfig.add("S1");
		list_surveyConfig.add("S11");
		list_surveyConfig.add("S111");
		list_surveyConfig.add("S1111");

		list_build = new ArrayList<String>();
		list_build.add("居民楼");
		list_build.add("宾馆或商住楼");
		list_build.add("政府办公楼");
		list_build.add("写字楼");
		list_build.add("工业楼");
		list_build.add("其他");

	}

	// Fills the form from the local row whose siteID matches. It reads the first result, so a row
	// must exist. A row with a non-zero id and a key without "tSiteID" is server-backed and
	// switches the form to editable mode 1.
	public void initVal(String siteID) {
		try {
			bean = stationDao.queryBuilder().where().eq("siteID", siteID)
					.query().get(0);
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "查询数据库失败");
		}

		this.siteID = siteID;

		if (bean.getId() != 0 && !bean.getSiteID().contains("tSiteID")) {
			functionType = 1;
			title_TextView.setText("修改站点");
			tv_type.setEnabled(false);
		}

		tv_type.setText(bean.getType());
		type = bean.getType();
		// The room-like types hide the station rows and show the class row under the label "分类".
		if (type.equals("机房") || type.equals("办事处") || type.equals("办公室")
				|| type.equals("仓库")) {
			setLayoutVisibility(View.GONE);
			fenlei_TextView.setText("分类");
			showView(linear_siteClass, view_siteClass);
		} else {
			setLayoutVisibility(View.VISIBLE);
		}
		tv_department.setText(bean.getDepartment());
		department = bean.getDepartment();
		department_id = bean.getDepartmentID();
		tv_project.setText(bean.getProject());
		project = bean.getProject();
		project_id = bean.getProjectID();

		tv_siteNear.setText(bean.getSiteNear());
		siteNear_id = bean.getSiteNear();
		tv_networkType.setText(bean.getNetworkType());
		networkType = bean.getNetworkType();
		tv_siteDate.setText(bean.getSiteDate());
		siteDate = bean.getSiteDate();
		siteDate_id = bean.getSiteDateID();
		tv_siteperator.setText(bean.getSiteperator());
		siteperator = bean.getSiteperator();
		tv_siteType.setText(bean.getSiteType());
		siteType = bean.getSiteType();
		tv_siteClass.setText(bean.getSiteClass());
		siteClass = bean.getSiteClass();
		tv_surveyConfig.setText(bean.getSurveyConfig());
		tv_build.setText(bean.getBuild());
		build = bean.getBuild();

		edt_surveyDate.setText(bean.getSurveyDate());
		edt_siteCode.setText(bean.getSiteCode());
		edt_siteName.setText(bean.getSiteName());
		edt_longitude.setText(bean.getLongitude());
		edt_latitude.setText(bean.getLatitude());
		edt_location.setText(bean.getLocation());
		edt_reason.setText(bean.getReason());
		canInstall = bean.getCanInstall();
		if (bean.getCanInstall().equals("是")) {
			btn_canInstall.setBackgroundResource(R.drawable.open);
			edt_explain.setHint("选填,数量限制300");
		} else {
			btn_canInstall.setBackgroundResource(R.drawable.close);
			edt_explain.setHint("必填,数量限制300");
		}
		// Thumbnails are decoded downsampled to save memory; the decoder rounds 6 down to a power
		// of two, 4, so a 4000x3000 photo decodes at 1000x750.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 6;
		if (bean.getImageName1() == null && bean.getImagePath1() != null
				&& bean.getImagePath1().startsWith("http://")) {
			img_sitePhoth.setImageResource(R.drawable.havaimage);
		}
		if (bean.getImageName2() == null && bean.getImagePath2() != null
				&& bean.getImagePath2().startsWith("http://")) {
			img_roomEntryPhoto.setImageResource(R.drawable.havaimage);
		}
		// A slot with both a local name and a path is restored into imageBeans under its slot id,
		// so a later submit uploads it again.
		if (bean.getImageName1() != null && !bean.getImageName1().equals("")
				&& bean.getImagePath1() != null
				&& !bean.getImagePath1().equals("")) {
			ImageBean imageBean = new ImageBean();
			imageBean.setId(1);
			imageBean.setName(bean.getImageName1());
			imageBean.setPath(bean.getImagePath1());
			imageBeans.add(imageBean);
			Bitmap bitmap1 = BitmapFactory.decodeFile(bean.getImagePath1(),
					opts);
			System.out.println("iamge1: " + bean.getImagePath1());
			img_sitePhoth.setImageBitmap(bitmap1);
		}
		if (bean.getImageName2() != null && !bean.getImageName2().equals("")
				&& bean.getImagePath2() != null
				&& !bean.getImagePath2().equals("")) {
			ImageBean imageBean = new ImageBean();
			imageBean.setId(2);
			imageBean.setName(bean.getImageName2());
			imageBean.setPath(bean.getImagePath2());
			imageBeans.add(imageBean);
			Bitmap bitmap2 = BitmapFactory.decodeFile(bean.getImagePath2(),
					opts);
			System.out.println("iamge2: " + bean.getImagePath2());
			img_roomEntryPhoto.setImageBitmap(bitmap2);
		}

		edt_explain.setText(bean.getExplain());
		edt_remarkExplain.setText(bean.getRemarkExplain());

		siteLocation = bean.getSiteLocation();

		// Colocation is stored as labels joined by ";", so "CMCC;CTC" checks the first and third
		// boxes; boxes are only ever checked here, never cleared.
		if (siteLocation.contains("CMCC"))
			cbox_siteLocation_cmcc.setChecked(true);
		if (siteLocation.contains("CUC"))
			cbox_siteLocation_cuc.setChecked(true);
		if (siteLocation.contains("CTC"))
			cbox_siteLocation_ctc.setChecked(true);

		canInstall = bean.getCanInstall();
		setButton(btn_canInstall, canInstall);

		// A loaded draft always starts with submitting switched on.
		isSave = "是";
		setButton(btn_isSave, isSave);

		if (!bean.getType().equals("拉远站")) {
			view_siteNear.setVisibility(View.GONE);
			linear_siteNear.setVisibility(View.GONE);
		}
		if (bean.getBuild().equals("其他")) {
			view_reason.setVisibility(View.VISIBLE);
			linear_reason.setVisibility(View.VISIBLE);
		} else {
			view_reason.setVisibility(View.GONE);
			linear_reason.setVisibility(View.GONE);
		}

		// A remote station's data comes from its near station, so most inputs are locked; type,
		// project, department, near station and address stay usable.
		if (type.equals("拉远站")) {
			image_TextView1.setText("基站标识性照片");
			image_TextView2.setText("机房建筑物入口照片");
			setLayoutVisibility(View.VISIBLE);
			setViewEnable(false);
			tv_type.setClickable(true);
			tv_project.setClickable(true);
			tv_department.setClickable(true);
			tv_siteNear.setClickable(true);
			edt_location.setEnabled(true);
			showView(linear_siteNear, view_siteNear);
		}
	}

	// Station types depend on the department, so the department must be chosen first; the reply's
	// names fill the type picker and no ids are kept.
	public void netWork_getType() {
		if (tv_department.getText().toString().trim().equals("")) {
			JToast.show(getApplicationContext(), "请先选择部门");
		} else {
			String url = ProcessorHandler.HTTP
					+ "/iSite/phone3_6!getStationType.action?key=" + Config.KEY
					+ "&departmentID=" + department_id;
			HttpUtil.get(url, new MyJsonResponseHandler(url, this,
					Config.charSet) {
				@Override
				public void onExecute(JSONArray response) {
					super.onExecute(response);
					initDialog(tv_type, "请选择站点类型", jsonToList(response, "name"),
							null);
				}
			});
		}
	}

	// Projects of the chosen department; names and ids go in as parallel lists, so the picker's
	// selected position also selects the id.
	public void netWork_getProject() {
		if (tv_department.getText().toString().trim().equals("")) {
			JToast.show(getApplicationContext(), "请先选择部门");
		} else {
			String url = ProcessorHandler.HTTP
					+ "/iSite/phone3_6!getProjectsByDepartmentID.action?key="
					+ Config.KEY + "&id=" + department_id;
			HttpUtil.get(url, new MyJsonResponseHandler(url, this,
					Config.charSet) {
				@Override
				public void onExecute(JSONArray response) {
					super.onExecute(response);
					initDialog(tv_project, "请选择项目", jsonToList(response, "name"),
							jsonToList(response, "id"));
				}
			});
		}

	}

	// Work periods depend on both department and project; the two names are URL-encoded, the ids
	// are sent as they are.
	public void netWork_getSiteDate() {
		if (tv_department.getText().toString().trim().equals("")) {
			JToast.show(getApplicationContext(), "请先选择部门");
		} else if (tv_project.getText().toString().trim().equals("")) {
			JToast.show(getApplicationContext(), "请先选择项目");
		} else {
			String url = ProcessorHandler.HTTP
					+ "/iSite/phone3_6!getWorkTimes.action?key=" + Config.KEY
					+ "&departmentID=" + department_id + "&departmentName="
					+ addURLEncoding(department) + "&projectID=" + project_id + "&projectName="
					+ addURLEncoding(project);
			HttpUtil.get(url, new MyJsonResponseHandler(url, this,
					Config.charSet) {
				@Override
				public void onExecute(JSONArray response) {
					super.onExecute(response);
					initDialog(tv_siteDate, "请选择工期", jsonToList(response, "name"),
							jsonToList(response, "id"));
				}
			});
		}
	}

	// Station models for the current type text; the LTE names in the reply get operator suffixes
	// from jsonToList.
	public void netWork_getSiteType() {

		String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_6!getStationModels.action?key=" + Config.KEY
				+ "&stationType=" + tv_type.getText().toString().trim();
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, Config.charSet) {
			@Override
			public void onExecute(JSONArray response) {
				super.onExecute(response);
				initDialog(tv_siteType, "请选择站型", jsonToList(response, "name"),
						null);
			}

		});
	}

	// Applies the JSON returned by the near-station search to the form; a malformed reply is only
	// logged.
	public void netWork_getSiteNear(JSONObject response) {
		try {
			setJsonToView(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Class list for the current type and model. The model text has the bracketed suffixes that
	// jsonToList adds removed, so "TDD-LTE" plus its suffix is sent back as "TDD-LTE".
	public void netWork_getsiteClass() {
		String url;
		url = ProcessorHandler.HTTP
				+ "/iSite/phone3_6!getStationTypes.action?key=" + Config.KEY
				+ "&stationType=" + type + "&stationMode="
				+ tv_siteType.getText().toString().trim()
						.replace("(中国联通，电信)", "").replace("(中国移动)", "");
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, Config.charSet) {
			@Override
			public void onExecute(JSONArray response) {
				super.onExecute(response);
				// Station and remote types use the station-class title, every other type the plain
				// classification title; the list itself is the same.
				if (type.equals("站点") || type.equals("拉远站")) {
					initDialog(tv_siteClass, "请选择站类",
							jsonToList(response, "name"), null);
				} else {
					initDialog(tv_siteClass, "请选择分类",
							jsonToList(response, "name"), null);
				}
			}
		});
	}

	// Uploads one photo as a multipart field named after the photo, tagged with stationID and
	// angle=name, with a 30 second timeout. On success it calls itself for the next index, and
	// after the last photo it shows "上传成功" and calls showDialog(true). On failure it offers
	// uploadFailDialog for a retry or a skip.
	public void netWork_uploadData(final ImageBean imageBean, int type) {
		final String url = ProcessorHandler.HTTP + "/iSite/uploadData3_6.do?key="
				+ Config.KEY + "&id=" + stationID + "&angle="
				+ imageBean.getName() + "&type=" + type;

		RequestParams params = new RequestParams();
		try {
			// A missing file sends no request: the progress dialog closes and the user can retry
			// or skip this photo.
			File file = new File(imageBean.getPath());
			params.put(imageBean.getName(), file);
			System.out.println(imageBean.getName());
		} catch (FileNotFoundException e) {
			Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT)
					.show();
			if (!isFinishing() && progressDialog != null
					&& progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!isFinishing()) {
				uploadFailDialog();
			}
			return;
		}
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(30 * 1000);
		HttpUtil.post(httpClient, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressDialog.show();
				System.out.println(url);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				System.out.println(response);
				try {
					int status = response.getInt("status");
					// Only status 1 advances the chain; any other status shows the server's info
					// and offers a retry while photos remain.
					if (status == 1) {
						imageIndex = imageIndex + 1;
						System.err.println("上传成功图片" + imageIndex);
						if (imageIndex < imageBeans.size()) {
							netWork_uploadData(imageBeans.get(imageIndex), 0);
						} else {
							if (!isFinishing() && progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							JToast.show(Activity_BuildStation.this, "上传成功");
							showDialog(true);
						}
					} else {
						if (!isFinishing() && progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						JToast.show(getApplicationContext(),
								response.getString("info"));
						if (imageIndex < imageBeans.size()) {
							uploadFailDialog();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (!isFinishing() && progressDialog != null
						&& progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				JToast.show(getApplicationContext(), "网络异常");
				// Network failure: the retry dialog is offered only while the activity is alive
				// and the index still points at a photo.
				if (!isFinishing() && imageIndex < imageBeans.size()) {
					uploadFailDialog();
				}
			}
		});
	}

	// Sends the whole form as one GET. With type -1 (new station) url is a relative path and gets
	// the server prefix. With type 1 or 0 (audit agree or disagree) url is submitURL used as
	// given, plus result and suggestion. On success the local row is deleted and photos upload, or
	// showDialog runs when there are none.
	public void netWork_submit(String url, final int type) {
		// Each checked colocation box adds its label and ";", so boxes labelled A and C give
		// "A;C;"; getFormatString only removes a leading ";".
		siteLocation = getCheckBoxCheck(cbox_siteLocation_cmcc)
				+ getCheckBoxCheck(cbox_siteLocation_cuc)
				+ getCheckBoxCheck(cbox_siteLocation_ctc);
		// A plain station must share its site with at least one operator; other types may leave
		// all three boxes empty.
		if (tv_type.getText().toString().trim().equals("站点") && siteLocation.equals("")) {
			JToast.show(getApplicationContext(), "共站址信息必须至少勾选一项");
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			if (type == -1) {
				stringBuffer.append(ProcessorHandler.HTTP + url);
			} else {
				stringBuffer.append(url);
			}
			stringBuffer.append("key=" + Config.KEY);
			if (type != -1) {
				stringBuffer.append("&result=" + type);
				stringBuffer.append("&suggestion="
						+ this.addURLEncoding(edt_audit.getText().toString()
								.trim()));
			}
			stringBuffer.append("&stationType="
					+ this.addURLEncoding(tv_type.getText().toString()));
			stringBuffer.append("&department="
					+ this.addURLEncoding(tv_department.getText().toString()));
			stringBuffer.append("&departmentID="
					+ this.addURLEncoding(department_id));
			stringBuffer.append("&projectID="
					+ this.addURLEncoding(project_id));
			stringBuffer
					.append("&project=" + this.addURLEncoding(project));
			stringBuffer.append("&nearStationID=" + siteNear_id);
			stringBuffer.append("&stationNumber="
					+ this.addURLEncoding(edt_siteCode.getText().toString()));
			stringBuffer.append("&stationName="
					+ this.addURLEncoding(edt_siteName.getText().toString()));
			stringBuffer.append("&networkType="
					+ this.addURLEncoding(tv_networkType.getText().toString()));
			stringBuffer
					.append("&operators="
							+ this.addURLEncoding(tv_siteperator.getText()
									.toString()));
			stringBuffer.append("&workTime="
					+ this.addURLEncoding(tv_siteDate.getText().toString()));
			stringBuffer.append("&workTimeID="
					+ this.addURLEncoding(siteDate_id));
			// The model is sent without the display suffixes added by jsonToList, matching what
			// netWork_getsiteClass sends.
			stringBuffer.append("&stationMode="
					+ this.addURLEncoding(tv_siteType.getText().toString()
							.replace("(中国联通，电信)", "").replace("(中国移动)", "")));
			stringBuffer.append("&stationStyle="
					+ this.addURLEncoding(tv_siteClass.getText().toString()));
			stringBuffer
					.append("&colocation="
							+ this.addURLEncoding(getFormatString(siteLocation)));
			stringBuffer
					.append("&configure="
							+ this.addURLEncoding(tv_surveyConfig.getText()
									.toString()));
			stringBuffer.append("&date=" + this.addURLEncoding(date));
			stringBuffer.append("&longitude="
					+ this.addURLEncoding(edt_longitude.getText().toString()));
			stringBuffer.append("&latitude="
					+ this.addURLEncoding(edt_latitude.getText().toString()));
			stringBuffer
					.append("&address="
							+ this.addURLEncoding(edt_location.getText()
									.toString()));
			stringBuffer.append("&stationBuilding="
					+ this.addURLEncoding(tv_build.getText().toString()));
			stringBuffer.append("&reason="
					+ this.addURLEncoding(edt_reason.getText().toString()));
			stringBuffer.append("&canInstall=" + this.addURLEncoding(canInstall));
			stringBuffer
					.append("&explain="
							+ this.addURLEncoding(edt_explain.getText()
									.toString()));
			stringBuffer.append("&remark="
					+ this.addURLEncoding(edt_remarkExplain.getText()
							.toString()));
			stringBuffer.append("&pt=" + (isRealCoordinate ? "i" : "a"));
			// In editable mode the record being changed is named by bid: the intent's stationID
			// when given, else the loaded bean's siteID, unless an "action" extra is present.
			if (functionType == 1) {
				if (getIntent().getStringExtra("stationID") != null) {
					stringBuffer.append("&bid="
							+ getIntent().getStringExtra("stationID"));
				} else if (getIntent().getStringExtra("action") == null) {
					stringBuffer.append("&bid=" + bean.getSiteID());
				}
			}

			// Device description, such as brand, model and SDK version separated by spaces,
			// URL-encoded as one value.
			stringBuffer.append("&device=" + this
					.addURLEncoding(Config.mobile_Brand + " "
							+ Config.mobile_model + " " + Config.sdk_version));

			HttpUtil.get(stringBuffer.toString(),
					new MyJsonResponseHandler(stringBuffer.toString(), this,
							Config.charSet)

					{

						// The reply carries head.status and head.info, and for a new station a
						// data object with the new id.
						public void onSuccess(int statusCode, JSONObject response) {
							super.onSuccess(statusCode, response);

							try {
								JSONObject jsonObject = response
										.getJSONObject("head");
								// New station accepted: the local draft is deleted by stationID if
								// known, else siteID, and the server info is kept for the result
								// dialog before execute handles the data.
								if (type == -1) { // 新建
									if (jsonObject.getInt("status") == 1) {
										if (stationID != null) {
											// deleteLocalStation can throw SQLException, which the
											// catch below only logs, so the remaining steps of
											// this reply are then skipped.
											deleteLocalStation(stationID);
										} else {
											deleteLocalStation(siteID);
										}
										info = jsonObject.getString("info");

										execute(response.getJSONObject("data"));
									} else {
										JToast.show(Activity_BuildStation.this,
												jsonObject.getString("info"));
									}
								}
								// Audit accepted: photos upload when there are any, and showDialog
								// runs at the end of that chain; a rejected audit shows the info
								// and closes the screen.
								if (type == 1 || type == 0) {
									if (jsonObject.getInt("status") == 1) {
										if (stationID != null) {
											deleteLocalStation(stationID);
										} else {
											deleteLocalStation(siteID);
										}
										if (imageBeans != null
												&& imageBeans.size() > 0) {
											for (int i = 0; i < imageBeans
													.size(); i++) {
												if (imageBeans.get(i).getId() == 1) {
													imageName1 = imageBeans.get(
															i).getName();
													imagePath1 = imageBeans.get(
															i).getPath();
												}
												if (imageBeans.get(i).getId() == 2) {
													imageName2 = imageBeans.get(
															i).getName();
													imagePath2 = imageBeans.get(
															i).getPath();
												}
											}
											netWork_uploadData(
													imageBeans.get(imageIndex),
													0);
											// Returning here leaves the result dialog to the last
											// upload callback.
											return;
										} else {
											if (!isFinishing()
													&& progressDialog != null
													&& progressDialog
															.isShowing()) {
												progressDialog.dismiss();
											}
											info = jsonObject.getString("info");
											showDialog(true);
										}
									} else {
										JToast.show(Activity_BuildStation.this,
												jsonObject.getString("info"));
										finish();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};

						// Handles a new station's data: when it has an id, stationID is set and
						// the single survey report saved under the local siteID is moved to the
						// server id, marked as added and reshaped for the current configuration.
						public void execute(JSONObject response) {
							super.onExecute(response);
							if (!response.isNull("id")) {
								// 更新
								try {
									stationID = response.getString("id");
									// surveyDao must be assigned before getReportImage, which
									// updates the report through this field.
									surveyDao = new DataHelper(
											Activity_BuildStation.this)
											.getSurveyReportDao();

									List<SurveyReportBean> list = surveyDao
											.queryBuilder().where()
											.eq("siteID", siteID).query();
									// Only exactly one matching report is moved; none or several
									// are left alone.
									if (list.size() == 1) {
										surveyReportBean = list.get(0);
										surveyReportBean.setSiteID(stationID);
										surveyReportBean.setSiteHasAdd(true);
										getReportImage(surveyReportBean,
												tv_surveyConfig.getText()
														.toString().trim());
										surveyDao.update(surveyReportBean);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
							// The photo names and paths are copied into imageName1/2 and
							// imagePath1/2 before uploading, so network_getImageNames can later
							// match them to report slots.
							if (imageBeans != null && imageBeans.size() > 0) {
								for (int i = 0; i < imageBeans.size(); i++) {
									if (imageBeans.get(i).getId() == 1) {
										imageName1 = imageBeans.get(i)
												.getName();
										imagePath1 = imageBeans.get(i)
												.getPath();
									}
									if (imageBeans.get(i).getId() == 2) {
										imageName2 = imageBeans.get(i)
												.getName();
										imagePath2 = imageBeans.get(i)
												.getPath();
									}
								}
								netWork_uploadData(imageBeans.get(imageIndex), 0);
								return;
							} else {
								if (!isFinishing()
										&& progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								showDialog(true);
							}
						}

					});
		}
	}

	// Gets the server's indoor and outdoor photo name lists, for this station when isAddId is
	// true, fills the report's slots, then opens the survey report screen and closes this one.
	public void network_getImageNames(
			final SurveyReportBean surveyReportBean, boolean isAddId, boolean hasReport) {
		String url;
		if (isAddId) {
			url = ProcessorHandler.HTTP
					+ "/iSite/phone3_6!getImageNames.action?key=" + Config.KEY
					+ "&stationID=" + stationID;
		} else {
			url = ProcessorHandler.HTTP
					+ "/iSite/phone3_6!getImageNames.action?key=" + Config.KEY;
		}
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, Config.charSet) {
			public void onExecute(JSONObject response) {
				super.onExecute(response);
				try {
					JSONArray tmp_inJson = response.getJSONArray("indoor");
					ArrayList<HashMap<String, String>> tmp_inList = new ArrayList<HashMap<String, String>>();
					JSONArray tmp_outJson = response.getJSONArray("outdoor");
					ArrayList<HashMap<String, String>> tmp_OutList = new ArrayList<HashMap<String, String>>();

					for (int i = 0; i < tmp_inJson.length(); i++) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						// An indoor name equal to one of this station's photo names reuses the
						// local path, so that photo carries into the report; every other name
						// starts with an empty path and URL.
						if (tmp_inJson.getJSONObject(i).getString("name")
								.equals(imageName1)) {
							hashMap.put("name", imageName1);
							hashMap.put("imgurl", "");
							hashMap.put("path", imagePath1);
						} else if (tmp_inJson.getJSONObject(i)
								.getString("name").equals(imageName2)) {
							hashMap.put("name", imageName2);
							hashMap.put("imgurl", "");
							hashMap.put("path", imagePath2);
						} else {
							hashMap.put("name", tmp_inJson.getJSONObject(i)
									.getString("name"));
							hashMap.put("imgurl", "");
							hashMap.put("path", "");
						}
						tmp_inList.add(hashMap);
					}
					saveImgInToBean(tmp_inList, surveyReportBean);

					String surveyConfig = tv_surveyConfig.getText().toString()
							.trim();
					for (int i = 0; i < tmp_outJson.length(); i++) {
						// S1不需要二、三扇区图片，S11不需要三扇区图片
						if ((surveyConfig.equals("S1") && (tmp_outJson
								.getJSONObject(i).getString("name")
								.equals("二扇区天线覆盖环境") || tmp_outJson
								.getJSONObject(i).getString("name")
								.equals("三扇区天线覆盖环境")))
								|| (surveyConfig.equals("S11") && tmp_outJson
										.getJSONObject(i).getString("name")
										.equals("三扇区天线覆盖环境"))) {
						} else {
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("name", tmp_outJson.getJSONObject(i)
									.getString("name"));
							hashMap.put("imgurl", "");
							hashMap.put("path", "");
							tmp_OutList.add(hashMap);
						}
					}
					saveImgOutToBean(tmp_OutList, surveyReportBean);

					surveyReportBean.setSiteName(edt_siteName.getText()
							.toString().trim());
					// The report starts with its indoor images marked as added and its outdoor
					// images not.
					surveyReportBean.setAddImageIn(true);
					surveyReportBean.setAddImageOut(false);

					Intent intent = new Intent(Activity_BuildStation.this,
							Activity_SurveyReport_Main.class);
					intent.putExtra("class", "activity_buildstation");
					intent.putExtra("siteName", edt_siteName.getText()
							.toString().trim());
					// An uploaded station passes its server id, a locally saved one its local key.
					if (isSave.equals("是")) {
						intent.putExtra("siteID", stationID);
					} else {
						intent.putExtra("siteID", siteID);
					}
					intent.putExtra("isHaveReport", false);
					intent.putExtra("surveyConfig", tv_surveyConfig.getText()
							.toString().trim());
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			};
		});
	}

	// Copies list positions 0 to 7 into the bean's image slots 1 to 8; entries past the eighth are
	// ignored and slots past the list's end keep their values.
	public void saveImgInToBean(ArrayList<HashMap<String, String>> arrayList,
			SurveyReportBean bean) {
		for (int i = 0; i < arrayList.size(); i++) {
			HashMap<String, String> tmp_map = arrayList.get(i);
			switch (i) {
			case 0:
				bean.setImageName1(tmp_map.get("name"));
				bean.setImagePath1(tmp_map.get("path"));
				bean.setImageUrl1(tmp_map.get("imgurl"));
				break;
			case 1:
				bean.setImageName2(tmp_map.get("name"));
				bean.setImagePath2(tmp_map.get("path"));
				bean.setImageUrl2(tmp_map.get("imgurl"));
				break;
			case 2:
				bean.setImageName3(tmp_map.get("name"));
				bean.setImagePath3(tmp_map.get("path"));
				bean.setImageUrl3(tmp_map.get("imgurl"));
				break;
			case 3:
				bean.setImageName4(tmp_map.get("name"));
				bean.setImagePath4(tmp_map.get("path"));
				bean.setImageUrl4(tmp_map.get("imgurl"));
				break;
			case 4:
				bean.setImageName5(tmp_map.get("name"));
				bean.setImagePath5(tmp_map.get("path"));
				bean.setImageUrl5(tmp_map.get("imgurl"));
				break;
			case 5:
				bean.setImageName6(tmp_map.get("name"));
				bean.setImagePath6(tmp_map.get("path"));
				bean.setImageUrl6(tmp_map.get("imgurl"));
				break;
			case 6:
				bean.setImageName7(tmp_map.get("name"));
				bean.setImagePath7(tmp_map.get("path"));
				bean.setImageUrl7(tmp_map.get("imgurl"));
				break;
			case 7:
				bean.setImageName8(tmp_map.get("name"));
				bean.setImagePath8(tmp_map.get("path"));
				bean.setImageUrl8(tmp_map.get("imgurl"));
				break;
			default:
				break;
			}
		}
	}

	// Same mapping for the outdoor slots: positions 0 to 7 go to bean slots 11 to 18, extras are
	// ignored.
	public void saveImgOutToBean(ArrayList<HashMap<String, String>> arrayList,
			SurveyReportBean bean) {
		for (int i = 0; i < arrayList.size(); i++) {
			HashMap<String, String> tmp_map = arrayList.get(i);
			switch (i) {
			case 0:
				bean.setImageName11(tmp_map.get("name"));
				bean.setImagePath11(tmp_map.get("path"));
				bean.setImageUrl11(tmp_map.get("imgurl"));
				break;
			case 1:
				bean.setImageName12(tmp_map.get("name"));
				bean.setImagePath12(tmp_map.get("path"));
				bean.setImageUrl12(tmp_map.get("imgurl"));
				break;
			case 2:
				bean.setImageName13(tmp_map.get("name"));
				bean.setImagePath13(tmp_map.get("path"));
				bean.setImageUrl13(tmp_map.get("imgurl"));
				break;
			case 3:
				bean.setImageName14(tmp_map.get("name"));
				bean.setImagePath14(tmp_map.get("path"));
				bean.setImageUrl14(tmp_map.get("imgurl"));
				break;
			case 4:
				bean.setImageName15(tmp_map.get("name"));
				bean.setImagePath15(tmp_map.get("path"));
				bean.setImageUrl15(tmp_map.get("imgurl"));
				break;
			case 5:
				bean.setImageName16(tmp_map.get("name"));
				bean.setImagePath16(tmp_map.get("path"));
				bean.setImageUrl16(tmp_map.get("imgurl"));
				break;
			case 6:
				bean.setImageName17(tmp_map.get("name"));
				bean.setImagePath17(tmp_map.get("path"));
				bean.setImageUrl17(tmp_map.get("imgurl"));
				break;
			case 7:
				bean.setImageName18(tmp_map.get("name"));
				bean.setImagePath18(tmp_map.get("path"));
				bean.setImageUrl18(tmp_map.get("imgurl"));
				break;
			default:
				break;
			}
		}
	}

	// Deletes every local station row with this key; no match deletes nothing. Database errors go
	// to the caller.
	private void deleteLocalStation(String siteID) throws SQLException {
		Dao<BuildStationBean, Integer> buildDao = new DataHelper(this)
				.getBuildStationDao();
		List<BuildStationBean> queryForEq = buildDao.queryBuilder().where()
				.eq("siteID", siteID).query();
		if (queryForEq != null && queryForEq.size() > 0) {
			buildDao.delete(queryForEq);
		}
	}

	// Loads the full server record for modify. The server's isCanModify picks editable mode 1 or
	// read-only mode 2, and isCanModifyCoordinate unlocks the coordinates. At this point type is
	// still its default and siteType is empty.
	private void netWork_getSite() {
		/** 获取详细的站点信息 */
		final String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_77!getStationAllInfo.action?key="
				+ Config.KEY + "&stationType=" + type + "&stationMode="
				+ siteType + "&id=" + getIntent().getStringExtra("stationID");
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, Config.charSet) {
			@Override
			public void onExecute(JSONObject response) {
				super.onExecute(response);

				try {
					// Mode 1 unlocks the form, while mode 2 locks it and hides the save row, so
					// nothing can be sent.
					if (response.getInt("isCanModify") == 1) {// 可以修改
						functionType = 1;
						setViewEnable(true);

						// Coordinates are editable only when the server says so; then the
						// real-coordinate switch row appears and the server's values are kept as
						// the originals.
						if (!response.isNull("isCanModifyCoordinate")) {
							if (response.getBoolean("isCanModifyCoordinate")) {
								edt_latitude.setEnabled(true);
								isCanModifyCoordinate = true;
								edt_longitude.setEnabled(true);
								originalLatitude = response
										.getString("latitude");
								originalLongitude = response
										.getString("longitude");
								realCoordinate_LinearLayout
										.setVisibility(View.VISIBLE);
								realCoordinate_View.setVisibility(View.VISIBLE);
							} else {
								isCanModifyCoordinate = false;
								realCoordinate_LinearLayout
										.setVisibility(View.GONE);
								realCoordinate_View.setVisibility(View.GONE);
								edt_latitude.setEnabled(false);
								edt_longitude.setEnabled(false);
							}
						}
					} else {// 不可以修改
						functionType = 2;
						setViewEnable(false);
						save_LinearLayout.setVisibility(View.GONE);
					}
					tv_createMan.setText(response.getString("createUserName"));
					createMan_LinearLayout.setVisibility(View.VISIBLE);

					if (functionType == 1) {
						title_TextView.setText("修改站点信息");
					} else if (functionType == 2) {
						title_TextView.setText("查看站点");
					}

					// The form is filled last, because setJsonToView reads functionType and
					// isCanModifyCoordinate set above.
					setJsonToView(response);
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
		});
	}

	// Loads the station under audit. A "push" action means lookURL is already absolute; any other
	// case prefixes the server base. A reply without submitURL throws before the form is filled
	// and only shows an error toast.
	private void netWork_getAuditingStation() {
		String url;
		if (getIntent().getStringExtra("action") != null) {
			if (getIntent().getStringExtra("action").equals("push")) {
				url = lookURL;
			} else {
				url = ProcessorHandler.HTTP + lookURL;
			}
		} else {
			url = ProcessorHandler.HTTP + lookURL;
		}
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, Config.charSet) {
			@Override
			public void onExecute(JSONObject response) {
				super.onExecute(response);
				try {
					submitURL = response.getString("submitURL");
					functionType = 1;
					setViewEnable(true);
					title_TextView.setText("审核站点信息");
					setJsonToView(response);
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
		});
	}

	// Collects one key from each array element; the two LTE names get a bracketed operator suffix
	// for display. A parse error returns the items collected so far.
	public List<String> jsonToList(JSONArray jsonArray, String key) {
		List<String> list = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {

				if (jsonArray.getJSONObject(i).getString(key)
						.equals("TDD-LTE")) {
					list.add(jsonArray.getJSONObject(i).getString(key)
							+ "(中国移动)");
				} else if (jsonArray.getJSONObject(i).getString(key)
						.equals("FDD-LTE")) {
					list.add(jsonArray.getJSONObject(i).getString(key)
							+ "(中国联通，电信)");
				} else {
					list.add(jsonArray.getJSONObject(i).getString(key));
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 将JSON数据填充到View上
	 * 
	 * @param response
	 * @throws JSONException
	 */
	public void setJsonToView(JSONObject response) throws JSONException {
		// A station already audited by someone else only gets the closing dialog and nothing is
		// filled.
		if (!response.isNull("isAudited") && response.getBoolean("isAudited")) {
			ShowInfo(response);
		} else {
			// Identity, coordinates and photos are applied only when the reply has a stationID;
			// otherwise only the detail fields below are set.
			if (!response.isNull("stationID")) {
				siteID = response.getString("stationID");
				tv_type.setText(response.getString("stationType"));
				type = response.getString("stationType");
				if (type.equals("机房") || type.equals("办事处")
						|| type.equals("办公室") || type.equals("仓库")) {
					setLayoutVisibility(View.GONE);
					fenlei_TextView.setText("分类");
				} else {
					setLayoutVisibility(View.VISIBLE);
				}
				department = response.getString("department");
				tv_department.setText(department);
				department_id = response.getString("departmentID");
				project = response.getString("project");
				tv_project.setText(project);
				project_id = response.getString("projectID");

				edt_longitude.setText(response.getString("longitude"));
				edt_latitude.setText(response.getString("latitude"));
				edt_location.setText(response.getString("address"));
				edt_surveyDate.setText(response.getString("date"));
				date = response.getString("date");
				JSONArray jsonArray = response.getJSONArray("images");
				// Each listed image whose name matches a slot's label records its server path
				// (read from the "imgrul" key), shows the placeholder and sets haveImage so the
				// view option appears.
				for (int i = 0; i < jsonArray.length(); i++) {
					if (jsonArray.getJSONObject(i).getString("name")
							.equals("基站标识性照片")
							|| jsonArray.getJSONObject(i).getString("name")
									.equals("室外整体照片")) {
						ImageBean imageBean = new ImageBean();
						imageBean.setId(1);
						imageBean.setName(jsonArray.getJSONObject(i).getString(
								"name"));
						imageBean.setPath(jsonArray.getJSONObject(i).getString(
								"imgrul"));
						imageServerPath1 = jsonArray.getJSONObject(i)
								.getString("imgrul");
						img_sitePhoth.setImageResource(R.drawable.havaimage);
						haveImage1 = true;
					}
					if (jsonArray.getJSONObject(i).getString("name")
							.equals("机房建筑物入口照片")
							|| jsonArray.getJSONObject(i).getString("name")
									.equals("室内整体照片")) {
						ImageBean imageBean = new ImageBean();
						imageBean.setId(2);
						imageBean.setName(jsonArray.getJSONObject(i).getString(
								"name"));
						imageBean.setPath(jsonArray.getJSONObject(i).getString(
								"imgrul"));
						imageServerPath2 = jsonArray.getJSONObject(i)
								.getString("imgrul");
						img_roomEntryPhoto.setImageResource(R.drawable.havaimage);
						haveImage2 = true;
					}
				}
			}

			// For a remote station the near-station field shows the reply's station name.
			if (type.equals("拉远站"))
				tv_siteNear.setText(response.getString("stationName"));
			if (!response.isNull("nearStationID"))
				siteNear_id = response.getString("nearStationID");

			edt_siteCode.setText(response.getString("stationNumber"));
			edt_siteName.setText(response.getString("stationName"));
			tv_networkType.setText(response.getString("networkType"));
			tv_siteperator.setText(response.getString("operators"));
			siteDate = response.getString("workTime");
			tv_siteDate.setText(siteDate);
			siteDate_id = response.getString("workTimeID");
			tv_siteType.setText(response.getString("stationMode"));
			tv_build.setText(response.getString("stationBuilding"));
			tv_siteClass.setText(response.getString("stationStyle"));

			siteLocation = response.getString("colocation");

			// The creator row appears in every mode except a new station.
			if (functionType != 0) {
				createMan_LinearLayout.setVisibility(View.VISIBLE);
				tv_createMan.setText(response.getString("createUserName"));
			}

			if (siteLocation.contains("CMCC"))
				cbox_siteLocation_cmcc.setChecked(true);
			if (siteLocation.contains("CUC"))
				cbox_siteLocation_cuc.setChecked(true);
			if (siteLocation.contains("CTC"))
				cbox_siteLocation_ctc.setChecked(true);

			tv_surveyConfig.setText(response.getString("configure"));
			edt_surveyDate.setText(date);

			if (getIntent().getStringExtra("type") != null) {
				if (getIntent().getStringExtra("type").equals("modify")) {
					edt_longitude.setText(response.getString("longitude"));
					edt_latitude.setText(response.getString("latitude"));
					edt_location.setText(response.getString("address"));
				}
			}

			// tv_build was set above and its watcher cleared the reason, so the reason is written
			// only after the building.
			build = response.getString("stationBuilding");
			if (build.equals("其他")) {
				view_reason.setVisibility(View.VISIBLE);
				linear_reason.setVisibility(View.VISIBLE);
			} else {
				view_reason.setVisibility(View.GONE);
				linear_reason.setVisibility(View.GONE);
			}
			edt_reason.setText(response.getString("reason"));
			canInstall = response.getString("canInstall");
			setButton(btn_canInstall, canInstall);
			edt_explain.setText(response.getString("explain"));
			edt_remarkExplain.setText(response.getString("remark"));

			// Remote stations get the same lockdown as in initVal, but the coordinates stay
			// editable when the server allowed it.
			if (type.equals("拉远站")) {
				image_TextView1.setText("基站标识性照片");
				image_TextView2.setText("机房建筑物入口照片");
				setLayoutVisibility(View.VISIBLE);
				setViewEnable(false);
				if (isCanModifyCoordinate) {
					edt_latitude.setEnabled(true);
					edt_longitude.setEnabled(true);
				}
				tv_type.setClickable(true);
				tv_project.setClickable(true);
				tv_department.setClickable(true);
				tv_siteNear.setClickable(true);
				edt_location.setEnabled(true);
				showView(linear_siteNear, view_siteNear);

			}
		}
	}

	// Non-cancelable notice that another user already audited this station; closing it closes the
	// screen.
	private void ShowInfo(JSONObject response) {
		System.out.println("弹框");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("该站点已被其他用户审核");
		builder.setCancelable(false);
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		builder.create().show();
	}

	// Converts dp to pixels and rounds to nearest by adding 0.5 before the cast: 320dp at density
	// 2.0 gives 640.5, then 640; 10dp at 1.5 gives 15.5, then 15.
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// Asks about the photo at imageIndex, so the index must be in range. "No" moves on and, after
	// the last photo, closes the screen without the result dialog; "yes" uploads the same photo
	// again.
	public void uploadFailDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(
				"图片" + imageBeans.get(imageIndex).getName()
						+ "上传失败，是否重新上传此图片").setTitle("友情提示")
				.setNegativeButton("否，传下一张", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						imageIndex = imageIndex + 1;
						if (imageIndex < imageBeans.size()) {
							netWork_uploadData(imageBeans.get(imageIndex), 0);
						} else {
							JToast.show(Activity_BuildStation.this, "已是最后一张");
							finish();
						}
					}
				})
				.setPositiveButton("是，重传本图",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								netWork_uploadData(imageBeans.get(imageIndex),
										0);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Department picker built from Config.departments. The dialog is kept in the field so that a
	// row click in Adapter_Departments can dismiss it.
	public void initSelectDepartmentDialog() {
		// 自定义布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.to_station_record_listview, null);
		ListView listView = (ListView) view
				.findViewById(R.id.listview_shangzhanjilu);
		TextView title_TextView = (TextView) view
				.findViewById(R.id.title_TextView);
		title_TextView.setText("选择部门");

		Adapter_Departments adapter = new Adapter_Departments();
		listView.setAdapter(adapter);

		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view); // 自定义布局应该在这里添加，要在dialog.show()的前面！！！
		listView.setCacheColorHint(0);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Centered window, 10dp down and 320dp wide, the same geometry as initDialog.
		lp.x = 0; // dialog的位置的x坐标
		lp.y = Activity_BuildStation.dip2px(Activity_BuildStation.this, 10); // dialog的位置的y坐标
		lp.width = Activity_BuildStation.dip2px(Activity_BuildStation.this,
				320); // dialog宽度
		dialogWindow.setAttributes(lp);

		dialog.show();
	}

	// Generic list picker: shows nameItems and on a click writes the chosen name into textView,
	// then updates the state that belongs to that view. idItems must parallel nameItems for the
	// project and work-time pickers and may be null for the others.
	public void initDialog(final TextView textView, String title,
			final List<String> nameItems, final List<String> idItems) {
		// 自定义布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.to_station_record_listview, null);
		ListView listView = (ListView) view
				.findViewById(R.id.listview_shangzhanjilu);
		TextView title_TextView = (TextView) view
				.findViewById(R.id.title_TextView);
		title_TextView.setText(title);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_testcolor, nameItems);
		listView.setAdapter(adapter);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view); // 自定义布局应该在这里添加，要在dialog.show()的前面！！！
		listView.setCacheColorHint(0);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		lp.x = 0; // dialog的位置的x坐标
		lp.y = Activity_BuildStation.dip2px(Activity_BuildStation.this, 10); // dialog的位置的y坐标
		lp.width = Activity_BuildStation.dip2px(Activity_BuildStation.this,
				320); // dialog宽度
		dialogWindow.setAttributes(lp);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The old type is captured before the new name is written, so the type change can
				// be detected.
				String temp_type = tv_type.getText().toString().trim();
				textView.setText(nameItems.get(position));

				switch (textView.getId()) {
				case R.id.tv_type:
					// Choosing the same type again changes nothing; a new type clears the model
					// and rebuilds the layout.
					if (type == null
							|| !type.equals(nameItems.get(position))) { // 站点类型不一样的时候
						type = nameItems.get(position);
						clearWhenSelectStationType(temp_type);
						tv_siteType.setText("");
						siteType = "";
						// Plain station: all rows, no near station, station photo labels, network
						// type preset to 4G.
						if (type.equals("站点")) { // 选择为站点类型
							fenlei_TextView.setText("站类");
							setLayoutVisibility(View.VISIBLE);
							hineView(linear_siteNear, view_siteNear);

							image_TextView1.setText("基站标识性照片");
							image_TextView2.setText("机房建筑物入口照片");
							setViewEnable(true);
							tv_networkType.setText("4G");
						} else if (type.equals("拉远站")) {
							fenlei_TextView.setText("站类");
							image_TextView1.setText("基站标识性照片");
							image_TextView2.setText("机房建筑物入口照片");
							setLayoutVisibility(View.VISIBLE);
							setViewEnable(false);
							tv_type.setClickable(true);
							tv_project.setClickable(true);
							tv_department.setClickable(true);
							tv_siteNear.setClickable(true);
							edt_location.setEnabled(true);
							showView(linear_siteNear, view_siteNear);
						} else {
							setViewEnable(true);
							image_TextView1.setText("室外整体照片");
							image_TextView2.setText("室内整体照片");
							hineView(linear_siteNear, view_siteNear);
							setLayoutVisibility(View.GONE);
							showView(linear_siteClass, view_siteClass);
							
							tv_siteType.setText(tv_type.getText().toString().trim());
							siteType = tv_type.getText().toString().trim();
							cbox_siteCode.setChecked(true);
							SharedPreferences sp = DemoApplication.getInstance()
									.getSp_Localtion();
							edt_siteName.setText(sp.getString("street", "")+type);
							fenlei_TextView.setText("分类");
							tv_networkType.setText("");
						}
						// Existing photos are relabeled with the new slot titles, so uploads and
						// saved names follow the type.
						refreshImageName();
					}
					break;
				case R.id.tv_department:
					break;
				// A new project invalidates the near station (its watcher clears the derived
				// fields) and the work-time, model and class chain.
				case R.id.tv_project:
					if (!tv_siteNear.getText().toString().trim().equals("")) {
						tv_siteNear.setText("");
					}
					clearWhenSelectProject();
					if (project == null
							|| !project.equals(nameItems.get(position))) {
						project = nameItems.get(position);
						project_id = idItems.get(position);
					}
					break;
				case R.id.tv_siteNear:
					break;
				case R.id.tv_networkType:
					if (networkType == null
							|| !networkType.equals(nameItems.get(position))) {
						networkType = nameItems.get(position);
					}
					break;
				case R.id.tv_siteperator:
					if (siteperator == null
							|| !siteperator.equals(nameItems.get(position))) {
						siteperator = nameItems.get(position);
					}
					break;
				// A new work period clears the model and class that depended on the old one.
				case R.id.tv_siteDate:
					clearWhenSelectWorkTime();
					if (siteDate == null
							|| !siteDate.equals(nameItems.get(position))) {
						siteDate = nameItems.get(position);
						siteDate_id = idItems.get(position);
					}
					break;
				// A new model clears the class and shows the class row.
				case R.id.tv_siteType:
					clearWhenSelectSiteType();
					if (siteType == null
							|| !siteType.equals(nameItems.get(position))) {
						siteType = nameItems.get(position);
						showView(linear_siteClass, view_siteClass);
					}
					break;
				case R.id.tv_siteClass:
					if (siteClass == null
							|| !siteClass.equals(nameItems.get(position))) {
						siteClass = nameItems.get(position);
					}
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// Renames each stored photo to its slot's current label; the paths stay unchanged.
	protected void refreshImageName() {
		for (int i = 0; i < imageBeans.size(); i++) {
			if (imageBeans.get(i).getId() == 1) {
				imageBeans.get(i).setName(image_TextView1.getText().toString().trim());
			}
			if (imageBeans.get(i).getId() == 2) {
				imageBeans.get(i).setName(image_TextView2.getText().toString().trim());
			}
		}
		System.out.println(imageBeans.toString());
	}

	// Clears the near-station fields only when the new type is room-like or remote; switching to a
	// plain station keeps them.
	protected void clearWhenSelectStationType(String temp_type) {
		// 如果站点类型改变了
		if (!temp_type.equals(tv_type.getText().toString().trim())) {
			tv_siteType.setText("");
			siteType = "";
			if (tv_type.getText().toString().equals("机房")
					|| tv_type.getText().toString().equals("办公室")
					|| tv_type.getText().toString().equals("办事处")
					|| tv_type.getText().toString().equals("仓库")) {
				clearNearlyStationInfo();
			} else if (tv_type.getText().toString().equals("拉远站")) {
				clearNearlyStationInfo();
			}
		}
	}

	// Project change: work period, then model, then class are cleared through the chained helpers.
	protected void clearWhenSelectProject() {
		tv_siteDate.setText("");
		siteDate = "";
		siteDate_id = "";
		clearWhenSelectWorkTime();
	}

	protected void clearWhenSelectWorkTime() {
		tv_siteType.setText("");
		siteType = "";
		clearWhenSelectSiteType();
	}

	protected void clearWhenSelectSiteType() {
		tv_siteClass.setText("");
		siteClass = "";
	}

	public void clearViewVal(int choice) {
	}

	// Checks the fields in a fixed order and stops at the first gap with a toast. Coordinates must
	// parse, be within [-180, 180] and [-90, 90], not equal 4.9E-324 and not be 0. For example
	// "181" or "abc" for longitude fails and returns false.
	public boolean validate() {
		boolean allOk = false;
		if (this.tv_type.getText().toString().length() == 0) {
			tv_type.setFocusable(true);
			JToast.show(this, "请选择类型");
		} else if (this.tv_project.getText().toString().length() == 0) {
			tv_project.setFocusable(true);
			JToast.show(this, "请选择项目");
		} else if (this.edt_siteCode.getText().toString().length() == 0) {
			edt_siteCode.setFocusable(true);
			JToast.show(this, "请填写站号");
		} else if (this.edt_siteName.getText().toString().length() == 0) {
			edt_siteName.setFocusable(true);
			JToast.show(this, "请填写站名");
		} else if ((tv_type.getText().toString().trim().equals("站点") || tv_type
				.getText().toString().trim().equals("拉远站"))
				&& tv_networkType.getText().toString().length() == 0) {
			tv_networkType.setFocusable(true);
			JToast.show(this, "请选择网络类型");
		} else if ((tv_type.getText().toString().trim().equals("站点") || tv_type
				.getText().toString().trim().equals("拉远站"))
				&& tv_siteperator.getText().toString().length() == 0) {
			tv_siteperator.setFocusable(true);
			JToast.show(this, "请选择运营商");
		} else if ((tv_type.getText().toString().trim().equals("站点") || tv_type
				.getText().toString().trim().equals("拉远站"))
				&& tv_siteType.getText().toString().length() == 0) {
			tv_siteType.setFocusable(true);
			JToast.show(this, "请选择站型");
		} else if ((tv_type.getText().toString().trim().equals("站点") || tv_type
				.getText().toString().trim().equals("拉远站"))
				&& tv_siteClass.getText().toString().length() == 0) {
			tv_siteClass.setFocusable(true);
			JToast.show(this, "请选择站类");
		} else if ((tv_type.getText().toString().trim().equals("机房")
				| tv_type.getText().toString().trim().equals("办事处")
				| tv_type.getText().toString().trim().equals("仓库") | tv_type
				.getText().toString().trim().equals("办公室"))
				&& tv_siteClass.getText().toString().length() == 0) {
			tv_siteClass.setFocusable(true);
			JToast.show(this, "请选择站类");
		} else if (this.edt_longitude.getText().toString().length() == 0) {
			edt_longitude.setFocusable(true);
			JToast.show(this, "请填写经度");
		} else if (this.edt_latitude.getText().toString().length() == 0) {
			edt_latitude.setFocusable(true);
			JToast.show(this, "请填写纬度");
		} else {
			if (edt_longitude.getText().toString() != null
					&& !edt_longitude.getText().toString().equals("")) {
				try {
					if (Double.parseDouble(edt_longitude.getText()
							.toString()) < -180
							|| Double.parseDouble(edt_longitude.getText()
									.toString()) > 180) {
						Toast.makeText(this, "请输入有效的经度", 1000).show();
						return false;
					}
					if (edt_longitude.getText().toString()
							.equals("4.9E-324")) {
						Toast.makeText(this, "请输入有效的经度", 1000).show();
						return false;
					}
					if (Double.parseDouble(edt_longitude.getText()
							.toString()) == 0) {
						Toast.makeText(this, "经度不可为0,请输入有效的经度", 1000)
								.show();
						return false;
					}
				} catch (Exception e) {
					Toast.makeText(this, "请输入有效的经度", 1000).show();
					return false;
				}
			}
			if (edt_latitude.getText().toString() != null
					&& !edt_latitude.getText().toString().equals("")) {
				try {
					if (Double.parseDouble(edt_latitude.getText()
							.toString()) < -90
							|| Double.parseDouble(edt_latitude.getText()
									.toString()) > 90) {
						Toast.makeText(this, "请输入有效的纬度", 1000).show();
						return false;
					}
					if (edt_latitude.getText().toString().equals("4.9E-324")) {
						Toast.makeText(this, "请输入有效的纬度", 1000).show();
						return false;
					}
					if (Double.parseDouble(edt_latitude.getText()
							.toString()) == 0) {
						Toast.makeText(this, "纬度不可为0,请输入有效的纬度", 1000)
								.show();
						return false;
					}
				} catch (Exception e) {
					Toast.makeText(this, "请输入有效的纬度", 1000).show();
					return false;
				}
			}
			if (edt_location.getText().toString().trim().length() == 0) {
				edt_location.setFocusable(true);
				JToast.show(this, "请填写站址");
			} else {
				// Station and remote types also need a building, and an explanation when
				// installation is set to "否".
				if (tv_type.getText().toString().trim().equals("站点")
						|| tv_type.getText().toString().trim().equals("拉远站")) {
					if (tv_build.getText().toString().length() == 0) {
						tv_build.setFocusable(true);
						JToast.show(this, "请选择基站所在建筑物");
						return false;
					} else if (canInstall.equals("否")
							&& edt_explain.getText().toString().length() == 0) {
						edt_explain.setFocusable(true);
						JToast.show(this, "请填写说明");
						return false;
					}
				}
				// Photos are required only on the create path: the check passes for a non-create
				// type extra, for functionType above 0, or with both photos present. A new station
				// with one photo stops here.
				if ((getIntent().getStringExtra("type") != null && !getIntent()
						.getStringExtra("type").equals("create"))
						|| functionType > 0 || imageBeans.size() >= 2) {
					allOk = true;
				} else {
					JToast.show(this, "您有图片未添加");
				}
			}
		}
		return allOk;
	}

	// Writes the form into the local bean, creating one if needed, and inserts or updates it by
	// key. It then reshapes any survey report for the current configuration and calls
	// showDialog(false) for the next step.
	public void saveToBean() {

		if (bean == null) {
			bean = new BuildStationBean();
		}
		bean.setSiteID(siteID);
		bean.setType(tv_type.getText().toString());
		bean.setDepartment(tv_department.getText().toString());
		bean.setDepartmentID(department_id);
		bean.setProject(tv_project.getText().toString());
		bean.setProjectID(project_id);
		bean.setSiteNear(siteNear_id);
		bean.setNetworkType(tv_networkType.getText().toString());
		bean.setSiteDate(tv_siteDate.getText().toString());
		bean.setSiteDateID(siteDate_id);
		bean.setSiteperator(tv_siteperator.getText().toString());
		bean.setSiteType(tv_siteType.getText().toString());
		bean.setSiteClass(tv_siteClass.getText().toString());
		bean.setSurveyConfig(tv_surveyConfig.getText().toString());
		bean.setBuild(tv_build.getText().toString());
		bean.setSurveyDate(edt_surveyDate.getText().toString());
		bean.setSiteCode(edt_siteCode.getText().toString());
		bean.setSiteName(edt_siteName.getText().toString());
		bean.setLongitude(edt_longitude.getText().toString());
		bean.setLatitude(edt_latitude.getText().toString());
		bean.setLocation(edt_location.getText().toString());
		bean.setReason(edt_reason.getText().toString());
		bean.setExplain(edt_explain.getText().toString());
		bean.setRemarkExplain(edt_remarkExplain.getText().toString());

		siteLocation = getCheckBoxCheck(cbox_siteLocation_cmcc)
				+ getCheckBoxCheck(cbox_siteLocation_cuc)
				+ getCheckBoxCheck(cbox_siteLocation_ctc);
		bean.setSiteLocation(getFormatString(siteLocation));
		// Slot paths are stored as well as kept in imageName1/2 and imagePath1/2 for the report
		// step.
		for (int i = 0; i < imageBeans.size(); i++) {
			if (imageBeans.get(i).getId() == 1) {
				System.out.println("保存时name1:" + imageBeans.get(i).getName());
				bean.setImageName1(imageBeans.get(i).getName());
				bean.setImagePath1(imageBeans.get(i).getPath());
				imageName1 = imageBeans.get(i).getName();
				imagePath1 = imageBeans.get(i).getPath();
			}
			if (imageBeans.get(i).getId() == 2) {
				bean.setImageName2(imageBeans.get(i).getName());
				bean.setImagePath2(imageBeans.get(i).getPath());
				imageName2 = imageBeans.get(i).getName();
				imagePath2 = imageBeans.get(i).getPath();
			}
		}
		if (!siteID.contains("tSiteID") && imageBeans.size() == 0) {
			bean.setImagePath1(ProcessorHandler.HTTP + imageServerPath1);
			bean.setImagePath2(ProcessorHandler.HTTP + imageServerPath2);
		}

		bean.setCanInstall(canInstall);
		bean.setIsSave(isSave);

		try {
			int count = 0;
			// After a successful submit the row is looked up by the server id, otherwise by the
			// local key.
			if (stationID == null) {
				count = stationDao.queryBuilder().where().eq("siteID", siteID)
						.query().size();
			} else {
				count = stationDao.queryBuilder().where().eq("siteID", stationID)
						.query().size();
			}
			if (count == 0) { // 如果没有，则添加
				stationDao.create(bean);
			} else { // 如果有，则更新
				int _id = stationDao.queryBuilder().where().eq("siteID", siteID)
						.query().get(0).getId();
				bean.setId(_id);
				stationDao.update(bean);
			}
			JToast.show(getApplicationContext(), "保存成功");
			// surveyDao is set before getReportImage, which updates through this field.
			surveyDao = new DataHelper(this).getSurveyReportDao();
			List<SurveyReportBean> list = surveyDao.queryBuilder().where()
					.eq("siteID", siteID).query();
			if (list.size() != 0) {
				surveyReportBean = list.get(0);
				getReportImage(surveyReportBean, tv_surveyConfig.getText().toString().trim());
			}
			showDialog(false);
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "操作数据库失败");
		}
	}

	public void hineView(LinearLayout tv, View view) {
		tv.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
	}

	public void showView(LinearLayout ll, View view) {
		System.out.println("showview");
		ll.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
	}

	// Pickers get clickability and text fields get enabled state, all from one flag; btn_isSave is
	// not touched, so the upload switch stays usable.
	public void setViewEnable(boolean enable) {
		tv_type.setClickable(enable);
		tv_department.setClickable(enable);
		tv_project.setClickable(enable);
		tv_siteNear.setClickable(enable);
		cbox_siteCode.setClickable(enable);
		edt_siteName.setClickable(enable);
		edt_siteCode.setClickable(enable);
		tv_networkType.setClickable(enable);
		tv_siteDate.setClickable(enable);
		tv_siteperator.setClickable(enable);
		tv_siteType.setClickable(enable);
		tv_siteClass.setClickable(enable);
		tv_surveyConfig.setClickable(enable);
		tv_build.setClickable(enable);

		edt_surveyDate.setEnabled(enable);
		edt_siteCode.setEnabled(enable);
		edt_siteName.setEnabled(enable);
		edt_longitude.setEnabled(enable);
		edt_latitude.setEnabled(enable);
		edt_location.setEnabled(enable);
		edt_reason.setEnabled(enable);
		edt_explain.setEnabled(enable);
		edt_remarkExplain.setEnabled(enable);

		cbox_siteLocation_cmcc.setClickable(enable);
		cbox_siteLocation_cuc.setClickable(enable);
		cbox_siteLocation_ctc.setClickable(enable);

		btn_canInstall.setClickable(enable);

		img_sitePhoth.setOnClickListener(this);
	}

	// Checks the box when any ";"-separated part equals its label: "A;B" checks a box labelled
	// "B".
	public void setCheckBoxCheck(String text, CheckBox cBox) {
		String[] strs = text.split(";");
		for (int i = 0; i < strs.length; i++) {
			if (strs[i].equals(cBox.getText().toString())) {
				cBox.setChecked(true);
			}
		}
	}

	public String getCheckBoxCheck(CheckBox cBox) {
		return cBox.isChecked() ? cBox.getText().toString() + ";" : "";
	}

	// Removes one leading ";" only, so ";A;" becomes "A;".
	public String getFormatString(String siteLocation) {
		return siteLocation.startsWith(";") ? siteLocation.substring(1)
				: siteLocation;
	}

	// Next step after a local save (flag false) or an upload (flag true): the audit screen returns
	// to its list, some cases just close, and plain 4G-or-untyped stations are offered a survey
	// report.
	public void showDialog(final boolean flag) {
		System.out.println(functionType);
		if (getIntent().getStringExtra("type") != null) {
			if (getIntent().getStringExtra("type").equals("audit")) {
				// The list receives result code 111 with the numeric station id, so stationID must
				// parse as an int.
				if (stationID != null) {
					Intent intent = new Intent(this, Activity_AudtingList.class);
					intent.putExtra("id", Integer.parseInt(stationID));
					setResult(111, intent);
				}
				finish();
				return;
			}
		}
		if (functionType == 1 && isSave.equals("否")) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (functionType == 1 && isSave.equals("是")) {
			if (info != null && !info.equals("")) {
				initDialog_result(info);
			}
		} else if (functionType == -1 && isSave.equals("否")) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else {
			// Room-like types, remote stations and 2G or 3G stations just close; every other case
			// asks whether to create a survey report.
			if (type.equals("机房") || type.equals("办事处") || type.equals("办公室")
					|| type.equals("仓库") || type.equals("拉远站")
					|| networkType.equals("2G") || networkType.equals("3G")) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				String type;
				if (isSave.equals("是")) {
					type = "上传";
				} else {
					type = "保存";
				}

				new AlertDialog.Builder(Activity_BuildStation.this)
						.setTitle("温馨提示！")
						.setCancelable(false)
						.setMessage("站点" + type + "成功，是否立即新建勘测报告？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											surveyDao = new DataHelper(
													Activity_BuildStation.this)
													.getSurveyReportDao();
											List<SurveyReportBean> list;
											// The report is looked up by the server id after an
											// upload and by the local key after a local save.
											if (flag) {
												list = surveyDao
														.queryBuilder()
														.where()
														.eq("siteID",
																stationID)
														.query();
											} else {
												list = surveyDao
														.queryBuilder()
														.where()
														.eq("siteID", siteID)
														.query();
											}
											// No report yet: a new one is prepared and
											// network_getImageNames fills its slots before opening
											// it. An existing report is opened directly.
											if (list.size() == 0) {
												surveyReportBean = new SurveyReportBean();
												if (!flag) { // 仅本地保存的站点使用本地ID
													surveyReportBean
															.setSiteID(siteID);
													surveyReportBean
															.setSiteName(edt_siteName
																	.getText()
																	.toString()
																	.trim());
													surveyReportBean.setSiteHasAdd(flag);
												} else {
													surveyReportBean
															.setSiteID(stationID);
													surveyReportBean
															.setSiteName(edt_siteName
																	.getText()
																	.toString()
																	.trim());
													surveyReportBean.setSiteHasAdd(flag);
												}
												network_getImageNames(
														surveyReportBean, flag, false);
											} else {
												surveyReportBean = list.get(0);

												Intent intent = new Intent(
														Activity_BuildStation.this,
														Activity_SurveyReport_Main.class);
												intent.putExtra("class",
														"activity_buildstation");
												intent.putExtra("siteName",
														edt_siteName.getText()
																.toString()
																.trim());
												if (isSave.equals("是")) {
													intent.putExtra("siteID",
															stationID);
												} else {
													intent.putExtra("siteID",
															siteID);
												}
												intent.putExtra("isHaveReport",
														false);
												intent.putExtra("surveyConfig",
														tv_surveyConfig
																.getText()
																.toString()
																.trim());
												startActivity(intent);
												finish();
												overridePendingTransition(
														R.anim.push_right_in,
														R.anim.push_right_out);
											}
										} catch (SQLException e) {
											e.printStackTrace();
										}
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										finish();
										overridePendingTransition(
												R.anim.push_right_in,
												R.anim.push_right_out);
									}
								}).show();
			}
		}
	}

	// Shows the server's info text; closing it closes the screen.
	private void initDialog_result(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(info);
		builder.setPositiveButton("关闭",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});
		builder.create().show();
	}

	/** 基站配置改变时调整勘测报告的室外图片并更新数据库 */
	public void getReportImage(SurveyReportBean surveyReportBean, String newConfig) {
		String config = surveyReportBean.getSurveyConfig();
		// Nothing is done when the configuration is unchanged or only moves between S111 and
		// S1111, which use the same three sectors.
		if (!newConfig.equals(config) && !(newConfig.equals("S111") && config.equals("S1111"))
				&& !(newConfig.equals("S1111") && config.equals("S111"))) {

			// The eight outdoor slots 11 to 18 are copied into arrayListOut in order, adjusted by
			// delImage and addImage, and then written back to the same slots.
			arrayListOut = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("name", surveyReportBean.getImageName11());
			hashMap.put("imgurl", surveyReportBean.getImageUrl11());
			hashMap.put("path", surveyReportBean.getImagePath11());
			arrayListOut.add(hashMap);

			HashMap<String, String> hashMap1 = new HashMap<String, String>();
			hashMap1.put("name", surveyReportBean.getImageName12());
			hashMap1.put("imgurl", surveyReportBean.getImageUrl12());
			hashMap1.put("path", surveyReportBean.getImagePath12());
			arrayListOut.add(hashMap1);

			HashMap<String, String> hashMap2 = new HashMap<String, String>();
			hashMap2.put("name", surveyReportBean.getImageName13());
			hashMap2.put("imgurl", surveyReportBean.getImageUrl13());
			hashMap2.put("path", surveyReportBean.getImagePath13());
			arrayListOut.add(hashMap2);

			HashMap<String, String> hashMap3 = new HashMap<String, String>();
			hashMap3.put("name", surveyReportBean.getImageName14());
			hashMap3.put("imgurl", surveyReportBean.getImageUrl14());
			hashMap3.put("path", surveyReportBean.getImagePath14());
			arrayListOut.add(hashMap3);

			HashMap<String, String> hashMap4 = new HashMap<String, String>();
			hashMap4.put("name", surveyReportBean.getImageName15());
			hashMap4.put("imgurl", surveyReportBean.getImageUrl15());
			hashMap4.put("path", surveyReportBean.getImagePath15());
			arrayListOut.add(hashMap4);

			HashMap<String, String> hashMap5 = new HashMap<String, String>();
			hashMap5.put("name", surveyReportBean.getImageName16());
			hashMap5.put("imgurl", surveyReportBean.getImageUrl16());
			hashMap5.put("path", surveyReportBean.getImagePath16());
			arrayListOut.add(hashMap5);

			HashMap<String, String> hashMap6 = new HashMap<String, String>();
			hashMap6.put("name", surveyReportBean.getImageName17());
			hashMap6.put("imgurl", surveyReportBean.getImageUrl17());
			hashMap6.put("path", surveyReportBean.getImagePath17());
			arrayListOut.add(hashMap6);

			HashMap<String, String> hashMap7 = new HashMap<String, String>();
			hashMap7.put("name", surveyReportBean.getImageName18());
			hashMap7.put("imgurl", surveyReportBean.getImageUrl18());
			hashMap7.put("path", surveyReportBean.getImagePath18());
			arrayListOut.add(hashMap7);

			// Going to S1 removes the second-sector picture from S11, and both the second and
			// third from the larger configurations.
			if (newConfig.equals("S1")) {
				if (config.equals("S11")) {
					delImage("二扇区天线覆盖环境");
				} else {
					delImage("二扇区天线覆盖环境");
					delImage("三扇区天线覆盖环境");
				}
			}

			// Going to S11 adds the second sector when coming from S1 and otherwise removes the
			// third.
			if (newConfig.equals("S11")) {
				if (config.equals("S1")) {
					addImage("二扇区天线覆盖环境");
				} else {
					delImage("三扇区天线覆盖环境");
				}
			}

			// Going to three sectors adds the second and third from S1, or only the third from
			// S11.
			if (newConfig.equals("S111") || newConfig.equals("S1111")) {
				if (config.equals("S1")) {
					addImage("二扇区天线覆盖环境");
					addImage("三扇区天线覆盖环境");
				} else {
					addImage("三扇区天线覆盖环境");
				}
			}
			saveImgOutToBean(arrayListOut, surveyReportBean);
			try {
				// The report row is updated through the surveyDao field, which the caller must
				// have set.
				surveyReportBean.setSurveyConfig(newConfig);
				surveyDao.update(surveyReportBean);
				System.out.println("更新数据库了呀");
			} catch (SQLException e) {
				JToast.show(this, "数据库更新失败");
			}
		}
	}

	// Writes the name into the first slot with an empty name; with no empty slot nothing is added.
	// For example, from S1 to S111 the two sector names fill the first two empty slots.
	public void addImage(String str) {
		for (int i = 0; i < arrayListOut.size(); i++) {
			if (arrayListOut.get(i).get("name").equals("")) {
				arrayListOut.get(i).put("name", str);
				break;
			}
		}
	}

	// Blanks every slot with this name, leaving a gap that addImage can reuse.
	public void delImage(String str) {
		for (int i = 0; i < arrayListOut.size(); i++) {
			HashMap<String, String> hashMap = arrayListOut.get(i);
			if (hashMap.get("name").equals(str)) {
				hashMap.put("name", "");
				hashMap.put("imgurl", "");
				hashMap.put("path", "");
			}
		}
	}

	// Opens the photo menu at the bottom of the form. The control string goes to PicPopupWindow;
	// onClick passes "1234" or "1" when the slot has a server photo and "234" otherwise.
	public void showPic(String control) {
		menuWindow_all_in_one = new PicPopupWindow(this, itemsOnClick, control);
		menuWindow_all_in_one.showAtLocation(
				findViewById(R.id.survey_station_root),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// Shows a downsampled thumbnail of imagePath in the selected slot and stores the photo under
	// that slot's id, replacing any earlier photo there. imageView must already point at one of
	// the two slots.
	public void addImage() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 6;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
		imageView.setImageBitmap(bitmap);

		int _id = -1;

		if (imageView.getId() == img_sitePhoth.getId()) {
			for (int i = 0; i < imageBeans.size(); i++) {
				if (imageBeans.get(i).getId() == 1) {
					_id = i;
				}
			}
			if (_id != -1) {
				imageBeans.remove(_id);
			}
			ImageBean imageBean = new ImageBean();
			imageBean.setId(1);
			imageBean.setName(image_TextView1.getText().toString().trim());
			imageBean.setPath(imagePath);
			imageBeans.add(imageBean);
		}

		if (imageView.getId() == img_roomEntryPhoto.getId()) {
			if (imageView.getId() == img_roomEntryPhoto.getId()) {
				_id = -1;
				for (int i = 0; i < imageBeans.size(); i++) {
					if (imageBeans.get(i).getId() == 2) {
						_id = i;
					}
				}
				if (_id != -1) {
					imageBeans.remove(_id);
				}
			}

			ImageBean imageBean = new ImageBean();
			imageBean.setId(2);
			imageBean.setName(image_TextView2.getText().toString().trim());
			imageBean.setPath(imagePath);
			imageBeans.add(imageBean);
		}
		System.out.println("添加图片后的图片列表:" + imageBeans.toString());

	}

	public void delImage() {
		int _id = -1;
		if (imageView.getId() == img_sitePhoth.getId()) {
			for (int i = 0; i < imageBeans.size(); i++) {
				if (imageBeans.get(i).getId() == 1) {
					_id = i;
				}
			}
			if (_id != -1) {
				imageBeans.remove(_id);
			}
		}

		if (imageView.getId() == img_roomEntryPhoto.getId()) {
			_id = -1;
			for (int i = 0; i < imageBeans.size(); i++) {
				if (imageBeans.get(i).getId() == 2) {
					_id = i;
				}
			}
			if (_id != -1) {
				imageBeans.remove(_id);
			}
		}
		imageView.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_addimg));
		if (getIntent().getStringExtra("type") != null) {
			if (getIntent().getStringExtra("type").equals("modify")) {
				imageView.setImageDrawable(getResources().getDrawable(
						R.drawable.havaimage));
			}
		}

		if ((bean != null)) {
			if (bean.getImagePath1() != null
					&& bean.getImagePath1().startsWith("http://")
					&& imageView.getId() == img_sitePhoth.getId()) {
				img_sitePhoth.setImageResource(R.drawable.havaimage);
			}
			if (bean.getImagePath2() != null
					&& bean.getImagePath2().startsWith("http://")
					&& imageView.getId() == img_roomEntryPhoto.getId()) {
				img_roomEntryPhoto.setImageResource(R.drawable.havaimage);
			}
		}
		System.out.println("删除图片后的图片列表:" + imageBeans.toString());

		if (scrollView != null) {
			new Handler().post(new Runnable() {
				public void run() {
					scrollView.smoothScrollTo(x, y);
				}
			});
		}

	}

	// Returns the text after the last "/": "/a/b/c.jpg" gives "c.jpg", and a string without "/" is
	// returned whole.
	public String getImageName(String imagePath) {
		String name = imagePath.substring(imagePath.lastIndexOf("/") + 1,
				imagePath.length());
		return name;
	}

	// Releases the previous camera thumbnail before a new capture replaces the bitmap field.
	public void destoryBimap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	// 为弹出窗口实现监听类
	public OnClickListener itemsOnClick = new OnClickListener() {

		// Every action first closes the menu; camera and gallery clear isToLocation so the onStart
		// on return does not reload the location.
		public void onClick(View v) {
			menuWindow_all_in_one.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				isToLocation = false;
				destoryBimap();
				// 拍照
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String saveDir = Environment.getExternalStorageDirectory()
							+ "/isite/temp";

					File dir = new File(saveDir);

					if (!dir.exists()) {
						dir.mkdirs();
					}
					// The camera writes to isite/temp/siteID_label.jpg, replacing any older file
					// for the same slot; onActivityResult reads it back through the file field.
					file = new File(saveDir, siteID + "_" + imageName + ".jpg");
					if (file.exists()) {
						file.delete();
					}
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, RESULT_TAKE_PHOTO);
				} else {
					Toast.makeText(Activity_BuildStation.this, "未发现SDCard",
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.btn_pick_photo:
				isToLocation = false;
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
				break;
			case R.id.btn_delete_photo:
				delImage();
				break;
			// Viewing uses the server copy of the selected slot, prefixed with the server base.
			case R.id.btn_look_photo:
				Intent intent_look = new Intent(Activity_BuildStation.this,
						ImageLook.class);
				if (imageView.getId() == img_sitePhoth.getId()) {
					intent_look.putExtra("url", ProcessorHandler.HTTP
							+ imageServerPath1);
				}
				if (imageView.getId() == img_roomEntryPhoto.getId()) {
					intent_look.putExtra("url", ProcessorHandler.HTTP
							+ imageServerPath2);
				}
				System.out.println("查看图片" + intent_look.getStringExtra("url"));
				startActivity(intent_look);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			default:
				break;
			}

		}
	};

	// Dispatches all clicks; pickers either open fixed lists or fetch server lists first.
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_actionbar_back:
			finish();
			break;
		case R.id.tv_department:
			initSelectDepartmentDialog();
			break;
		case R.id.tv_project:
			netWork_getProject();
			break;
		case R.id.tv_type:
			netWork_getType();
			break;
		case R.id.tv_siteNear:
			// The scroll position is saved so onStart can restore it when the search screen
			// returns.
			x = scrollView.getScrollX();
			y = scrollView.getScrollY();
			if (tv_department.getText().toString().trim().equals("")) {
				JToast.show(getApplicationContext(), "请先选择部门");
			} else if (tv_project.getText().toString().trim().equals("")) {
				JToast.show(getApplicationContext(), "请先选择项目");
			} else {

				Intent intent_near = new Intent(this, Activity_Search_Near.class);
				intent_near.putExtra("department", department);
				intent_near.putExtra("department_id", department_id);
				intent_near.putExtra("project", project);
				intent_near.putExtra("project_id", project_id);
				startActivityForResult(intent_near, 110);
			}
			break;
		case R.id.tv_networkType:
			initDialog(tv_networkType, "请选择网络类型", list_networkType, null);
			break;
		case R.id.tv_siteperator:
			initDialog(tv_siteperator, "请选择运营商", list_siteperator, null);
			break;
		case R.id.tv_siteDate:
			netWork_getSiteDate();
			break;
		case R.id.tv_siteType:
			netWork_getSiteType();
			break;
		case R.id.tv_siteClass:
			netWork_getsiteClass();
			break;
		case R.id.tv_surveyConfig:
			initDialog(tv_surveyConfig, "请选择基站配置", list_surveyConfig, null);
			break;
		case R.id.help_ImageView:
			initDialog_Help();
			break;
		case R.id.realCoordinate_Button:
			if (isRealCoordinate) {
				realCoordinate_Button.setBackground(getResources().getDrawable(
						R.drawable.close));
				isRealCoordinate = false;
			} else {
				realCoordinate_Button.setBackground(getResources().getDrawable(
						R.drawable.open));
				isRealCoordinate = true;
			}
			break;
		case R.id.tv_build:
			initDialog(tv_build, "请选择基站所在建筑物", list_build, null);
			break;
		case R.id.btn_canInstall:
			switchButton(btn_canInstall);
			break;
		// imageView and imageName are set before the menu opens, because the camera file name,
		// onActivityResult and delImage all depend on them.
		case R.id.img_sitePhoth:
			x = scrollView.getScrollX();
			y = scrollView.getScrollY();
			imageView = img_sitePhoth;
			imageName = image_TextView1.getText().toString().trim();
			// With a server photo, editable mode gets "1234" and read-only mode "1"; in any other
			// mode no menu is shown.
			if (haveImage1) {
				if (functionType == 1) {
					showPic("1234");
				} else if (functionType == 2) {
					showPic("1");
				}
			} else {
				showPic("234");
			}
			break;
		case R.id.img_roomEntryPhoto:
			x = scrollView.getScrollX();
			y = scrollView.getScrollY();
			imageView = img_roomEntryPhoto;
			imageName = image_TextView2.getText().toString().trim();
			if (haveImage2) {
				if (functionType == 1) {
					showPic("1234");
				} else if (functionType == 2) {
					showPic("1");
				}
			} else {
				showPic("234");
			}
			break;
		case R.id.btn_isSave:
			switchButton(btn_isSave);
			break;
		case R.id.btn_save:
			// With uploading switched off only the name is required and the record is saved
			// locally; with it on, the full validate runs and the form is submitted to saveBase as
			// a new station (type -1).
			if (isSave.equals("否")) {
				if (this.edt_siteName.getText().toString().length() == 0) {
					edt_siteName.setFocusable(true);
					JToast.show(this, "请填写站名");
				} else {
					saveToBean();
				}
			} else {
				if (validate()) {
					if (isSave.equals("是")) {
						netWork_submit("/iSite/phone3_72!saveBase.action?", -1);
					} else {
						saveToBean();
					}
				}

			}
			break;
		case R.id.btn_agree: // 同意
			if (validate()) {
				netWork_submit(submitURL + "&", 1);
			}
			break;
		// Rejecting needs both a valid form and a non-empty audit opinion.
		case R.id.btn_disagree: // 不同意
			if (validate()) {
				if (edt_audit.getText().toString().trim().length() == 0) {
					JToast.show(this, "审核意见不能为空");
				} else {
					netWork_submit(submitURL + "&", 0);
				}
			}
			break;
		}
	}

	private void initDialog_Help() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("1.如果您输入的经纬度为真实经纬度，请将开关切换为绿色."
				+ "\n2.如果您输入的经纬度为百度经纬度，请保持开关为灰色。" + "\n3.如果您无法确定输入的是何种经纬度，可联系研发部咨询。");
		builder.setPositiveButton("我知道了",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cbox_siteCode:
			if (isChecked) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmss", Locale.CHINA);
				edt_siteCode.setText(formatter.format(new Date()));
				edt_siteCode.setEnabled(false);
				System.out.println("临时站号：" + formatter.format(new Date()));
			} else {
				edt_siteCode.setEnabled(true);
				edt_siteCode.setText("");
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			isToLocation = false;
			needDegree = false;
			Uri selectedImage = data.getData();
			Cursor cursor = null;

			if (selectedImage != null
					&& selectedImage.toString().startsWith("file://")) {
				imagePath = selectedImage.getPath();
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null) {
					JToast.show(getApplicationContext(), "请选择原图");
					return;
				}
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imagePath = cursor.getString(columnIndex);
			}

			// 保存入本地相册
			String saveDir = Environment.getExternalStorageDirectory()
					+ "/isite";
			System.out.println("saveDir" + saveDir);
			File file = new File(saveDir);
			if (!file.exists()) {
				file.mkdirs();// 创建照片的存储目录
			}
			// The picked photo is copied to isite/siteID_label.jpg, replacing an older copy, and
			// the path ImageUtils.getsaveimage returns becomes the slot's photo.
			saveDir = saveDir + "/" + siteID + "_" + imageName + ".jpg";
			File newFile = new File(saveDir);

			if (newFile.exists()) {
				newFile.delete();
			}
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			imagePath = ImageUtils.getsaveimage(imagePath, saveDir);
			System.out.println("imagePath" + imagePath);
			addImage();

			if (cursor != null) {
				cursor.close();
			}
		}
		if (requestCode == RESULT_TAKE_PHOTO && resultCode == RESULT_OK
				&& resultCode == RESULT_OK) {
			isToLocation = false;
			// A captured photo counts only if the camera's output file exists; photoHandler then
			// copies and registers it.
			if (file != null && file.exists()) {
				needDegree = true;
				photoHandler();
			} else {
				Toast.makeText(Activity_BuildStation.this, "未发现图片",
						Toast.LENGTH_LONG).show();
			}
		}
		// The search screen answers with result 111 and the chosen station as a JSON string in the
		// "json" extra.
		if(requestCode == 110 && resultCode == 111){
			isToLocation = true;
			if(data!=null)
			try {
				netWork_getSiteNear(new JSONObject(data.getStringExtra("json")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 照片的处理
	int degree = 0;
	boolean needDegree = false;

	// Reads the captured file's rotation, decodes a downsampled bitmap into the field, copies the
	// file to isite/siteID_label.jpg and registers that copy through addImage.
	public void photoHandler() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 6;
		degree = Camera_Rotate.readPictureDegree(file.getAbsolutePath());
		bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		imagePath = file.getPath();

		// 保存入本地相册
		String saveDir = Environment.getExternalStorageDirectory() + "/isite";
		System.out.println("saveDir" + saveDir);
		File _file = new File(saveDir);
		if (!_file.exists()) {
			_file.mkdirs();// 创建照片的存储目录
		}
		saveDir = saveDir + "/" + siteID + "_" + imageName + ".jpg";
		File newFile = new File(saveDir);
		System.out.println(saveDir);

		if (newFile.exists()) {
			newFile.delete();
		}
		try {
			newFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		imagePath = ImageUtils.getsaveimage(imagePath, saveDir);
		addImage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is stopped only when both it and its listener were created.
		if (mLocationClient != null && mListener != null) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(mListener);
		}
	}

	// Encodes as UTF-8 for a query value, e.g. "a b" becomes "a+b"; if the encoding is missing,
	// the text is returned unchanged after a toast.
	private String addURLEncoding(String string) {
		try {
			string = URLEncoder.encode(string, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "您的手机不支持UTF8编码");
		}
		return string;
	}

	@Override
	protected void onStart() {
		if (scrollView != null) {
			new Handler().post(new Runnable() {
				public void run() {
					scrollView.smoothScrollTo(x, y);
				}
			});
		}
		if (functionType == 0 && isToLocation) {
			initMap();
		}
		isToLocation = true;
		super.onStart();
	}

	@SuppressLint("NewApi")
	class Adapter_Departments extends BaseAdapter {
		@Override
		public int getCount() {
			// A null department array gives an empty list instead of an error.
			return Config.departments != null ? Config.departments.length() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			convertView = LayoutInflater.from(Activity_BuildStation.this)
					.inflate(R.layout.spinner_testcolor, null);

			try {
				TextView projectName_TextView = (TextView) convertView
						.findViewById(R.id.projectName_TextView);

				projectName_TextView.setText(Config.departments
						.getJSONObject(position).getString("name"));

				convertView
						.setBackground(getResources()
								.getDrawable(
										R.drawable.selector_click_two));
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Dependents are cleared first, then the name and id are set and the
							// type returns to the plain station type.
							clearWhenSelectDepartment();

							tv_department.setText(Config.departments
									.getJSONObject(position).getString("name"));
							department = Config.departments
									.getJSONObject(position).getString("name");
							department_id = Config.departments
									.getJSONObject(position).getInt("id") + "";
							tv_type.setText("站点");
							type = "站点";
							dialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							JToast.show(getApplicationContext(), "服务器返回数据异常");
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			return convertView;
		}

		/**
		 * A new department empties the near station, the project and the chain below it.
		 */
		protected void clearWhenSelectDepartment() {
			if (!tv_siteNear.getText().toString().trim().equals("")) {
				tv_siteNear.setText("");
			}
			project = "";
			project_id = "";
			tv_project.setText("");
			clearWhenSelectProject();
		}
	}

	private static Activity_BuildStation activity_BuildStation;

	public static Activity_BuildStation getInstance() {
		return activity_BuildStation;
	}

	// Cleared while the camera or gallery is open so the next onStart skips initMap; onStart sets
	// it back to true.
	private boolean isToLocation = true;

}
