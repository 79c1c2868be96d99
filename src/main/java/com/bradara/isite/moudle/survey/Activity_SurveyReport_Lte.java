/*
 * Edits or displays the LTE eNodeB section of a site survey report. onCreate reads the intent
 * extras "siteID", "hasPower", "json" and "functionType" and chooses one of two modes. Without
 * permission, the widgets are filled from the "json" extra and locked, and the save bar is hidden.
 * With permission, they are filled from the SurveyReportBean held by Activity_SurveyReport_Main
 * and can be edited. Choice fields open a list dialog: RRU types come from the server on each tap,
 * and the other choices come from fixed lists. Saving writes every widget back into the shared
 * bean, then returns a "hasAdd" flag that tells whether any field was filled in.
 */
package com.bradara.isite.moudle.survey;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.MyEdittext;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 勘察报告中新建 LTE 模块
 */
@SuppressLint("NewApi")
public class Activity_SurveyReport_Lte extends BaseActivity implements View.OnClickListener {
	/**
	 * Prefix for the System.out debug prints in onCreate and saveToBean.
	 */
	private static String TAG = "surveyLte-----";
	private LinearLayout linear_back;
	/**
	 * Choice fields: tapping one opens a selection dialog through onClick, and the picked text is
	 * shown in the same view.
	 */
	private TextView tv_rruType, tv_lteBbuInstallType, tv_transferType, tv_transferPortType,
			tv_gpsInstallType, tv_gpsInstallLocation, tv_gpsInstallDerrick;
	/**
	 * Free-text inputs; saveToBean copies their text into the bean as-is, with no parsing.
	 */
	private MyEdittext edt_bbuNum, edt_rruNum, edt_dcduLength, edt_dcduTobbuLength, edt_bbuToFeviceLength,
			edt_landing6Length, edt_landing16Length, edt_fBbuLength, edt_upgradeBbu15T, edt_upgradeBbu5T,
			edt_upgradeBbu10T, edt_other1Data, edt_other2Data, edt_gpsInstallLength;
	private Button btn_save;

	/**
	 * Last chosen or loaded value for each choice field, kept alongside the TextView text;
	 * initDialog, initVal, saveToBean and netWork_getSurveyReport all write them.
	 */
	private String rruType;// RRU类型
	private String bbuInstallType;// BBU安装方式
	private String transferType;// 传输设备类型
	private String transferPortType;// 传输设备端口类型
	private String gpsInstallType;// GPS安装方式
	private String gpsInstallLocation;// GPS安装位置
	private String gpsInstallDerrick;// GPS抱杆

	/**
	 * Parsed from the "json" extra, and only in read-only mode; it stays null if the extra fails
	 * to parse.
	 */
	private JSONObject jsonObject;

	/**
	 * Passed in by the caller and used only in debug output; initVal receives it but reads every
	 * value from bean.
	 */
	private String siteID;
	/**
	 * Selects the mode: false means read-only display of the json extra, and true means editing
	 * the shared bean.
	 */
	private boolean hasPower;// 是否有操作权限
	/**
	 * The same object that Activity_SurveyReport_Main holds, so the setters called in saveToBean
	 * change the main screen's data directly and nothing has to be copied back.
	 */
	private SurveyReportBean bean;

	/**
	 * Container for the save button, hidden in read-only mode.
	 */
	private LinearLayout linear_save;

	/**
	 * Fixed option lists shown by initDialog; list_gpsInstallLocation has no matching checks in
	 * invaldate.
	 */
	private List<String> list_lteBbuInstallType;// BBU安装方式
	private List<String> list_transferType;// 传输设备类型
	private List<String> list_transferPortType;// 传输设备端口类型
	private List<String> list_gpsInstallType;// GPS安装方式
	private List<String> list_gpsInstallLocation;// GPS安装位置
	private List<String> list_gpsInstallDerrick;// GPS抱杆

	/**
	 * Result code handed to setResult when saving; the back button finishes without setting a
	 * result.
	 */
	private final int RESULT_CODE = 101;

