/*
 * Collects the four audit categories and the skylight reason for one station, then gets the
 * matching check items and hands a saved AuditParentBean to the step screen. onCreate fills the
 * screen from a passed bean or from the station extras; with neither, the nearby-station picker
 * must supply a station first. Each category TextView holds its own selection, and next() checks
 * them in order. It reuses the bean's stored steps when nothing changed; otherwise it fetches new
 * steps from the server. saveAndNext is the single place that writes the database and leaves the
 * screen. The activity's own Intent carries latitude and longitude from the picker to saveAndNext.
 */
package com.bradara.isite.module.audit;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.ResponseHandlerInterface;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.AuditParentBean;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.NearbyStationPicker;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Audit抽查第一步：选择作业类型、设备类型、检查范围、天线类型并填写天窗原因，按选择取检查项，
 * 新建或更新本地的 AuditParentBean，再进入 Activity_AuditStepSelect 逐项检查。
 * 打开方式：stationID、stationName、latitude、longitude（新建）；或 bean（继续本地的抽查，
 * 从步骤页返回时还带 latitude、longitude、jsonObject_Select）；不带站点时先选附近的站点。
 */
public class Activity_AuditItemFillIn extends BaseActivity implements View.OnClickListener {

	/**
	 * The chosen label is stored in the bean and sent to the server as it is. Renaming a label
	 * therefore changes the query, and it makes next() treat saved audits with the old label as
	 * changed, so their filled items are deleted.
	 */
	private static final String[] WORK_TYPES = { "新建", "扩容", "改造" };
	private static final String[] DEVICE_TYPES = { "BBU", "RRU", "天馈", "电源", "传输" };
	private static final String[] CHECK_SCOPES = { "室内", "室外", "室内外" };
	private static final String[] AERIAL_TYPES = { "普通天线", "美化天线" };

	private TextView station_TextView, workType_TextView, deviceType_TextView, checkScope_TextView, aerialType_TextView;
	private EditText skylightReason_EditText;

