/*
 * Drives a screen that creates, edits, views or audits one site's survey report, choosing its mode
 * from the launching screen's "class" intent extra. initVal either reuses a locally stored
 * SurveyReportBean or starts a chain of HTTP calls: network_getImageNames fills HashList with
 * image slot names, then netWork_getSurveyReport copies a server report into the bean, or
 * netWork_getSite adds image URLs for a new report. The four section rows open sub-screens, and
 * their results update the row labels in onActivityResult. Saving either writes the bean to the
 * local ORMLite table or, through netWork_submit, sends every field as query parameters and then
 * uploads each image that has a local path, one at a time, through netWork_uploadData.
 */
package com.bradara.isite.moudle.survey;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradara.isite.auditing.Activity_AudtingList;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.bradara.isite.view.MyEdittext;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Allows calls such as View.setBackground on btn_issave, which needs API 16, without lint
 * API-level errors.
 */
@SuppressLint("NewApi")
public class Activity_SurveyReport_Main extends BaseActivity implements View.OnClickListener {

	private LinearLayout linear_back;
	private TextView title_TextView;
	private TextView tv_lte;
	private TextView tv_rru;
	private TextView tv_roomin;
	private TextView tv_roomout;
	private Button btn_issave, btn_save;
	private Button btn_agree, btn_disagree;
	private MyEdittext edt_audit;
	/**
	 * The next four fields hold the sections of a server report as parsed in
	 * netWork_getSurveyReport; onClick hands them to sub-screens as a "json" extra when the report
	 * may not be edited.
	 */
	private JSONObject jsonObject_lte;
	private JSONObject jsonObject_rru;
	private JSONArray jsonArray_outdoor;
	private JSONArray jsonArray_indoor;
	/**
	 * Indoor and outdoor image name lists from the getImageNames response, flattened into HashList
	 * in that order.
	 */
	private JSONArray imgInJson, imgOutJson;
	private static String TAG = "devlog-----";
	private final int REQUEST_CODE = 100;// 请求码
	private int functionType;// 功能类型： 0：新建，1：修改，2：查看，3：审核
	/**
	 * isSave picks the path in onClick for btn_save: true submits to the server, false stores
	 * locally. hasPower is passed to every sub-screen and decides whether server data is copied
	 * into bean.
	 */
	private boolean isSave, hasPower, isEnable;// isEnable:true表示该按钮可用
	/**
	 * One map per image slot with keys name, imgrul and path. Its list position decides which
	 * numbered bean slot hashToBean writes, so entries must be appended in server order, indoor
	 * first.
	 */
	private ArrayList<HashMap<String, String>> HashList = new ArrayList<HashMap<String, String>>();
	/**
	 * Set in onCreate and returned by getInstance, so it refers to the most recently created
	 * screen.
	 */
	private static Activity_SurveyReport_Main activity_SurveyReport_Main;
	/**
	 * ORMLite DAO for locally saved reports, which are looked up by the siteID column.
	 */
	private Dao<SurveyReportBean, Integer> dao;
	/**
	 * Rebuilt by getImageList right before uploading; holds only images that have a non-empty
	 * local path.
	 */
	private ArrayList<HashMap<String, String>> imageList;
	/**
	 * submitURL comes from an audit report response and is the base for agree and disagree
	 * submits. lookURL is either a path relative to ProcessorHandler.HTTP or a full URL, depending
	 * on the "action" extra.
	 */
	private String siteID, surveyConfig, siteName, submitURL, lookURL, className;
	/**
	 * Position in imageList of the image being uploaded; it moves forward after a successful
	 * upload or when the user skips a failed one.
	 */
	private int imageIndex;
	/**
	 * Read from the intent. On the LocActivity3 path it decides whether the report is loaded from
	 * the server, and in onClick it decides whether section JSON is passed on.
	 */
	private boolean isHaveReport;

	/**
	 * The report being worked on. It is read and written by every save, submit and upload step.
	 */
	public SurveyReportBean bean;
	private LinearLayout linear_save, linear_issave, linear_audit;

	/**
	 * Shown when an image upload starts and dismissed after the last image succeeds or is skipped.
	 */
	private JProgressDialog progressDialog;

	/**
	 * Order matters: setKey must run before any URL is built, setContentView before the view
	 * lookups in initView, and initVal last because it uses both the views and the DAO.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setKey();
		activity_SurveyReport_Main = this;

		progressDialog = JProgressDialog.createDialog(this);
		isEnable = true;
		// A missing extra leaves the screen enabled; only an explicit false turns it off.
		if (!getIntent().getBooleanExtra("isEnable", true)) {
			isEnable = false;
		}

		try {
			// If opening the helper throws, the DAO stays unset and the user only sees a toast.
			dao = new DataHelper(this).getSurveyReportDao();
		} catch (SQLException e) {
			JToast.show(this, "数据库异常");
		}
		siteID = getIntent().getStringExtra("siteID");
		isHaveReport = getIntent().getBooleanExtra("isHaveReport", false);

		siteName = getIntent().getStringExtra("siteName");
		surveyConfig = getIntent().getStringExtra("surveyConfig");
		className = getIntent().getStringExtra("class");
		// Must run before initActionBar and initView, which look up views.
		setContentView(R.layout.activity_surveyreport_main);
		initActionBar();
		initView();

		try {
			initVal();
		} catch (SQLException e) {
			JToast.show(this, "数据库异常");
		}

	}

	/**
	 * Loads shared settings into static fields that every URL builder below reads: Config.KEY and
	 * ProcessorHandler.HTTP.
	 */
	private void setKey() {
		// 设置KEY
		SharedPreferences preferences = getSharedPreferences("key",
				MODE_PRIVATE);
		String key = preferences.getString("key", "");
		// An empty stored key leaves whatever Config.KEY already holds in place.
		if (!key.equals("")) {
			Config.KEY = key;
		}
		// 服务器地址
		SharedPreferences preferences_service = getSharedPreferences(
				"vehicle_server", MODE_PRIVATE);
		// Falls back to the default_http string resource when no server has been chosen.
		String server = preferences_service.getString("defaultserver",
				getResources().getString(R.string.default_http));
		ProcessorHandler.HTTP = server;
	}

