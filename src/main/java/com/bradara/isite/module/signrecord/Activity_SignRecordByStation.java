/*
 * Lists the sign-in records of one station. onCreate sets the layout, builds a custom action bar
 * whose back arrow finishes the screen, finds the two views and calls initNetWork. initNetWork
 * sends one GET through the inherited get call, and its handler fills the count line and the
 * ListView from the JSON response.
 */
package com.bradara.isite.module.signrecord;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某个站点的上站签到记录（与质检页的上站记录同一接口）。
 */
public class Activity_SignRecordByStation extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned in onCreate before the request is sent, because the response handler writes into
	 * both.
	 */
	private TextView count_TextView;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signrecord_bystation);
		initActionBar();
		count_TextView = (TextView) findViewById(R.id.signrecord_count_TextView);
		listView = (ListView) findViewById(R.id.signrecord_ListView);
		// Must come after the views are found, since the response callback uses count_TextView and
		// listView.
		initNetWork();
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
		tv_title.setText("站点签到记录");
	}

	private void initNetWork() {
		// stationID falls back to 0 when the caller passed no extra. Only page 1 with size 200 is
		// requested, and no further pages are fetched.
		String url = ProcessorHandler.HTTP + "/iSite/phone4_0!getHistorySigns.action?key=" + Config.KEY
				+ "&pid=" + Config.select_area_ID + "&stationID=" + getIntent().getIntExtra("stationID", 0)
				+ "&page=1&size=200";
		get(url, new MyJsonResponseHandler(url, this, "utf-8") {
			@Override
			public void onExecute(JSONObject response) {
				super.onExecute(response);
				try {
					// The number comes from the response's count field, not from the length of
					// records.
					count_TextView.setText("最近30天有" + response.getInt("count") + "人上站");
					JSONArray records = response.getJSONArray("records");
					List<String> rows = new ArrayList<String>();
					for (int i = 0; i < records.length(); i++) {
						JSONObject record = records.getJSONObject(i);
						// Each row is the time, two spaces and the type, then the content on a
						// second line.
						rows.add(record.getString("time") + "  " + record.getString("type") + "\n" + record.getString("content"));
					}
					listView.setAdapter(new ArrayAdapter<String>(Activity_SignRecordByStation.this,
							android.R.layout.simple_list_item_1, rows));
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			// The right-slide pair reverses the left slide used when the screen opened.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
}