	private AuditParentBean bean;
	private String stationID, stationName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_item_fillin);
		initActionBar();
		station_TextView = (TextView) findViewById(R.id.fillin_station_TextView);
		workType_TextView = (TextView) findViewById(R.id.fillin_workType_TextView);
		deviceType_TextView = (TextView) findViewById(R.id.fillin_deviceType_TextView);
		checkScope_TextView = (TextView) findViewById(R.id.fillin_checkScope_TextView);
		aerialType_TextView = (TextView) findViewById(R.id.fillin_aerialType_TextView);
		skylightReason_EditText = (EditText) findViewById(R.id.fillin_skylightReason_EditText);
		workType_TextView.setOnClickListener(this);
		deviceType_TextView.setOnClickListener(this);
		checkScope_TextView.setOnClickListener(this);
		aerialType_TextView.setOnClickListener(this);
		findViewById(R.id.fillin_next_Button).setOnClickListener(this);

		// A passed bean means an existing audit is continued. Its selections are restored so
		// next() can compare the current choices with them.
		bean = (AuditParentBean) getIntent().getSerializableExtra("bean");
		if (bean != null) {
			stationID = bean.getStationID();
			stationName = bean.getStationName();
			workType_TextView.setText(bean.getWorkType());
			deviceType_TextView.setText(bean.getDeviceType());
			checkScope_TextView.setText(bean.getCheckScope());
			aerialType_TextView.setText(bean.getAerialType());
			skylightReason_EditText.setText(bean.getSkylightReason());
		} else {
			stationID = getIntent().getStringExtra("stationID");
			stationName = getIntent().getStringExtra("stationName");
		}
		// Reached when neither path gave a station, including a bean without a stationID. The
		// early return leaves the station text to the picker's onPick.
		if (stationID == null) {
			// 工作菜单不带站点：先选附近的站点
			initNetWork_Stations();
			return;
		}
		station_TextView.setText(stationName);
	}

	/**
	 * 取当前位置附近的站点（同质检页），选中后按 stationID、stationName、latitude、longitude 继续
	 */
	private void initNetWork_Stations() {
		// Network requests go through this activity's get, so they use the same request handling
		// as the rest of the screen.
		NearbyStationPicker.show(this, new NearbyStationPicker.Callback() {
			@Override
			public void get(String url, ResponseHandlerInterface responseHandler) {
				Activity_AuditItemFillIn.this.get(url, responseHandler);
			}

			@Override
			public boolean onPick(JSONObject station, String latitude, String longitude) throws JSONException {
				// A station that cannot start an audit is refused. The message depends on whether
				// a rectify report is still possible, and returning false leaves stationID unset.
				if (!station.getBoolean("isCanCreateAudit")) {
					JToast.show(getApplicationContext(), station.getJSONObject("rectifyInfo").getBoolean("isCanCreateAuditRectify")
							? "此站点已有质查报告，欠缺整改反馈报告。" : "此站点已有质查报告且已整改完成。");
					return false;
				}
				stationID = station.getString("stationID");
				stationName = station.getString("stationName");
				// Written into this activity's own Intent so saveAndNext, which reads latitude and
				// longitude from getIntent(), finds them as if the screen had been opened with
				// those extras.
				getIntent().putExtra("stationID", stationID).putExtra("stationName", stationName)
						.putExtra("latitude", latitude).putExtra("longitude", longitude);
				station_TextView.setText(stationName);
				return true;
			}
		});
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
		tv_title.setText("Audit抽查");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.fillin_workType_TextView:
			initDialog(workType_TextView, "请选择作业类型", WORK_TYPES);
			break;
		case R.id.fillin_deviceType_TextView:
			initDialog(deviceType_TextView, "请选择设备类型", DEVICE_TYPES);
			break;
		case R.id.fillin_checkScope_TextView:
			initDialog(checkScope_TextView, "请选择检查范围", CHECK_SCOPES);
			break;
		case R.id.fillin_aerialType_TextView:
			initDialog(aerialType_TextView, "请选择天线类型", AERIAL_TYPES);
			break;
		case R.id.fillin_next_Button:
			next();
			break;
		default:
			break;
		}
	}

	/**
	 * The chosen label goes straight into the TextView, which is the only place a selection is
	 * kept until saveAndNext copies it into the bean.
	 */
	private void initDialog(final TextView textView, String title, final String[] items) {
		new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textView.setText(items[which]);
			}
		}).create().show();
	}

	/**
	 * Trimmed, so a whitespace-only value counts as empty in next() and is never saved with
	 * spaces.
	 */
	private String text(TextView textView) {
		return textView.getText().toString().trim();
	}

	/**
	 * Toasts for the first empty category only. Stored steps are reused when the bean already has
	 * steps and all four categories match. The skylight reason is left out of the comparison
	 * because it does not appear in the steps query. Example: a bean saved with 新建, BBU, 室内, 普通天线
	 * whose work type is changed to 扩容 goes to the fetch.
	 */
	private void next() {
		if (text(workType_TextView).equals("")) {
			JToast.show(getApplicationContext(), "请选择作业类型");
		} else if (text(deviceType_TextView).equals("")) {
			JToast.show(getApplicationContext(), "请选择设备类型");
		} else if (text(checkScope_TextView).equals("")) {
			JToast.show(getApplicationContext(), "请选择检查范围");
		} else if (text(aerialType_TextView).equals("")) {
			JToast.show(getApplicationContext(), "请选择天线类型");
		} else if (bean != null && bean.getJson() != null && text(workType_TextView).equals(bean.getWorkType())
				&& text(deviceType_TextView).equals(bean.getDeviceType())
				&& text(checkScope_TextView).equals(bean.getCheckScope())
				&& text(aerialType_TextView).equals(bean.getAerialType())) {
			// 选择没变，沿用已有的检查项和已填的内容
			saveAndNext(null);
		} else {
			try {
				initNetWork_Steps();
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this branch is not
				// expected to run.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 按所选类型取检查项：[{stepName, item:[{itemID, itemName, ...}]}]
	 */
	private void initNetWork_Steps() throws UnsupportedEncodingException {
		// Each category is URL-encoded as UTF-8 because the labels are non-ASCII and would
		// otherwise break the query string.
		String url = ProcessorHandler.HTTP + "/iSite/phone3_75!getAuditSteps.action?key=" + Config.KEY
				+ "&workType=" + URLEncoder.encode(text(workType_TextView), "utf-8")
				+ "&deviceType=" + URLEncoder.encode(text(deviceType_TextView), "utf-8")
				+ "&checkScope=" + URLEncoder.encode(text(checkScope_TextView), "utf-8")
				+ "&aerialType=" + URLEncoder.encode(text(aerialType_TextView), "utf-8");
		get(url, new MyJsonResponseHandler(url, this, "utf-8") {
			@Override
			public void onExecute(JSONArray response) {
				super.onExecute(response);
				// Runs after the base handler has processed the response; the steps array is
				// passed on unchanged to be stored.
				saveAndNext(response);
			}
		});
	}

	/**
	 * 新建或更新抽查记录并进入检查项页面。steps 为 null 时沿用原有检查项。
	 */
	private void saveAndNext(JSONArray steps) {
		try {
			Dao<AuditParentBean, Integer> dao = DemoApplication.getInstance().dataHelper_Audit.getDao(AuditParentBean.class);
			// Only a new audit gets the user and station. An existing bean keeps the ones it was
			// saved with.
			if (bean == null) {
				bean = new AuditParentBean();
				bean.setUserID(Config.usercode);
				bean.setStationID(stationID);
				bean.setStationName(stationName);
			}
			if (steps != null) {
				// A nonzero id means the audit is already stored, so its child rows linked by
				// parentID were filled against the old steps and are deleted. A new bean has id 0
				// and no children.
				if (bean.getId() != 0) {
					// 检查项换了，原来按旧检查项填的内容作废
					Dao<AuditChildbean_375, Integer> dao_child = DemoApplication.getInstance().dataHelper_Audit.getDao(AuditChildbean_375.class);
					List<AuditChildbean_375> children = dao_child.queryForEq("parentID", bean.getId());
					dao_child.delete(children);
				}
				// The steps are replaced only when fresh ones were fetched; on reuse the stored
				// JSON stays as it is.
				bean.setJson(steps.toString());
			}
			bean.setWorkType(text(workType_TextView));
			bean.setDeviceType(text(deviceType_TextView));
			bean.setCheckScope(text(checkScope_TextView));
			bean.setAerialType(text(aerialType_TextView));
			bean.setSkylightReason(text(skylightReason_EditText));
			// Repeats the five selections as one JSON string, which the step screen receives as
			// jsonObject_Select.
			JSONObject select = new JSONObject();
			select.put("workType", bean.getWorkType());
			select.put("deviceType", bean.getDeviceType());
			select.put("checkScope", bean.getCheckScope());
			select.put("aerialType", bean.getAerialType());
			select.put("skylightReason", bean.getSkylightReason());
			bean.setJsonObject(select.toString());
			// Updated on every save, to the minute, so it reflects the last edit rather than when
			// the audit was created.
			bean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			// After create, ORMLite writes the generated id back into bean, so the object passed
			// to the next screen already carries its row id.
			if (bean.getId() == 0) {
				dao.create(bean);
			} else {
				dao.update(bean);
			}

			Intent intent = new Intent(this, Activity_AuditStepSelect.class);
			intent.putExtra("bean", bean);
			// Null when the screen was opened with a bean and without coordinates.
			intent.putExtra("latitude", getIntent().getStringExtra("latitude"));
			intent.putExtra("longitude", getIntent().getStringExtra("longitude"));
			intent.putExtra("jsonObject_Select", bean.getJsonObject());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// Finishing removes this screen, so leaving the step screen does not return to it.
			finish();
		} catch (SQLException e) {
			e.printStackTrace();
			// Any database error stops the move to the next screen; the user only sees this toast.
			JToast.show(getApplicationContext(), "数据库初始化异常");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