	/**
	 * Views must exist before initHandle fills them, so initView runs before initHandle, and
	 * initList runs before any tap can open a dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surveyreport_lte);
		// "hasPower" defaults to false, so a caller that omits it gets the read-only view.
		siteID = getIntent().getStringExtra("siteID");
		hasPower = getIntent().getBooleanExtra("hasPower", false);
		System.out.println(TAG + siteID);
		System.out.println(TAG + "hasPower---" + hasPower);
		// Read-only mode parses the server JSON for this section; a parse failure only shows a
		// toast and leaves jsonObject null.
		if (!hasPower) {
			try {
				jsonObject = new JSONObject(getIntent().getStringExtra("json"));
				System.out.println(jsonObject);
			} catch (JSONException e) {
				JToast.show(this, "json格式错误");
			}
		} else {
			// Editing mode borrows the bean from the live main-survey activity; if that activity
			// has no instance, bean is left unset.
			if (Activity_SurveyReport_Main.getInstance() != null) {
				bean = Activity_SurveyReport_Main.getInstance().bean;
			}
		}
		initActionBar();
		initView();
		initList();
		initHandle();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		// Replaces the standard action bar with a custom layout that holds a back area and a
		// title, hiding the home, title and logo elements.
		ActionBar actionBar = this.getActionBar();
		View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
		actionBarView.setOnClickListener(this);
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);

		linear_back = (LinearLayout) actionBarView.findViewById(R.id.linear_back);
		linear_back.setOnClickListener(this);
		TextView title_TextView = (TextView) actionBarView.findViewById(R.id.tv_actionbar_title);
		// "functionType" picks the title: 0 new, 1 modify, 2 view, 3 audit. Any other value keeps
		// the title from the layout.
		switch (getIntent().getIntExtra("functionType", 0)) {
		case 0:
			title_TextView.setText("新建LTEe NodeB");
			break;
		case 1:
			title_TextView.setText("修改LTEe NodeB");
			break;
		case 2:
			title_TextView.setText("查看LTE eNodeB");
			break;
		case 3:
			title_TextView.setText("审核LTE eNodeB");
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		tv_rruType = (TextView) findViewById(R.id.tv_rruType);
		tv_lteBbuInstallType = (TextView) findViewById(R.id.tv_lteBbuInstallType);
		tv_transferType = (TextView) findViewById(R.id.tv_transferType);
		tv_transferPortType = (TextView) findViewById(R.id.tv_transferPortType);
		tv_gpsInstallType = (TextView) findViewById(R.id.tv_gpsInstallType);
		tv_gpsInstallLocation = (TextView) findViewById(R.id.tv_gpsInstallLocation);
		tv_gpsInstallDerrick = (TextView) findViewById(R.id.tv_gpsInstallDerrick);

		// All seven choice views route their taps to onClick, which matches them by view id.
		tv_rruType.setOnClickListener(this);
		tv_lteBbuInstallType.setOnClickListener(this);
		tv_transferType.setOnClickListener(this);
		tv_transferPortType.setOnClickListener(this);
		tv_gpsInstallType.setOnClickListener(this);
		tv_gpsInstallLocation.setOnClickListener(this);
		tv_gpsInstallDerrick.setOnClickListener(this);

		edt_bbuNum = (MyEdittext) findViewById(R.id.edt_bbuNum);
		edt_rruNum = (MyEdittext) findViewById(R.id.edt_rruNum);
		edt_dcduLength = (MyEdittext) findViewById(R.id.edt_dcduLength);
		edt_dcduTobbuLength = (MyEdittext) findViewById(R.id.edt_dcduTobbuLength);
		edt_bbuToFeviceLength = (MyEdittext) findViewById(R.id.edt_bbuToFeviceLength);
		edt_landing6Length = (MyEdittext) findViewById(R.id.edt_landing6Length);
		edt_landing16Length = (MyEdittext) findViewById(R.id.edt_landing16Length);
		edt_fBbuLength = (MyEdittext) findViewById(R.id.edt_fBbuLength);
		edt_upgradeBbu15T = (MyEdittext) findViewById(R.id.edt_upgradeBbu15T);
		edt_upgradeBbu5T = (MyEdittext) findViewById(R.id.edt_upgradeBbu5T);
		edt_upgradeBbu10T = (MyEdittext) findViewById(R.id.edt_upgradeBbu10T);
		edt_other1Data = (MyEdittext) findViewById(R.id.edt_other1Data);
		edt_other2Data = (MyEdittext) findViewById(R.id.edt_other2Data);
		edt_gpsInstallLength = (MyEdittext) findViewById(R.id.edt_gpsInstallLength);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		linear_save = (LinearLayout) findViewById(R.id.linear_save);
	}

	/**
	 * 初始化List集合
	 */
	public void initList() {
		// Option texts are also the values saved into the bean, because saveToBean reads the
		// TextView text that the dialog sets from these strings.
		list_lteBbuInstallType = new ArrayList<String>();// BBU安装方式
		list_lteBbuInstallType.add("对地");
		list_lteBbuInstallType.add("对墙");
		list_lteBbuInstallType.add("机架");
		list_lteBbuInstallType.add("抱杆");

		list_transferType = new ArrayList<String>();// 传输设备类型
		list_transferType.add("IPRAN");
		list_transferType.add("PTN");

		list_transferPortType = new ArrayList<String>();// 传输设备端口类型
		list_transferPortType.add("LC");
		list_transferPortType.add("FC");
		list_transferPortType.add("SC");

		list_gpsInstallType = new ArrayList<String>();// GPS安装方式
		list_gpsInstallType.add("新建");
		list_gpsInstallType.add("合路");

		list_gpsInstallLocation = new ArrayList<String>();// GPS安装位置
		list_gpsInstallLocation.add("塔上");
		list_gpsInstallLocation.add("楼顶");
		list_gpsInstallLocation.add("其他");

		list_gpsInstallDerrick = new ArrayList<String>();// GPS抱杆
		list_gpsInstallDerrick.add("需要");
		list_gpsInstallDerrick.add("不需要");
	}

