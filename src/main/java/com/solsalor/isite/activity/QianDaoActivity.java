/*
 * Sign-in screen: it reads the last saved location from shared preferences, fetches the current
 * project's stations, tags each with its distance from that location and lists them nearest first
 * in a single-choice list. Tapping a station beyond SIGN_DISTANCE that is not in rectifiedIDs
 * keeps the earlier choice and offers rectification; an ID returned through onActivityResult is
 * added to rectifiedIDs and selected. The sign button sends the selected station, the location and
 * the task text, and on status 1 records the sign-in locally and closes. The field selected
 * indexes stations and is -1 while no allowed station is chosen.
 */
package com.solsalor.isite.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.SignBean;
import com.bradara.isite.moudle.rectify.Activity_Rectify;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.utils.UseTimes;
import com.solsalor.isite.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到：按当前位置列出本项目的站点（近的在前），选一个站点、填写上站任务后签到。
 * 站点超出一公里时可先纠偏（Activity_Rectify 以 111 带回站点 id），纠偏后即可在该站签到。
 */
public class QianDaoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 签到范围（米），与质检页“附近一公里”一致 */
	private static final int SIGN_DISTANCE = 1000;
	/**
	 * Request code passed to startActivityForResult when Activity_Rectify is opened.
	 */
	private static final int REQUEST_RECTIFY = 111;

	private TextView address_TextView, none_TextView;
	private ListView station_ListView;
	private EditText content_EditText;

	/**
	 * latitude is set to null when no location is saved, and the sign button uses that null as its
	 * no-position flag.
	 */
	private String latitude, longitude, address;
	/** 按距离排好序的站点 */
	private List<JSONObject> stations = new ArrayList<JSONObject>();
	/** 已纠偏的站点 id */
	private Set<Integer> rectifiedIDs = new HashSet<Integer>();
	/**
	 * Index into stations of the checked, allowed station, or -1; reset whenever the list is
	 * rebuilt.
	 */
	private int selected = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiandao);
		UseTimes.setTimes(this, "signup");
		initActionBar();
		address_TextView = (TextView) findViewById(R.id.qiandao_address_TextView);
		none_TextView = (TextView) findViewById(R.id.qiandao_none_TextView);
		station_ListView = (ListView) findViewById(R.id.qiandao_station_ListView);
		station_ListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		station_ListView.setOnItemClickListener(this);
		content_EditText = (EditText) findViewById(R.id.qiandao_content_EditText);
		findViewById(R.id.qiandao_sign_Button).setOnClickListener(this);

		SharedPreferences sp = DemoApplication.getInstance().getSp_Localtion();
		// A missing key yields the same Double.MIN_VALUE string as the saved marker, so the check
		// below treats never-located and not-located alike.
		latitude = sp.getString("latitude", Double.MIN_VALUE + "");
		longitude = sp.getString("longitude", Double.MIN_VALUE + "");
		address = sp.getString("address", "");
		// Double.MIN_VALUE 表示还没有定位结果
		if (latitude.equals(Double.MIN_VALUE + "") || longitude.equals(Double.MIN_VALUE + "")) {
			latitude = null;
			address_TextView.setText("获取您当前位置失败！");
			JToast.show(getApplicationContext(), "获取您当前位置失败！");
		} else {
			address_TextView.setText("当前位置：" + address);
			try {
				// Stations are loaded only when a location exists, because initStations parses
				// latitude and longitude as doubles.
				initNetWork_Stations();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		View actionBarView = getLayoutInflater().inflate(R.layout.actionbar, null);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);
		ImageView img_back = (ImageView) actionBarView.findViewById(R.id.img_actionbar_back);
		img_back.setOnClickListener(this);
		TextView tv_title = (TextView) actionBarView.findViewById(R.id.tv_actionbar_title);
		tv_title.setText("签到");
	}

	/**
	 * 当前项目的站点（与地图首页同一接口，返回站点数组）
	 */
	private void initNetWork_Stations() throws UnsupportedEncodingException {
		// Project and department names are URL-encoded as UTF-8; the key, IDs and prms are
		// appended as they are.
		String url = ProcessorHandler.HTTP + "/iSite/phone3_8!getStationsByPid.action?key=" + Config.KEY
				+ "&pid=" + Config.select_area_ID + "&pname=" + URLEncoder.encode(Config.select_area, "utf-8")
				+ "&prms=" + Config.prms + "&did=" + Config.select_DepartmentID
				+ "&dname=" + URLEncoder.encode(Config.select_Department, "utf-8");
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, "utf-8") {
			@Override
			public void onExecute(JSONArray response) {
				super.onExecute(response);
				try {
					// A station coordinate that is not a number makes Double.parseDouble in
					// initStations throw NumberFormatException, caught below.
					initStations(response);
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				} catch (NumberFormatException e) {
					JToast.show(getApplicationContext(), "数字格式异常");
				}
			}
		});
	}

	private void initStations(JSONArray response) throws JSONException {
		// Cleared first so a repeated response replaces the list instead of appending to it.
		stations.clear();
		double lat = Double.parseDouble(latitude);
		double lng = Double.parseDouble(longitude);
		// distanceBetween writes the metres into results[0]; the one array is reused for every
		// station.
		float[] results = new float[1];
		for (int i = 0; i < response.length(); i++) {
			JSONObject station = response.getJSONObject(i);
			Location.distanceBetween(lat, lng, Double.parseDouble(station.getString("latitude")),
					Double.parseDouble(station.getString("longitude")), results);
			// Truncated to whole metres and stored on the station object itself, so the sort, the
			// labels, onItemClick and the dialog all read the same value; 1000.9 m becomes 1000
			// and still counts as in range.
			station.put("distance", (int) results[0]);
			stations.add(station);
		}
		Collections.sort(stations, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject lhs, JSONObject rhs) {
				// Ascending distance, so the nearest station is row 0.
				return lhs.optInt("distance") - rhs.optInt("distance");
			}
		});
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < stations.size(); i++) {
			// Each label is the name followed by its distance, e.g. a station 350 m away shows as
			// name（350米）.
			names.add(stations.get(i).getString("name") + "（" + stations.get(i).getInt("distance") + "米）");
		}
		station_ListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		// The new adapter has no checked row, so the selection index is reset to match it.
		selected = -1;
		// The empty-state text is shown only when the response held no stations.
		none_TextView.setVisibility(stations.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject station = stations.get(position);
		try {
			// A station may be chosen when its distance is at most SIGN_DISTANCE (exactly 1000
			// passes) or when it has already been rectified.
			if (station.getInt("distance") > SIGN_DISTANCE && !rectifiedIDs.contains(station.getInt("id"))) {
				// 超出范围：恢复原来的选择，询问是否纠偏
				if (selected >= 0) {
					// Single-choice mode has already checked the tapped row; checking the previous
					// row moves the check back, keeping the list in step with selected.
					station_ListView.setItemChecked(selected, true);
				} else {
					// With no earlier choice the tapped row is just unchecked, so nothing appears
					// selected.
					station_ListView.setItemChecked(position, false);
				}
				// selected stays unchanged here; it moves only when a rectified station comes
				// back.
				initDialog_Far(station);
			} else {
				selected = position;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "服务器返回数据异常");
		}
	}

	private void initDialog_Far(final JSONObject station) throws JSONException {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您距离【" + station.getString("name") + "】" + station.getInt("distance")
				+ "米，超出签到范围。若站点位置有误，请先纠偏。");
		builder.setPositiveButton("纠偏", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					Intent intent = new Intent(QianDaoActivity.this, Activity_Rectify.class);
					// The station's ID, saved coordinates, operators, type and colour state are
					// handed to Activity_Rectify; a missing key throws JSONException and the
					// screen is not opened.
					intent.putExtra("id", station.getInt("id"));
					intent.putExtra("latitude", station.getString("latitude"));
					intent.putExtra("longitude", station.getString("longitude"));
					intent.putExtra("operators", station.getString("operators"));
					intent.putExtra("type_S", station.getInt("type"));
					intent.putExtra("colorstate", station.getInt("colorstate"));
					startActivityForResult(intent, REQUEST_RECTIFY);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 纠偏成功：带回的站点可以签到，并直接选中
		if (resultCode == 111 && data != null) {
			// The ID goes into rectifiedIDs so later taps on that station skip the distance check,
			// and the loop then checks and selects its row if it is listed.
			int id = data.getIntExtra("id", 0);
			rectifiedIDs.add(id);
			for (int i = 0; i < stations.size(); i++) {
				if (stations.get(i).optInt("id") == id) {
					selected = i;
					station_ListView.setItemChecked(i, true);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.qiandao_sign_Button:
			// Checked before selected, because without a location the station list was never
			// loaded.
			if (latitude == null) {
				JToast.show(getApplicationContext(), "获取您当前位置失败！");
			} else if (selected < 0) {
				JToast.show(getApplicationContext(), "请选择签到站点");
			} else {
				try {
					// selected is only ever set to a row that passed the range rule or came back
					// rectified, so no distance check is repeated here.
					initNetWork_Sign(stations.get(selected));
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	private void initNetWork_Sign(final JSONObject station) throws JSONException, UnsupportedEncodingException {
		// Trimmed task text; it is sent even when empty, and the same text is stored locally on
		// success.
		final String content = content_EditText.getText().toString().trim();
		// Latitude and longitude are the saved strings sent unencoded, while address and content
		// are URL-encoded as UTF-8.
		String url = ProcessorHandler.HTTP + "/iSite/phone3_72!sign.action?key=" + Config.KEY
				+ "&stationID=" + station.getInt("id") + "&longitude=" + longitude + "&latitude=" + latitude
				+ "&address=" + URLEncoder.encode(address, "utf-8") + "&content=" + URLEncoder.encode(content, "utf-8");
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, "utf-8") {
			@Override
			public void onHeadData(int status, String info) {
				super.onHeadData(status, info);
				// Only status 1 counts as success; any other status leaves the screen open for
				// another attempt.
				if (status == 1) {
					// optString gives an empty string, so a station without a name is stored with
					// an empty name rather than throwing.
					saveSign(station.optString("name"), content);
					JToast.show(getApplicationContext(), "签到成功");
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
	}

	/**
	 * 本地记录今天的签到（尚未签结束），签到提醒按 isFinish/date 读取
	 */
	private void saveSign(String stationName, String content) {
		try {
			// The record goes through an ORMLite DAO for SignBean from the application's sign
			// database helper.
			Dao<SignBean, Integer> dao = DemoApplication.getInstance().dataHelper_Sign.getDao(SignBean.class);
			SignBean bean = new SignBean();
			bean.setStationName(stationName);
			bean.setContent(content);
			// Day-only string in the device's default time zone; the time of day is dropped.
			bean.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			bean.setFinish(false);
			dao.create(bean);
		} catch (SQLException e) {
			e.printStackTrace();
			// A failed local save only shows a toast; the server sign-in has already succeeded and
			// the screen still closes.
			JToast.show(getApplicationContext(), "保存本地失败");
		}
	}
}