	/**
	 * Replaces the action bar with a custom layout whose back area and title are wired to this
	 * screen. The title set here is a default that initVal overwrites for each mode.
	 */
	private void initActionBar() {
		final ActionBar actionBar = getActionBar();
		View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_img,
				null);
		actionBarView.setOnClickListener(this);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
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
		title_TextView = (TextView) actionBarView
				.findViewById(R.id.tv_actionbar_title);
		title_TextView.setText("新建勘测报告");
	}

	/**
	 * Every row and button found here sends clicks to onClick, which dispatches on the view id.
	 */
	private void initView() {
		linear_audit = (LinearLayout) findViewById(R.id.linear_audit);
		edt_audit = (MyEdittext) findViewById(R.id.edt_audit);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);

		tv_lte = (TextView) findViewById(R.id.tv_lte);
		tv_rru = (TextView) findViewById(R.id.tv_rru);
		tv_roomin = (TextView) findViewById(R.id.tv_roomin);
		tv_roomout = (TextView) findViewById(R.id.tv_roomout);
		btn_issave = (Button) findViewById(R.id.btn_issave);
		btn_save = (Button) findViewById(R.id.btn_save);
		tv_lte.setOnClickListener(this);
		tv_rru.setOnClickListener(this);
		tv_roomin.setOnClickListener(this);
		tv_roomout.setOnClickListener(this);
		btn_issave.setOnClickListener(this);
		btn_save.setOnClickListener(this);

		linear_save = (LinearLayout) findViewById(R.id.linear_save);
		linear_issave = (LinearLayout) findViewById(R.id.linear_issave);

	}

	/**
	 * Each className branch is a separate if. Each one sets functionType, the title and hasPower,
	 * and either fills bean straight away or starts the network chain that fills it later.
	 */
	public void initVal() throws SQLException {

		List<SurveyReportBean> list = null;
		// With no siteID the list stays null, so the branches below that read it depend on a
		// siteID being passed.
		if (siteID != null) {
			list = dao.queryBuilder().where().eq("siteID", siteID).query();
		}
		// bean is taken from the surveyReportBean field of Activity_BuildStation.getInstance(). A
		// local row for the site decides between new (0) and edit (1) mode.
		if (className.equals("activity_buildstation")) {

			hasPower = true;
			bean = Activity_BuildStation.getInstance().surveyReportBean;
			initIsAdd();

			if (list.size() == 0) {
				title_TextView.setText("新建勘测报告");
				functionType = 0;
			} else {
				title_TextView.setText("修改勘测报告");
				functionType = 1;
			}

		}
		if (className.equals("LocActivity3")) {
			
			
			System.out.println("isHaveReport----"+isHaveReport);

			// With a server report the chain runs getImageNames with the stationID, then
			// netWork_getSurveyReport(-1), because functionType is not 3 on this path.
			if (isHaveReport) {
				network_getImageNames(true);
			} else {

				hasPower = true;

				// If a local draft exists, it is reused. Otherwise a fresh bean gets the site ID
				// and name, and image names are fetched without a station, which leads on to
				// netWork_getSite.
				if (list.size() != 0) {
					bean = list.get(0);
					initIsAdd();
					title_TextView.setText("修改勘测报告");
					functionType = 1;
				} else {
					title_TextView.setText("新建勘测报告");
					functionType = 0;
					bean = new SurveyReportBean();
					bean.setSiteID(siteID);
					bean.setSiteName(siteName);

					network_getImageNames(false);
				}

			}
		}

		// A draft that was saved but never submitted: the first local row for the site is reopened
		// in new mode.
		if (className.equals("Activity_Uncommit_SurveyReport")) {
			functionType = 0;
			title_TextView.setText("新建勘测报告");
			hasPower = true;
			bean = list.get(0);
			initIsAdd();
		}

		// Audit mode hides both save rows and shows the agree and disagree controls. The chain
		// then goes getImageNames, which builds a default lookURL, then
		// netWork_getSurveyReport(0).
		if (className.equals("Activity_AudtingList")) {
			linear_issave.setVisibility(View.GONE);
			linear_save.setVisibility(View.GONE);
			linear_audit.setVisibility(View.VISIBLE);
			bean = new SurveyReportBean();
			bean.setSiteID(siteID);
			functionType = 3;
			title_TextView.setText("审核勘测报告");
			hasPower = true;
			network_getImageNames(true);
		}

		// Push mode takes lookURL from the intent and derives siteID from it instead of using the
		// siteID extra.
		if (className.equals("Activity_Push")) {
			linear_issave.setVisibility(View.GONE);
			linear_save.setVisibility(View.GONE);
			linear_audit.setVisibility(View.VISIBLE);
			functionType = 3;
			title_TextView.setText("审核勘测报告");
			hasPower = true;
			lookURL = getIntent().getStringExtra("lookURL");

			try {
				// Takes everything after "?id=": for "/a.action?id=57", indexOf finds the marker,
				// adding 4 skips its four characters, and siteID becomes "57".
				siteID = lookURL.substring(lookURL.indexOf("?id=") + 4,
						lookURL.length());
			} catch (Exception e) {
				JToast.show(this, "数据异常");
				// Returning here skips the isSave setup below, so isSave keeps its default of
				// false.
				return;
			}
			network_getImageNames(true);
		}

		// Starts in submit-to-server mode. The open drawable stands for isSave == true, and
		// switchButton keeps the two in step.
		isSave = true;
		btn_issave.setBackground(getResources().getDrawable(R.drawable.open));
	}

	/**
	 * Shows the "added" label on each section row whose flag is set in bean; rows without a flag
	 * keep their layout text.
	 */
	public void initIsAdd() {

		if (bean.isAddLte()) {
			tv_lte.setText("已添加");
		}

		if (bean.isAddRru()) {
			tv_rru.setText("已添加");
		}

		if (bean.isAddImageIn()) {
			tv_roomin.setText("已添加");
		}

		if (bean.isAddImageOut()) {
			tv_roomout.setText("已添加");
		}

	}

	/**
	 * Returns true only when every value in obj is the empty string, or obj has no keys. Once a
	 * non-empty value is seen, flag stays false: {"a":"","b":"3"} gives false. Callers read false
	 * as "section filled".
	 */
	public boolean initIsAdd2(JSONObject obj) throws JSONException {

		String key;
		Iterator<String> iterator;
		boolean flag = true;
		for (iterator = obj.keys(); iterator.hasNext();) {
			key = (String) iterator.next().toString();
			String val = obj.getString(key);
			if (flag && val.equals("")) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;

	}

	/**
	 * Same rule over the "imgrul" field of each array element. An empty array gives true, and one
	 * non-empty URL among "" entries gives false.
	 */
	public boolean initIsAdd3(JSONArray ary) throws JSONException {

		boolean flag = true;
		for (int i = 0; i < ary.length(); i++) {
			if (flag && ary.getJSONObject(i).getString("imgrul").equals("")) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;

	}

	/**
	 * Flips isSave and swaps the drawable to match: from true it shows close and becomes false,
	 * from false it shows open and becomes true.
	 */
	public void switchButton() {
		if (isSave) {
			btn_issave
					.setBackground(getResources().getDrawable(R.drawable.close));
		} else {
			btn_issave
					.setBackground(getResources().getDrawable(R.drawable.open));
		}
		isSave = !isSave;
	}

	/**
	 * type -1 fetches a station's report by siteID. Any other value uses lookURL, which is
	 * prefixed with the server address when there is no "action" extra, and is used as a full URL
	 * with the key appended when there is.
	 */
	public void netWork_getSurveyReport(int type) {
		String url = null;

		if (type == -1) {
			url = ProcessorHandler.HTTP
					+ "/iSite/phone3_6!getReportByStationID.action?key="
					+ Config.KEY + "&id=" + siteID;
		} else {

			if (getIntent().getStringExtra("action") == null) {
				url = ProcessorHandler.HTTP + lookURL;
			} else {
				url = lookURL + "&key=" + Config.KEY;
			}
		}

		System.out.println("获取待审勘测报告详情:" + url);
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, Config.charSet,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// When the response handler posts message 1, the screen closes with the
						// slide animation.
						switch (msg.what) {
						case 1:
							Activity_SurveyReport_Main.this.finish();
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
							break;
						default:
							break;
						}
					};
				}) {
			@Override
			public void onExecute(JSONObject obj) {
				super.onExecute(obj);

				try {
					// Audit mode keeps functionType 3 and records submitURL for the agree and
					// disagree buttons. Otherwise a disabled screen or isCanModify other than 1
					// gives view mode 2 with both save rows hidden, and isCanModify 1 gives edit
					// mode 1.
					if (functionType == 3) {
						submitURL = obj.getString("submitURL");
						hasPower = true;
					} else {
						if (!isEnable) {
							functionType = 2;
							title_TextView.setText("查看勘测报告");
							linear_save.setVisibility(View.GONE);
							linear_issave.setVisibility(View.GONE);
							hasPower = false;
						} else {

							if (obj.getInt("isCanModify") == 1) {
								hasPower = true;
								functionType = 1;
								title_TextView.setText("修改勘测报告");
							} else {
								functionType = 2;
								title_TextView.setText("查看勘测报告");
								linear_save.setVisibility(View.GONE);
								linear_issave.setVisibility(View.GONE);
								hasPower = false;
							}
						}

					}
					jsonObject_lte = obj.getJSONObject("lteEnodeB");
					jsonObject_rru = obj.getJSONObject("rru");
					jsonArray_indoor = obj.getJSONArray("indoorPic");
					jsonArray_outdoor = obj.getJSONArray("outdoorPic");
					// Each flag is true when its section is entirely empty. They are computed
					// before the branch so that both the editable and read-only paths can mark
					// rows.
					boolean tmpLte = initIsAdd2(jsonObject_lte);
					boolean tmpRru = initIsAdd2(jsonObject_rru);
					boolean tmpIn = initIsAdd3(jsonArray_indoor);
					boolean tmpOut = initIsAdd3(jsonArray_outdoor);

					// The isNull check makes a missing or null isAudited count as not audited. An
					// audited report only shows the closing dialog, and the views stay disabled.
					if (!obj.isNull("isAudited") && obj.getBoolean("isAudited")) {
						ShowInfo(obj);
					} else {

						if (hasPower) {
							// Reusing the local row for this site means a later saveToDataBase
							// updates that row rather than creating a second one.
							if (dao.queryBuilder().where()
									.eq("siteID", siteID).query().size() == 0) {
								bean = new SurveyReportBean();
							} else {
								bean = dao.queryBuilder().where()
										.eq("siteID", siteID).queryForFirst();
							}
							bean.setSiteID(siteID);
							bean.setSiteName(siteName);
							bean.setBbuNum(jsonObject_lte
									.getString("BBUNumber"));
							bean.setRruType(jsonObject_lte.getString("RRUType"));
							bean.setRruNum(jsonObject_lte
									.getString("RRUNumber"));
							bean.setLteBbuInstallType(jsonObject_lte
									.getString("BBUInstallMode"));
							bean.setDcduLength(jsonObject_lte
									.getString("DCDUToDYGLength"));
							bean.setDcduTobbuLength(jsonObject_lte
									.getString("DCDUToBBULength"));
							bean.setBbuToFeviceLength(jsonObject_lte
									.getString("BBUToCSSBWXLength"));
							bean.setLanding6Length(jsonObject_lte
									.getString("_6mmLength"));
							bean.setLanding16Length(jsonObject_lte
									.getString("_16mmLength"));
							bean.setfBbuLength(jsonObject_lte
									.getString("FUpgradeLength"));
							bean.setTransferType(jsonObject_lte
									.getString("transmissionType"));
							bean.setTransferPortType(jsonObject_lte
									.getString("transmissionPortType"));
							bean.setUpgradeBbu15T(jsonObject_lte
									.getString("UpgradeBBU1_5"));
							bean.setUpgradeBbu5T(jsonObject_lte
									.getString("UpgradeBBU5"));
							bean.setUpgradeBbu10T(jsonObject_lte
									.getString("UpgradeBBU10"));
							bean.setOther1Data(jsonObject_lte
									.getString("bbuOtherInfo1"));
							bean.setOther2Data(jsonObject_lte
									.getString("bbuOtherInfo2"));
							bean.setGpsInstallType(jsonObject_lte
									.getString("GPSInstallMode"));
							bean.setGpsInstallLocation(jsonObject_lte
									.getString("GPSInstallPosition"));
							bean.setGpsInstallLength(jsonObject_lte
									.getString("GPSCableLength"));
							bean.setGpsInstallDerrick(jsonObject_lte
									.getString("GPSDerrick"));
							// rru
							bean.setInstallScene(jsonObject_rru
									.getString("installScene"));
							bean.setRruTobbuType(jsonObject_rru
									.getString("RRUToBBUMode"));
							bean.setRruInstallType(jsonObject_rru
									.getString("RRUInstallMode"));
							bean.setOdfTobbuLength(jsonObject_rru
									.getString("ODFToBBU"));
							bean.setOdfToRruCableLength(jsonObject_rru
									.getString("ODFToRRU"));
							bean.setRruToBbuS1(jsonObject_rru
									.getString("RRUToBBUS1"));
							bean.setRruToBbuS2(jsonObject_rru
									.getString("RRUToBBUS2"));
							bean.setRruToBbuS3(jsonObject_rru
									.getString("RRUToBBUS3"));
							bean.setRruToDcS1(jsonObject_rru
									.getString("RRUToDCS1"));
							bean.setRruToDcS2(jsonObject_rru
									.getString("RRUToDCS2"));
							bean.setRruToDcS3(jsonObject_rru
									.getString("RRUToDCS3"));
							bean.setRruToAerialS1(jsonObject_rru
									.getString("RRUToTXS1"));
							bean.setRruToAerialS2(jsonObject_rru
									.getString("RRUToTXS2"));
							bean.setRruToAerialS3(jsonObject_rru
									.getString("RRUToTXS3"));
							bean.setAerialHeightS1(jsonObject_rru
									.getString("TXGGS1"));
							bean.setAerialHeightS2(jsonObject_rru
									.getString("TXGGS2"));
							bean.setAerialHeightS3(jsonObject_rru
									.getString("TXGGS3"));
							bean.setAerialAzimuthS1(jsonObject_rru
									.getString("TXFWJS1"));
							bean.setAerialAzimuthS2(jsonObject_rru
									.getString("TXFWJS2"));
							bean.setAerialAzimuthS3(jsonObject_rru
									.getString("TXFWJS3"));
							bean.setAerialPitchS1(jsonObject_rru
									.getString("TXFYJS1"));
							bean.setAerialPitchS2(jsonObject_rru
									.getString("TXFYJS2"));
							bean.setAerialPitchS3(jsonObject_rru
									.getString("TXFYJS3"));
							bean.setOtherData1(jsonObject_rru
									.getString("rruOtherInfo1"));
							bean.setOtherData2(jsonObject_rru
									.getString("rruOtherInfo2"));
							bean.setOtherData3(jsonObject_rru
									.getString("rruOtherInfo3"));
							bean.setOtherData4(jsonObject_rru
									.getString("rruOtherInfo4"));

							bean.setRemark(jsonObject_rru.getString("remark"));
							// 勘测报告图片
							imageUrlToHashMap(jsonArray_indoor);
							imageUrlToHashMap(jsonArray_outdoor);
							hashToBean();
							// A filled section both shows the "added" label and sets the bean
							// flag, so initIsAdd shows the same labels when this draft is reopened
							// from local storage.
							if (!tmpLte) {
								tv_lte.setText("已添加");
								bean.setAddLte(true);
							}

							if (!tmpRru) {
								tv_rru.setText("已添加");
								bean.setAddRru(true);
							}

							if (!tmpIn) {
								tv_roomin.setText("已添加");
								bean.setAddImageIn(true);
							}

							if (!tmpOut) {
								tv_roomout.setText("已添加");
								bean.setAddImageOut(true);
							}
						} else {
							if (!tmpLte) {
								tv_lte.setText("已添加");
							}

							if (!tmpRru) {
								tv_rru.setText("已添加");
							}

							if (!tmpIn) {
								tv_roomin.setText("已添加");
							}

							if (!tmpOut) {
								tv_roomout.setText("已添加");
							}
						}

						// Re-enables the rows and buttons that network_getImageNames disabled at
						// the start of the chain.
						setViewEnable(true);
					}

				} catch (JSONException e) {
					JToast.show(Activity_SurveyReport_Main.this, "json格式错误");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * A dialog that cannot be cancelled. Its only button closes the screen, so an already audited
	 * report cannot be changed here.
	 */
	private void ShowInfo(JSONObject jsonObject) {
		AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
		alertdialogbuilder.setTitle("提示");
		alertdialogbuilder.setMessage("该勘测报告已被其他用户审核");
		alertdialogbuilder.setCancelable(false);
		alertdialogbuilder.setNegativeButton("关闭",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Activity_SurveyReport_Main.this.finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});
		AlertDialog dialog = alertdialogbuilder.create();
		dialog.show();
	}
	/**
	 * Appends one slot per name with empty imgrul and path. Calling it for indoor and then outdoor
	 * fixes the slot order that hashToBean relies on.
	 */
	public void imageNameToHashMap(JSONArray ary) throws JSONException {
		for (int i = 0; i < ary.length(); i++) {
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("name", ary.getJSONObject(i).getString("name"));
			hash.put("imgrul", "");
			hash.put("path", "");
			HashList.add(hash);
		}
	}


	/**
	 * For each server image, sets imgrul on every HashList entry with the same name. Names not
	 * present in HashList are ignored.
	 */
	public void imageUrlToHashMap(JSONArray ary) throws JSONException {

		for (int i = 0; i < ary.length(); i++) {
			JSONObject jsonObject = ary.getJSONObject(i);
			for (int j = 0; j < HashList.size(); j++) {
				HashMap<String, String> hash = HashList.get(j);
				if (jsonObject.getString("name").equals(hash.get("name"))) {
					hash.put("imgrul", jsonObject.getString("imgrul"));
				}
			}
		}

	}

	/**
	 * Maps list position to bean slot: positions 0–7 go to slots 1–8, and positions 8–15 go to
	 * slots 11–18. With 8 indoor and 3 outdoor names, the first outdoor image lands at position 8,
	 * which is slot 11. Positions past 15 are dropped.
	 */
	public void hashToBean() {
		for (int i = 0; i < HashList.size(); i++) {
			HashMap<String, String> hash = (HashMap<String, String>) HashList
					.get(i);
			switch (i) {
			case 0:
				bean.setImageName1(hash.get("name"));
				bean.setImageUrl1(hash.get("imgrul"));
				break;
			case 1:
				bean.setImageName2(hash.get("name"));
				bean.setImageUrl2(hash.get("imgrul"));
				break;
			case 2:
				bean.setImageName3(hash.get("name"));
				bean.setImageUrl3(hash.get("imgrul"));
				break;
			case 3:
				bean.setImageName4(hash.get("name"));
				bean.setImageUrl4(hash.get("imgrul"));
				break;
			case 4:
				bean.setImageName5(hash.get("name"));
				bean.setImageUrl5(hash.get("imgrul"));
				break;
			case 5:
				bean.setImageName6(hash.get("name"));
				bean.setImageUrl6(hash.get("imgrul"));
				break;
			case 6:
				bean.setImageName7(hash.get("name"));
				bean.setImageUrl7(hash.get("imgrul"));
				break;
			case 7:
				bean.setImageName8(hash.get("name"));
				bean.setImageUrl8(hash.get("imgrul"));
				break;
			case 8:
				bean.setImageName11(hash.get("name"));
				bean.setImageUrl11(hash.get("imgrul"));
				break;
			case 9:
				bean.setImageName12(hash.get("name"));
				bean.setImageUrl12(hash.get("imgrul"));
				break;
			case 10:
				bean.setImageName13(hash.get("name"));
				bean.setImageUrl13(hash.get("imgrul"));
				break;
			case 11:
				bean.setImageName14(hash.get("name"));
				bean.setImageUrl14(hash.get("imgrul"));
				break;
			case 12:
				bean.setImageName15(hash.get("name"));
				bean.setImageUrl15(hash.get("imgrul"));
				break;
			case 13:
				bean.setImageName16(hash.get("name"));
				bean.setImageUrl16(hash.get("imgrul"));
				break;
			case 14:
				bean.setImageName17(hash.get("name"));
				bean.setImageUrl17(hash.get("imgrul"));
				break;
			case 15:
				bean.setImageName18(hash.get("name"));
				bean.setImageUrl18(hash.get("imgrul"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores surveyConfig on the bean. A new row also gets today's date as yyyy-MM-dd, the site ID
	 * and the site name; an existing row is updated. The screen closes only on success, and a
	 * database error leaves it open.
	 */
	public void saveToDataBase() {

		try {
			bean.setSurveyConfig(surveyConfig);
			if (dao.queryBuilder().where().eq("siteID", siteID).query().size() == 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String date = sdf.format(new Date());
				bean.setSiteDate(date);
				bean.setSiteID(siteID);
				bean.setSiteName(siteName);
				dao.create(bean);
			} else {
				dao.update(bean);
			}
			JToast.show(this, "保存成功");
			finish();
		} catch (SQLException e) {
			JToast.show(this, "数据库异常");
		}
	}

	/**
	 * Turns click handling on or off for the four section rows and both save buttons. The audit
	 * buttons are not affected.
	 */
	public void setViewEnable(boolean boo) {
		tv_lte.setClickable(boo);
		tv_rru.setClickable(boo);
		tv_roomin.setClickable(boo);
		tv_roomout.setClickable(boo);
		btn_issave.setClickable(boo);
		btn_save.setClickable(boo);
	}

	/**
	 * Disables input until the chain completes. flag true adds stationID to the query and then
	 * loads the report; flag false loads station images through netWork_getSite.
	 */
	public void network_getImageNames(final boolean flag) {
		setViewEnable(false);
		String url = null;
		if (flag) {
			url = ProcessorHandler.HTTP
					+ "/iSite/phone3_6!getImageNames.action?key=" + Config.KEY
					+ "&stationID=" + siteID;
		} else {
			url = ProcessorHandler.HTTP
					+ "/iSite/phone3_6!getImageNames.action?key=" + Config.KEY;
		}
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, Config.charSet) {
			@Override
			public void onExecute(JSONObject obj) {
				super.onExecute(obj);

				try {
					imgInJson = obj.getJSONArray("indoor");
					imgOutJson = obj.getJSONArray("outdoor");
					// Indoor names must be added before outdoor names so that positions match the
					// slot mapping in hashToBean.
					imageNameToHashMap(imgInJson);
					imageNameToHashMap(imgOutJson);
					if (flag) {
						if (functionType != 3) {
							netWork_getSurveyReport(-1);
						} else {
							// When no push URL was given, builds a relative audit path.
							// netWork_getSurveyReport(0) prefixes it with the server address
							// unless an "action" extra is present.
							if (lookURL == null) {
								lookURL = "/iSite/phone3_61!getAuditingReportInfo.action?id="
										+ siteID + "&key=" + Config.KEY;
							}
							netWork_getSurveyReport(0);
						}
					} else {
						netWork_getSite();
					}

				} catch (JSONException e) {
					JToast.show(Activity_SurveyReport_Main.this, "json格式错误");
				}

			}
		});
	}

	/**
	 * Fetches station data for a new report using the stationType extra. The "images" entries fill
	 * imgrul by name, the URLs are copied into bean, and the indoor row is marked added.
	 */
	public void netWork_getSite() {

		String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_6!getStationAllInfo.action?key=" + Config.KEY
				+ "&stationType=" + getIntent().getStringExtra("stationType")
				+ "&id=" + siteID;

		HttpUtil.get(url, new MyJsonResponseHandler(url, this, Config.charSet) {
			@Override
			public void onExecute(JSONObject obj) {
				super.onExecute(obj);
				try {
					// isCanModify is compared as a string, so any value other than "0" counts as
					// permission.
					if (!obj.getString("isCanModify").equals("0")) {
						JSONArray ary = obj.getJSONArray("images");
						for (int i = 0; i < ary.length(); i++) {
							String name = ary.getJSONObject(i).getString(
									"name");
							String imgrul = ary.getJSONObject(i).getString(
									"imgrul");
							for (int j = 0; j < HashList.size(); j++) {
								HashMap<String, String> tmpMap = HashList
										.get(j);
								if (tmpMap.get("name").equals(name)) {
									tmpMap.put("imgrul", imgrul);
								}
							}

						}
						hashToBean();
						tv_roomin.setText("已添加");
						bean.setAddImageIn(true);
						setViewEnable(true);
					} else {
						// Without permission the views stay disabled and the dialog's only button
						// closes the screen.
						haveNoPowerDialog();
					}

				} catch (JSONException e) {
					JToast.show(Activity_SurveyReport_Main.this, "服务器返回数据异常");
				}
			}
		});
	}

	/**
	 * Routes every click by view id. Each section row starts its sub-screen with REQUEST_CODE, so
	 * the result comes back through onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.btn_save:
			// The server path passes a relative address ending in "?" and type -1. Otherwise the
			// draft is stored locally.
			if (isSave) {
				netWork_submit("/iSite/phone3_6!saveReport.action?", -1);
			} else {
				saveToDataBase();
			}
			break;
		case R.id.btn_agree:
			// Agree needs no opinion text and sends result 1; disagree sends result 0 and requires
			// a non-blank opinion.
			netWork_submit(submitURL + "&", 1);
			break;
		case R.id.btn_disagree:
			// Trimming makes a whitespace-only opinion count as empty.
			if (edt_audit.getText().toString().trim().length() == 0) {
				JToast.show(Activity_SurveyReport_Main.this, "审核意见不能为空");
			} else {
				netWork_submit(submitURL + "&", 0);
			}
			break;
		case R.id.tv_lte:
			Intent intent_lte = new Intent(Activity_SurveyReport_Main.this,
					Activity_SurveyReport_Lte.class);
			intent_lte.putExtra("siteID", siteID);
			intent_lte.putExtra("functionType", functionType);
			intent_lte.putExtra("hasPower", hasPower);
			// LTE and RRU data are passed only when a server report was requested and cannot be
			// edited. The room rows below pass their arrays whenever hasPower is false.
			if (isHaveReport && !hasPower) {
				intent_lte.putExtra("json", jsonObject_lte.toString());
			}
			startActivityForResult(intent_lte, REQUEST_CODE);
			break;
		case R.id.tv_rru:
			Intent intent_rru = new Intent(Activity_SurveyReport_Main.this,
					Activity_SurveyReport_RRU.class);
			intent_rru.putExtra("siteID", siteID);
			intent_rru.putExtra("functionType", functionType);
			intent_rru.putExtra("surveyConfig", surveyConfig);
			intent_rru.putExtra("hasPower", hasPower);
			if (isHaveReport && !hasPower) {
				intent_rru.putExtra("json", jsonObject_rru.toString());
			}
			startActivityForResult(intent_rru, REQUEST_CODE);
			break;
		case R.id.tv_roomin:
			Intent intent_roomin = new Intent(Activity_SurveyReport_Main.this,
					Activity_SurveyReport_RoomIn.class);
			intent_roomin.putExtra("siteID", siteID);
			intent_roomin.putExtra("functionType", functionType);
			intent_roomin.putExtra("hasPower", hasPower);
			if (!hasPower) {
				intent_roomin.putExtra("json", jsonArray_indoor.toString());
			}
			startActivityForResult(intent_roomin, REQUEST_CODE);
			break;
		case R.id.tv_roomout:
			Intent intent_roomOut = new Intent(Activity_SurveyReport_Main.this,
					Activity_SurveyReport_RoomOut.class);
			intent_roomOut.putExtra("siteID", siteID);
			intent_roomOut.putExtra("functionType", functionType);
			intent_roomOut.putExtra("hasPower", hasPower);
			if (!hasPower) {
				intent_roomOut.putExtra("json", jsonArray_outdoor.toString());
			}
			startActivityForResult(intent_roomOut, REQUEST_CODE);
			break;
		case R.id.btn_issave:
			switchButton();
			break;
		}
	}

	/**
	 * Every close, including those from dialogs and callbacks, plays the slide-right animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Result codes 101, 102, 103 and 104 update the LTE, RRU, indoor and outdoor rows. A false
	 * hasAdd clears the text so the "not added" hint shows. Results without data are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(TAG + "requestCode=" + requestCode + "   resultCode"
				+ resultCode);

		if (requestCode == REQUEST_CODE && resultCode == 101 && data != null) {
			boolean hasAdd = data.getBooleanExtra("hasAdd", false);
			if (hasAdd) {
				tv_lte.setText("已添加");
			} else {
				tv_lte.setText("");
				tv_lte.setHint("未添加");
			}
		}
		if (requestCode == REQUEST_CODE && resultCode == 102 && data != null) {
			boolean hasAdd = data.getBooleanExtra("hasAdd", false);
			if (hasAdd) {
				tv_rru.setText("已添加");
			} else {
				tv_rru.setText("");
				tv_rru.setHint("未添加");
			}
		}
		if (requestCode == REQUEST_CODE && resultCode == 103 && data != null) {
			boolean hasAdd = data.getBooleanExtra("hasAdd", false);
			if (hasAdd) {
				tv_roomin.setText("已添加");
			} else {
				tv_roomin.setText("");
				tv_roomin.setHint("未添加");
			}
		}
		if (requestCode == REQUEST_CODE && resultCode == 104 && data != null) {
			boolean hasAdd = data.getBooleanExtra("hasAdd", false);
			if (hasAdd) {
				tv_roomout.setText("已添加");
			} else {
				tv_roomout.setText("");
				tv_roomout.setHint("未添加");
			}
		}

	}

	public static Activity_SurveyReport_Main getInstance() {

		return activity_SurveyReport_Main;
	}

	/**
	 * Exposes the working bean to other code holding this screen through getInstance.
	 */
	public SurveyReportBean getSurveyBean() {

		return bean;
	}

	/**
	 * Stamps today's date into bean, then builds a GET URL carrying every report field. type -1 is
	 * a plain submit to a relative address. 1 or 0 is an audit result sent to the full submitURL
	 * together with the trimmed opinion.
	 */
	public void netWork_submit(String address, final int type) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		bean.setSiteDate(date);
		StringBuffer url = new StringBuffer();

		if (type == -1) {
			url.append(ProcessorHandler.HTTP + address);
		} else {
			url.append(address);
		}

		// The address already ends in "?" or "&", so the key attaches directly, for example
		// ".../saveReport.action?key=K".
		url.append("key=" + Config.KEY);
		if (type != -1) {
			url.append("&result=" + type);
			url.append("&suggestion="+addURLEncoding(edt_audit.getText().toString().trim()));
		}
		// Every value goes through addURLEncoding, so bean fields must not be null at this point.
		url.append("&te_SurveyDate=" + addURLEncoding(bean.getSiteDate()));
		url.append("&stationID=" + addURLEncoding(siteID));
		url.append("&BBUNumber=" + addURLEncoding(bean.getBbuNum()));
		url.append("&RRUType="+ addURLEncoding(bean.getRruType()));
		url.append("&RRUNumber="+ addURLEncoding(bean.getRruNum()));
		url.append("&BBUInstallMode="+ addURLEncoding( bean.getLteBbuInstallType()));
		url.append("&DCDUToDYGLength="+ addURLEncoding(bean.getDcduLength()));
		url.append("&DCDUToBBULength="+ addURLEncoding(bean.getDcduTobbuLength()));
		url.append("&BBUToCSSBWXLength=" + addURLEncoding(bean.getBbuToFeviceLength()));
		url.append("&_6mmLength=" + addURLEncoding(bean.getLanding6Length()));
		url.append("&_16mmLength="+ addURLEncoding( bean.getLanding16Length()));
		url.append("&FUpgradeLength=" + addURLEncoding(bean.getfBbuLength()));
		url.append("&transmissionType="+ addURLEncoding(bean.getTransferType()));
		url.append("&transmissionPortType="+ addURLEncoding( bean.getTransferPortType()));
		url.append("&UpgradeBBU1_5=" + addURLEncoding(bean.getUpgradeBbu15T()));
		url.append("&UpgradeBBU5=" + addURLEncoding(bean.getUpgradeBbu5T()));
		url.append("&UpgradeBBU10=" + addURLEncoding(bean.getUpgradeBbu10T()));
		url.append("&bbuOtherInfo1=" + addURLEncoding(bean.getOther1Data()));
		url.append("&bbuOtherInfo2=" + addURLEncoding(bean.getOther2Data()));
		url.append("&GPSInstallMode=" + addURLEncoding(bean.getGpsInstallType()));
		url.append("&GPSInstallPosition="+ addURLEncoding( bean.getGpsInstallLocation()));
		url.append("&GPSCableLength=" + addURLEncoding(bean.getGpsInstallLength()));
		url.append("&GPSDerrick=" + addURLEncoding(bean.getGpsInstallDerrick()));
		url.append("&installScene=" + addURLEncoding(bean.getInstallScene()));
		url.append("&RRUToBBUMode=" + addURLEncoding(bean.getRruTobbuType()));
		url.append("&RRUInstallMode="+ addURLEncoding(bean.getRruInstallType()));
		url.append("&ODFToBBU=" + addURLEncoding(bean.getOdfTobbuLength()));
		url.append("&ODFToRRU=" + addURLEncoding(bean.getOdfToRruCableLength()));
		url.append("&RRUToBBUS1=" + addURLEncoding(bean.getRruToBbuS1()));
		url.append("&RRUToBBUS2=" + addURLEncoding(bean.getRruToBbuS2()));
		url.append("&RRUToBBUS3=" + addURLEncoding(bean.getRruToBbuS3()));
		url.append("&RRUToDCS1=" + addURLEncoding(bean.getRruToDcS1()));
		url.append("&RRUToDCS2=" + addURLEncoding(bean.getRruToDcS2()));
		url.append("&RRUToDCS3="+ addURLEncoding( bean.getRruToDcS3()));
		url.append("&RRUToTXS1=" + addURLEncoding(bean.getRruToAerialS1()));
		url.append("&RRUToTXS2=" + addURLEncoding(bean.getRruToAerialS2()));
		url.append("&RRUToTXS3="+addURLEncoding(bean.getRruToAerialS3()));
		url.append("&TXGGS1=" + addURLEncoding(bean.getAerialHeightS1()));
		url.append("&TXGGS2=" + addURLEncoding(bean.getAerialHeightS2()));
		url.append("&TXGGS3="+ addURLEncoding( bean.getAerialHeightS3()));
		url.append("&TXFWJS1=" + addURLEncoding(bean.getAerialAzimuthS1()));
		url.append("&TXFWJS2=" + addURLEncoding(bean.getAerialAzimuthS2()));
		url.append("&TXFWJS3="+ addURLEncoding(bean.getAerialAzimuthS3()));
		url.append("&TXFYJS1=" + addURLEncoding(bean.getAerialPitchS1()));
		url.append("&TXFYJS2=" + addURLEncoding(bean.getAerialPitchS2()));
		url.append("&TXFYJS3="+addURLEncoding( bean.getAerialPitchS3()));
		url.append("&rruOtherInfo1="+addURLEncoding( bean.getOtherData1()));
		url.append("&rruOtherInfo2=" +addURLEncoding(bean.getOtherData2()));
		url.append("&rruOtherInfo3="+addURLEncoding( bean.getOtherData3()));
		url.append("&rruOtherInfo4="+addURLEncoding( bean.getOtherData4()));
		url.append("&remark=" + addURLEncoding(bean.getRemark()));

		System.out.println(url.toString());
		HttpUtil.get(url.toString(), new MyJsonResponseHandler(url.toString(),this, Config.charSet) {
			@Override
			public void onHeadData(int status, String message) {
				super.onHeadData(status, message);
				// Status 1 means the server accepted the report. For audits the caller gets result
				// 222 with the site ID as an int, so siteID must be numeric on this path.
				if (status == 1) {
					if (functionType == 3) {
						JToast.show(Activity_SurveyReport_Main.this, "审核成功");
						Intent data = new Intent(
								Activity_SurveyReport_Main.this,
								Activity_AudtingList.class);
						data.putExtra("id", Integer.parseInt(siteID));
						setResult(222, data);
					}else{
						JToast.show(Activity_SurveyReport_Main.this, "提交成功");
					}
					getImageList();
					// Uploads start at imageList position 0, with imageIndex as the cursor. With
					// no local images, the local draft is deleted and the screen closes at once.
					if (imageList.size() != 0) {
						netWork_uploadData(imageList.get(0), 0);
					} else {
						try {
							dao.delete(bean);
						} catch (SQLException e) {
							JToast.show(Activity_SurveyReport_Main.this, "数据库异常");
						}
						finish();
					}

				}
			}

			@Override
			public void onExecute(JSONArray arg0) {
				super.onExecute(arg0);
			}
		});
	}

	/**
	 * Walks slots 1–8 and 11–18 in the same order hashToBean uses and queues only images with a
	 * local file.
	 */
	public void getImageList() {
		imageList = new ArrayList<HashMap<String, String>>();
		beanToList(bean.getImageName1(), bean.getImageUrl1(),
				bean.getImagePath1());
		beanToList(bean.getImageName2(), bean.getImageUrl2(),
				bean.getImagePath2());
		beanToList(bean.getImageName3(), bean.getImageUrl3(),
				bean.getImagePath3());
		beanToList(bean.getImageName4(), bean.getImageUrl4(),
				bean.getImagePath4());
		beanToList(bean.getImageName5(), bean.getImageUrl5(),
				bean.getImagePath5());
		beanToList(bean.getImageName6(), bean.getImageUrl6(),
				bean.getImagePath6());
		beanToList(bean.getImageName7(), bean.getImageUrl7(),
				bean.getImagePath7());
		beanToList(bean.getImageName8(), bean.getImageUrl8(),
				bean.getImagePath8());
		beanToList(bean.getImageName11(), bean.getImageUrl11(),
				bean.getImagePath11());
		beanToList(bean.getImageName12(), bean.getImageUrl12(),
				bean.getImagePath12());
		beanToList(bean.getImageName13(), bean.getImageUrl13(),
				bean.getImagePath13());
		beanToList(bean.getImageName14(), bean.getImageUrl14(),
				bean.getImagePath14());
		beanToList(bean.getImageName15(), bean.getImageUrl15(),
				bean.getImagePath15());
		beanToList(bean.getImageName16(), bean.getImageUrl16(),
				bean.getImagePath16());
		beanToList(bean.getImageName17(), bean.getImageUrl17(),
				bean.getImagePath17());
		beanToList(bean.getImageName18(), bean.getImageUrl18(),
				bean.getImagePath18());
	}

	/**
	 * A slot is queued only when it has a name and a non-empty path; path must be non-null
	 * whenever name is set. The server URL is not carried over.
	 */
	public void beanToList(String name, String imgurl, String path) {
		if (name != null && !name.equals("")) {

			if (!path.equals("")) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("name", name);
				hashMap.put("path", path);
				imageList.add(hashMap);
			}
		}
	}

	/**
	 * Posts one image as a multipart field named after the image, with the same name in the angle
	 * parameter. Each success starts the next upload, so images go up one at a time in imageList
	 * order.
	 */
	public void netWork_uploadData(HashMap<String, String> hashMap, int type) {

		String url = ProcessorHandler.HTTP
				+ "/iSite/uploadData3_6.do?key=" + Config.KEY + "&id=" + siteID
				+ "&angle=" + hashMap.get("name") + "&type=" + type;
		RequestParams params = new RequestParams();

		try {
			File file = new File(hashMap.get("path"));
			params.put(hashMap.get("name"), file);
		} catch (FileNotFoundException e1) {

			Toast.makeText(getApplicationContext(), "文件不存在",
					Toast.LENGTH_SHORT).show();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		// 5 × 60 × 1000 = 300000 ms, a five-minute timeout per image.
		client.setTimeout(5 * 60 * 1000);
		HttpUtil.post(client, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				System.out.println("开始。。。");
				progressDialog.show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Any failure while images remain asks the user whether to retry or skip.
				if (imageIndex < imageList.size()) {
					uploadFailDialog();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject b) {
				try {
					// Status "1" counts as success. After the last image, the progress dialog is
					// dismissed, the local draft is deleted and the screen closes.
					if (b.getString("status").equals("1")) {
						imageIndex++;
						System.err.println("上传成功图片" + imageIndex);
						if (imageIndex < imageList.size()) {
							netWork_uploadData(imageList.get(imageIndex), 0);

						} else {
						
							// Dismisses the dialog only while the screen is not already finishing.
							if (Activity_SurveyReport_Main.this != null
									&& !Activity_SurveyReport_Main.this
											.isFinishing()) {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
							JToast.show(Activity_SurveyReport_Main.this, "上传成功");
							try {
								dao.delete(bean);
							} catch (SQLException e) {
								JToast.show(Activity_SurveyReport_Main.this,
										"数据库异常");
							}

							finish();
						}

					} else {
						if (imageIndex < imageList.size()) {
							uploadFailDialog();
						}

					}
				} catch (JSONException e) {
					JToast.show(Activity_SurveyReport_Main.this, "json格式错误");
				}
			}
		});
	}

	/**
	 * A dialog that cannot be cancelled, saying the user has no permission to create a report. Its
	 * only button closes the screen.
	 */
	public void haveNoPowerDialog() {
		new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage(Html.fromHtml("<br/>" + "没有权限新建勘测报告" + "<br/>"))
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Activity_SurveyReport_Main.this.finish();
					}

				})
				.setCancelable(false).show().setCanceledOnTouchOutside(false);
	}

	/**
	 * Names the failed image. Skip moves to the next image; after the last one it reports failure
	 * and closes without deleting the local draft. Retry re-sends the same imageList entry.
	 */
	public void uploadFailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"图片" + imageList.get(imageIndex).get("name") + "上传失败，是否重新上传此图片")
				.setTitle("友情提示")
				.setNegativeButton("否，上传下一张图片",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								imageIndex++;
								if (imageIndex < imageList.size()) {
									netWork_uploadData(imageList.get(imageIndex),
											0);
								} else {
									JToast.show(Activity_SurveyReport_Main.this,
											"已是最后一张");
									if (Activity_SurveyReport_Main.this != null
											&& !Activity_SurveyReport_Main.this
													.isFinishing()) {
										if (progressDialog != null
												&& progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									}
									JToast.show(Activity_SurveyReport_Main.this,
											"提交失败");
									finish();
								}

							}
						})
				.setPositiveButton("是，重新上传此图片",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// the index advances in onSuccess once the retry succeeds
								netWork_uploadData(imageList.get(imageIndex), 0);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Offers to keep a failed submission: the first button saves the bean locally through
	 * saveToDataBase, and the other closes the screen without saving.
	 */
	public void submitFailDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg + "是否保存至本地").setTitle("友情提示")
				.setNegativeButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						saveToDataBase();
					}
				}).setPositiveButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Percent-encodes as UTF-8 form data, so "a b&c" becomes "a+b%26c". If the charset is
	 * unsupported, the input is returned unchanged. The argument must not be null.
	 */
	public String addURLEncoding(String string){
		
		try {
			string=URLEncoder.encode(string,"utf-8");
		} catch (UnsupportedEncodingException e) {
		
			JToast.show(getApplicationContext(),"您的手机不支持UTF8编码");
		}
		return string;
	}
}