	/**
	 * 根据操作权限初始化控件数据：无权限时只读显示json数据，有权限时从bean中取值
	 */
	public void initHandle() {
		// Read-only path: the save bar is hidden, input is disabled, and the widgets are filled
		// from jsonObject.
		if (!hasPower) {
			try {
				linear_save.setVisibility(View.GONE);
				// This must run after initView, because setOnClickListener there makes each
				// TextView clickable again; calling it earlier would have its setClickable(false)
				// undone.
				setViewEnable(false);
				// A missing JSON key throws part-way through; widgets set before that key keep
				// their values, and those after it stay empty.
				netWork_getSurveyReport(jsonObject);
			} catch (JSONException e) {
				JToast.show(this, "json格式错误");
			}
		} else {
			initVal(siteID);
		}
	}

	/**
	 * 首次给控件赋值
	 * 
	 * @param siteId
	 */
	public void initVal(String siteId) {
		// Copies each bean value into its widget; the choice fields also update their mirror
		// fields, so a dialog pick is compared against the loaded value.
		edt_bbuNum.setText(bean.getBbuNum());
		tv_rruType.setText(bean.getRruType());
		edt_rruNum.setText(bean.getRruNum());
		tv_lteBbuInstallType.setText(bean.getLteBbuInstallType());
		edt_dcduLength.setText(bean.getDcduLength());
		edt_dcduTobbuLength.setText(bean.getDcduTobbuLength());
		edt_bbuToFeviceLength.setText(bean.getBbuToFeviceLength());
		edt_landing6Length.setText(bean.getLanding6Length());
		edt_landing16Length.setText(bean.getLanding16Length());
		edt_fBbuLength.setText(bean.getfBbuLength());
		transferType = bean.getTransferType();
		tv_transferType.setText(transferType);
		transferPortType = bean.getTransferPortType();
		tv_transferPortType.setText(transferPortType);
		edt_upgradeBbu15T.setText(bean.getUpgradeBbu15T());
		edt_upgradeBbu5T.setText(bean.getUpgradeBbu5T());
		edt_upgradeBbu10T.setText(bean.getUpgradeBbu10T());
		edt_other1Data.setText(bean.getOther1Data());
		edt_other2Data.setText(bean.getOther2Data());
		gpsInstallType = bean.getGpsInstallType();
		tv_gpsInstallType.setText(gpsInstallType);
		gpsInstallLocation = bean.getGpsInstallLocation();
		tv_gpsInstallLocation.setText(gpsInstallLocation);
		edt_gpsInstallLength.setText(bean.getGpsInstallLength());
		gpsInstallDerrick = bean.getGpsInstallDerrick();
		tv_gpsInstallDerrick.setText(gpsInstallDerrick);
	}

