/*
 * Shows the reports of one station. onCreate reads the station ID from the launching intent,
 * builds a custom action bar, sends a GET request for that station's reports and looks up the
 * ListView. The callback parses the returned JSON array into Report objects, appends them to the
 * reports field and hands that list to a new ReportAdapter, which handles row taps. Here only the
 * back arrow is handled, and it finishes the activity.
 */
package com.bradara.isite.moudle.reportsdone;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Report_Activity extends BaseActivity implements View.OnClickListener {
	private TextView title_TextView;
	private ListView report_list;
	private JProgressDialog progressDialog;
	private String stationid;

	/**
	 * Filled by the response callback and then shared with the adapter; it is only appended to,
	 * never cleared.
	 */
	private List<Report> reports = new ArrayList<Report>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_main);

		// The ID goes into the request URL and, parsed to int, into every parsed report.
		stationid = getIntent().getStringExtra("stationID");

		initActionBar();
		// The callback sets the adapter on report_list, which initView assigns only after this
		// request is issued, so the callback must not run before onCreate returns.
		initNetWork();
		initView();
	}

	private void initNetWork() {
		
		progressDialog = JProgressDialog.createDialog(this);
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone4_0!getReportsByStation.action?" + "key="
				+ Config.KEY + "&stationID=" + stationid + "&type=" + "1";
		get(url, new MyJsonResponseHandler(url,this,"utf-8") {
			@Override
			public void onExecute(JSONArray jsonArray) {
				JSONArray data = jsonArray;
				try {
					// Every element needs content, createMan, tel, signTime, reportID, reportType
					// and stationName. If one is missing, JSONException ends the loop: reports
					// parsed so far stay in the list, no adapter is set, and the catch shows a
					// toast.
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = (JSONObject) data.get(i);
						
								Report report = new Report();
								report.setContent(obj.getString("content"));
								report.setCreateMan(obj
										.getString("createMan"));
								report.setTel(obj.getString("tel"));
								report.setSignTime(obj.getString("signTime"));
								report.setReportID(obj.getInt("reportID"));
								report.setReportType(obj.getString("reportType"));

								// The station ID comes from the launching intent, not the JSON, so
								// every report carries the ID this screen was opened with.
								report.setStationID(Integer.parseInt(getIntent().getStringExtra("stationID")));
								report.setStationName(obj
										.getString("stationName"));
								// isNull is true for an absent key as well as JSON null, so in
								// both cases the flag keeps Report's default.
								if(!obj.isNull("iscanlook")){
									report.setIscanlook(obj.getBoolean("iscanlook"));
								}
								 
								reports.add(report);

					}

					// An empty array still reaches the adapter below, so the user sees an empty
					// list together with this toast.
					if (reports.size() == 0) {
						JToast.show(getApplicationContext(), "没有找到站点相关的报告");
						
					}

					ReportAdapter reportAdapter = new ReportAdapter(Report_Activity.this,reports);
					report_list.setAdapter(reportAdapter);

				} catch (JSONException e) {
					Toast.makeText(Report_Activity.this, "服务器返回数据异常", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 加载界面控件
	 */
	private void initView() {
		report_list = (ListView) findViewById(R.id.report_list);
	}
	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar(); // 获得ActionBar上下文对象
		View actionBarView = getLayoutInflater().inflate(
				R.layout.actionbar, null);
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
		ImageView img_back = (ImageView) actionBarView.findViewById(R.id.img_actionbar_back);
		img_back.setImageResource(R.drawable.fanhui1);
		img_back.setOnClickListener(this);

		title_TextView = (TextView) actionBarView
				.findViewById(R.id.tv_actionbar_title);
		title_TextView.setText("查看站点报告");
	}
	
	/**
	 * Both the back image and the whole custom bar view send clicks here, but only the image's ID
	 * finishes the activity; taps elsewhere on the bar fall to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}
}