	/**
	 * 请求服务器返回RRU类型数据
	 */
	public void netWork_getsiteClass() {
		// The RRU types are requested from the server every time the RRU field is tapped, and the
		// answer is not cached.
		final String url = ProcessorHandler.HTTP + "/iSite/phone3_6!getRRUType.action?key=" + Config.KEY;
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, Config.charSet) {
			// 重写MyJsonResponseHandler的onExecute方法
			@Override
			public void onExecute(JSONArray response) {
				// Runs once the handler delivers the JSON array: it keeps each element's "name"
				// and shows those names in the RRU dialog.
				super.onExecute(response);
				initDialog(tv_rruType, "请选择RRU类型", jsonToList(response, "name"), null);
			};
		});
	}

	/**
	 * 把json数据中的name存入List集合 传入参数名为key
	 * 
	 * @param jsonArray
	 *            jsonArray集合
	 * @param key
	 *            名
	 * @return list集合
	 */
	public List<String> jsonToList(JSONArray jsonArray, String key) {
		// Collects the string under key from each array element in order. For example,
		// [{"name":"A"},{"name":"B"}] with key "name" gives ["A","B"].
		List<String> list = new ArrayList<String>();
		try {
			// On the first element without the key, the loop stops, a toast appears, and the names
			// gathered so far are returned; if element two fails, only ["A"] comes back.
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.getJSONObject(i).getString(key));
			}
		} catch (JSONException e) {
			JToast.show(this, "json格式错误");
		}
		return list;
	}

	/**
	 * 把dp值转换成px
	 * 
	 * @param context
	 * @param dpValue
	 *            dp值
	 * @return 返回px值
	 */
	public static int dip2px(Context context, float dpValue) {
		// Density is the pixels-per-dp factor: 1.0 on a baseline screen and 2.0 on a
		// double-density screen.
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values. With
		// density 1.5, 10dp gives 15.5 and becomes 15, and 320dp gives 480.5 and becomes 480.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 创建一个dialog，自定义布局样式，显示数据
	 * 
	 * @param textView
	 *            每一个按钮
	 * @param title
	 *            标题
	 * @param nameItems
	 *            要显示的数据
	 * @param idItems
	 *            数据的ID
	 */
	public void initDialog(final TextView textView, String title, final List<String> nameItems,
			final List<String> idItems) {
		// Builds a fresh dialog on every call around a list of nameItems; idItems is not read in
		// this method.
		View view = LayoutInflater.from(this).inflate(R.layout.to_station_record_listview, null);
		ListView listView = (ListView) view.findViewById(R.id.listview_shangzhanjilu);
		TextView title_TextView = (TextView) view.findViewById(R.id.title_TextView);
		title_TextView.setText(title);
		// Each row shows one string of nameItems, so a row's position indexes straight into
		// nameItems in the click listener.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_testcolor, nameItems);
		listView.setAdapter(adapter);
		// Cancelable, including by a touch outside, so closing without a pick leaves the text view
		// and the fields unchanged.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		listView.setCacheColorHint(0);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		lp.x = 0;
		// The dialog sits centered, offset 10dp on y, and is 320dp wide; dip2px converts to pixels
		// for the screen density.
		lp.y = dip2px(this, 10);
		lp.width = dip2px(this, 320);
		dialogWindow.setAttributes(lp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The text view is updated for any target, even one whose id has no case below.
				textView.setText(nameItems.get(position));
				// The view id selects which mirror field takes the pick; the test replaces a null
				// or different value, so the field always ends up holding the picked name.
				switch (textView.getId()) {
				case R.id.tv_rruType:
					if (rruType == null || !rruType.equals(nameItems.get(position))) {
						rruType = nameItems.get(position);
					}
					break;
				case R.id.tv_lteBbuInstallType:
					if (bbuInstallType == null || !bbuInstallType.equals(nameItems.get(position))) {
						bbuInstallType = nameItems.get(position);
					}
					break;
				case R.id.tv_transferType:
					if (transferType == null || !transferType.equals(nameItems.get(position))) {// 传输设备类型
						transferType = nameItems.get(position);
					}
					break;
				case R.id.tv_transferPortType:
					if (transferPortType == null || !transferPortType.equals(nameItems.get(position))) {// 传输设备端口类型
						transferPortType = nameItems.get(position);
					}
					break;
				case R.id.tv_gpsInstallType:
					if (gpsInstallType == null || !gpsInstallType.equals(nameItems.get(position))) {// GPS安装方式
						gpsInstallType = nameItems.get(position);
					}
					break;
				case R.id.tv_gpsInstallLocation:
					if (gpsInstallLocation == null || !gpsInstallLocation.equals(nameItems.get(position))) {// GPS安装位置
						gpsInstallLocation = nameItems.get(position);
					}
					break;
				case R.id.tv_gpsInstallDerrick:
					if (gpsInstallDerrick == null || !gpsInstallDerrick.equals(nameItems.get(position))) {// GPS抱杆
						gpsInstallDerrick = nameItems.get(position);
					}
					break;
				default:
					break;
				}
				// The dialog closes only after the text and the field are updated, so one pick is
				// one selection.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 添加数据到bean，并把是否已填写的结果返回上一页面
	 */
	public void saveToBean() {
		// Values come from the widget text rather than the mirror fields; a choice never picked is
		// saved as whatever text the view already shows.
		bean.setBbuNum(edt_bbuNum.getText().toString());
		bean.setRruType(tv_rruType.getText().toString());
		bean.setRruNum(edt_rruNum.getText().toString());
		bean.setLteBbuInstallType(tv_lteBbuInstallType.getText().toString());
		bean.setDcduLength(edt_dcduLength.getText().toString());
		bean.setDcduTobbuLength(edt_dcduTobbuLength.getText().toString());
		bean.setBbuToFeviceLength(edt_bbuToFeviceLength.getText().toString());
		bean.setLanding6Length(edt_landing6Length.getText().toString());
		bean.setLanding16Length(edt_landing16Length.getText().toString());
		bean.setfBbuLength(edt_fBbuLength.getText().toString());
		// Choice values are also copied back into their mirror fields, keeping them in step with
		// what was saved.
		transferType = tv_transferType.getText().toString();
		bean.setTransferType(transferType);
		transferPortType = tv_transferPortType.getText().toString();
		bean.setTransferPortType(transferPortType);
		bean.setUpgradeBbu15T(edt_upgradeBbu15T.getText().toString());
		bean.setUpgradeBbu5T(edt_upgradeBbu5T.getText().toString());
		bean.setUpgradeBbu10T(edt_upgradeBbu10T.getText().toString());
		bean.setOther1Data(edt_other1Data.getText().toString());
		bean.setOther2Data(edt_other2Data.getText().toString());
		gpsInstallType = tv_gpsInstallType.getText().toString();
		bean.setGpsInstallType(gpsInstallType);
		gpsInstallLocation = tv_gpsInstallLocation.getText().toString();
		bean.setGpsInstallLocation(gpsInstallLocation);
		bean.setGpsInstallLength(edt_gpsInstallLength.getText().toString());
		gpsInstallDerrick = tv_gpsInstallDerrick.getText().toString();
		bean.setGpsInstallDerrick(gpsInstallDerrick);
		System.out.println(TAG + "lte" + siteID + "保存成功");
		// The toast appears before the emptiness check, so it shows even when every field is
		// blank.
		JToast.show(this, "保存成功");
		// invaldate returns true only when all checked fields are empty, so the negation makes
		// hasAdd true when at least one field has content.
		boolean hasAdd = invaldate();
		hasAdd = hasAdd ? false : true;
		// The flag is stored on the shared bean and also returned in the result intent under
		// "hasAdd".
		bean.setAddLte(hasAdd);
		Intent intent = new Intent();
		intent.putExtra("hasAdd", hasAdd);
		setResult(RESULT_CODE, intent);
		this.finish();
	}

	/**
	 * 根据bean信息检测是否全部未填写，一旦有值即停止检查
	 * 
	 * @return 检查的字段全为空时返回true
	 */
	public boolean invaldate() {
		// Each flag is the previous flag ANDed with "this field is empty". Because the ternary
		// binds looser than &&, each line computes (previous && isEmpty) ? true : false.
		boolean bbuNum = true;
		bbuNum = bbuNum && bean.getBbuNum().equals("") ? true : false;// BBU数量

		// When a field is non-empty, its flag and every later flag become false, and the &&
		// short-circuit skips the later getters. For example, an empty BBU count with RRU type "X"
		// gives true, then false, then false onward.
		boolean rruType = bbuNum;
		rruType = rruType && bean.getRruType().equals("") ? true : false;// RRU类型

		boolean rruNum = rruType;
		rruNum = rruNum && bean.getRruNum().equals("") ? true : false;// RRU数量

		boolean lteBbuType = rruNum;
		lteBbuType = lteBbuType && bean.getLteBbuInstallType().equals("") ? true : false;// BBU安装方式

		boolean dcduLength = lteBbuType;
		dcduLength = dcduLength && bean.getDcduLength().equals("") ? true : false;// DCDU与电源柜之间的缆长度

		boolean dcduTobbuLength = dcduLength;
		dcduTobbuLength = dcduTobbuLength && bean.getDcduTobbuLength().equals("") ? true : false;// DCDU与BBU之间的缆长度

		boolean bbuToFeviceLength = dcduTobbuLength;
		bbuToFeviceLength = bbuToFeviceLength && bean.getBbuToFeviceLength().equals("") ? true : false;// BBU至CSSBWX之间的缆长度

		boolean landing6Length = bbuToFeviceLength;
		landing6Length = landing6Length && bean.getLanding6Length().equals("") ? true : false;// 6mm下地长度

		boolean landing16Length = landing6Length;
		landing16Length = landing16Length && bean.getLanding16Length().equals("") ? true : false;// 16mm下地长度

		boolean fBbuLength = landing16Length;
		fBbuLength = fBbuLength && bean.getfBbuLength().equals("") ? true : false;// Fbbu统一升级长度

		boolean transferType = fBbuLength;
		transferType = transferType && bean.getTransferType().equals("") ? true : false;// 传输设备类型

		boolean transferPortType = transferType;
		transferPortType = transferPortType && bean.getTransferPortType().equals("") ? true : false;// 传输设备端口类型

		boolean upgradeBbu15T = transferPortType;
		upgradeBbu15T = upgradeBbu15T && bean.getUpgradeBbu15T().equals("") ? true : false;// BBU升级1.5T

		boolean upgradeBbu5T = upgradeBbu15T;
		upgradeBbu5T = upgradeBbu5T && bean.getUpgradeBbu5T().equals("") ? true : false;// BBU升级5T

		boolean upgradeBbu10T = upgradeBbu5T;
		upgradeBbu10T = upgradeBbu10T && bean.getUpgradeBbu10T().equals("") ? true : false;// BBU升级10T

		boolean other1Data = upgradeBbu10T;
		other1Data = other1Data && bean.getOther1Data().equals("") ? true : false;// BBU其他信息1
		
		boolean other2Data = other1Data;
		other2Data = other2Data && bean.getOther2Data().equals("") ? true : false;// BBU其他信息2

		boolean gpsInstallType = other2Data;
		gpsInstallType = gpsInstallType && bean.getGpsInstallType().equals("") ? true : false;// GPS安装方式

		boolean gpsInstallLength = gpsInstallType;
		gpsInstallLength = gpsInstallLength && bean.getGpsInstallLength().equals("") ? true : false;// GPS缆线长度

		boolean gpsInstallDerrick = gpsInstallLength;
		gpsInstallDerrick = gpsInstallDerrick && bean.getGpsInstallDerrick().equals("") ? true : false;// 是否需要抱杆

		// Because each flag already includes all earlier ones, this result equals the last flag,
		// gpsInstallDerrick. GPS install location is not among the checked fields.
		return bbuNum && rruType && rruNum && lteBbuType && dcduLength && dcduTobbuLength && bbuToFeviceLength
				&& landing6Length && landing16Length && fBbuLength && transferType && transferPortType
				&& upgradeBbu15T && upgradeBbu5T && upgradeBbu10T && other1Data && other2Data 
				&& gpsInstallType && gpsInstallLength
				&& gpsInstallDerrick;
	}

	/**
	 * 设置控件是否可点击
	 * 
	 * @param flag
	 */
	public void setViewEnable(boolean flag) {
		// The TextViews are only made non-clickable, so onClick never receives their taps; the
		// EditTexts are disabled entirely.
		tv_rruType.setClickable(flag);
		tv_lteBbuInstallType.setClickable(flag);
		tv_transferType.setClickable(flag);
		tv_transferPortType.setClickable(flag);
		tv_gpsInstallType.setClickable(flag);
		tv_gpsInstallLocation.setClickable(flag);
		tv_gpsInstallDerrick.setClickable(flag);
		edt_bbuNum.setEnabled(flag);
		edt_rruNum.setEnabled(flag);
		edt_dcduLength.setEnabled(flag);
		edt_dcduTobbuLength.setEnabled(flag);
		edt_bbuToFeviceLength.setEnabled(flag);
		edt_landing6Length.setEnabled(flag);
		edt_landing16Length.setEnabled(flag);
		edt_fBbuLength.setEnabled(flag);
		edt_upgradeBbu15T.setEnabled(flag);
		edt_upgradeBbu5T.setEnabled(flag);
		edt_upgradeBbu10T.setEnabled(flag);
		edt_other1Data.setEnabled(flag);
		edt_other2Data.setEnabled(flag);
		edt_gpsInstallLength.setEnabled(flag);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the back area and the save button share this handler with the
		// seven choice views.
		switch (v.getId()) {
		case R.id.linear_back:// 返回
			this.finish();
			break;
		case R.id.btn_save:// 保存
			// Save finishes the activity itself after setting the result.
			saveToBean();
			break;
		case R.id.tv_rruType:
			// The RRU type opens its dialog only after the server responds, while the other
			// choices open from local lists at once.
			netWork_getsiteClass();
			break;
		case R.id.tv_lteBbuInstallType:
			initDialog(tv_lteBbuInstallType, "请选择BBU安装方式", list_lteBbuInstallType, null);
			break;
		case R.id.tv_transferType:
			initDialog(tv_transferType, "请选择传输设备类型", list_transferType, null);
			break;
		case R.id.tv_transferPortType:
			initDialog(tv_transferPortType, "请选择传输设备端口类型", list_transferPortType, null);
			break;
		case R.id.tv_gpsInstallType:
			initDialog(tv_gpsInstallType, "请选择GPS安装方式", list_gpsInstallType, null);
			break;
		case R.id.tv_gpsInstallLocation:
			initDialog(tv_gpsInstallLocation, "请选择GPS安装位置", list_gpsInstallLocation, null);
			break;
		case R.id.tv_gpsInstallDerrick:
			initDialog(tv_gpsInstallDerrick, "请选择GPS抱杆", list_gpsInstallDerrick, null);
			break;
		default:
			break;
		}
	}

	/**
	 * 添加json信息至控件
	 * 
	 * @param jsonObject_lte
	 *            LTE信息
	 * @throws JSONException
	 *             json中缺少对应字段时抛出
	 */

	public void netWork_getSurveyReport(JSONObject jsonObject_lte) throws JSONException {
		// Each widget reads one fixed server key; getString throws JSONException when a key is
		// absent, and initHandle catches that with a toast.
		edt_bbuNum.setText(jsonObject_lte.getString("BBUNumber"));
		tv_rruType.setText(jsonObject_lte.getString("RRUType"));
		edt_rruNum.setText(jsonObject_lte.getString("RRUNumber"));
		tv_lteBbuInstallType.setText(jsonObject_lte.getString("BBUInstallMode"));
		edt_dcduLength.setText(jsonObject_lte.getString("DCDUToDYGLength"));
		edt_dcduTobbuLength.setText(jsonObject_lte.getString("DCDUToBBULength"));
		edt_bbuToFeviceLength.setText(jsonObject_lte.getString("BBUToCSSBWXLength"));
		edt_landing6Length.setText(jsonObject_lte.getString("_6mmLength"));
		edt_landing16Length.setText(jsonObject_lte.getString("_16mmLength"));
		edt_fBbuLength.setText(jsonObject_lte.getString("FUpgradeLength"));
		// Choice values from the JSON also go into their mirror fields, the same way initVal fills
		// them from the bean.
		transferType = jsonObject_lte.getString("transmissionType");
		tv_transferType.setText(transferType);
		transferPortType = jsonObject_lte.getString("transmissionPortType");
		tv_transferPortType.setText(transferPortType);
		edt_upgradeBbu15T.setText(jsonObject_lte.getString("UpgradeBBU1_5"));
		edt_upgradeBbu5T.setText(jsonObject_lte.getString("UpgradeBBU5"));
		edt_upgradeBbu10T.setText(jsonObject_lte.getString("UpgradeBBU10"));
		edt_other1Data.setText(jsonObject_lte.getString("bbuOtherInfo1"));
		edt_other2Data.setText(jsonObject_lte.getString("bbuOtherInfo2"));
		gpsInstallType = jsonObject_lte.getString("GPSInstallMode");
		tv_gpsInstallType.setText(gpsInstallType);
		gpsInstallLocation = jsonObject_lte.getString("GPSInstallPosition");
		tv_gpsInstallLocation.setText(gpsInstallLocation);
		edt_gpsInstallLength.setText(jsonObject_lte.getString("GPSCableLength"));
		gpsInstallDerrick = jsonObject_lte.getString("GPSDerrick");
		tv_gpsInstallDerrick.setText(gpsInstallDerrick);
	}
}
