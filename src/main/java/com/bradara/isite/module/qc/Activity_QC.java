/*
 * Lists the quality reports of one station. The caller must pass "stationID" as a string extra;
 * without it the screen closes at once. initData binds an empty list to Adapter_QC and requests
 * the station's reports. The response handler refills that same list and notifies the adapter, so
 * rows appear only after the reply. A custom action bar supplies the title and a back image that
 * closes the screen.
 */
package com.bradara.isite.module.qc;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.MyAsyncHttpResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Activity_QC extends BaseActivity implements OnClickListener {

	private ListView listView;
	private String stationID;
	private Adapter_QC adapter_QC;
	private List<QCBean> qcBeans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zhijian);
		initActionBar();
		initView();
		stationID = getIntent().getStringExtra("stationID");
		// initView has already run at this point, so the list view exists before initData attaches
		// the adapter.
		if (stationID != null) {
			initData();
		} else {
			finish();
		}
	}
	private void initView() {
		listView = (ListView) findViewById(R.id.lv_zhijian);
	}
	private void initData() {
		// The adapter keeps this exact list instance, so later updates must change its contents
		// rather than assign a new list.
		qcBeans = new ArrayList<QCBean>();
		adapter_QC = new Adapter_QC(this, qcBeans);
		listView.setAdapter(adapter_QC);
		getQCData();
	}
	private void getQCData() {
		// The query sends Config.KEY, the station ID exactly as received, and type=2.
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone4_0!getReportsByStation.action?"
				+ "key=" + Config.KEY
				+ "&stationID=" + stationID
				+ "&type=2";
		System.out.println(url);
		get(url, getQCResponse);
	}
	/**
	 * Created as a field initializer bound to this activity, so it already exists when getQCData
	 * passes it to get.
	 */
	private MyAsyncHttpResponseHandler getQCResponse = new MyAsyncHttpResponseHandler(
			this) {
		@Override
		public void onExecute(JSONArray jsonObject) {
			// An empty array shows a toast but still runs the clear below, so any older rows
			// disappear.
			if (jsonObject.length() == 0) {
				JToast.show(getApplicationContext(), "该站点暂无质检报告");
			}
			qcBeans.clear();
			// Each array element becomes one bean stamped with this screen's station ID.
			qcBeans.addAll(QCBean.parserQCBean(jsonObject, stationID));

			adapter_QC.notifyDataSetChanged();
		}
	};
	/**
	 * Builds three fixed sample beans with the same station name and time, differing only in
	 * report type.
	 */
	private List<QCBean> getTestData() {
		List<QCBean> data = new ArrayList<QCBean>();
		QCBean qcBean1 = new QCBean();
		qcBean1.setStationName("五一新干线");
		qcBean1.setSignTime("昨天/09:31");
		qcBean1.setReportType("自检");
		QCBean qcBean2 = new QCBean();
		qcBean2.setStationName("五一新干线");
		qcBean2.setSignTime("昨天/09:31");
		qcBean2.setReportType("audit");
		QCBean qcBean3 = new QCBean();
		qcBean3.setStationName("五一新干线");
		qcBean3.setSignTime("昨天/09:31");
		qcBean3.setReportType("audit");
		data.add(qcBean1);
		data.add(qcBean2);
		data.add(qcBean3);
		return data;
	}
	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		ActionBar actionBar = this.getActionBar();
		// 加载自定义的ActionBar布局
		View actionBarView = getLayoutInflater().inflate(
				R.layout.actionbar, null);
		actionBarView.setOnClickListener(this);
		// 设置ActionBar背景色
		actionBar.setBackgroundDrawable(this
				.getResources().getDrawable(R.color.blue_actionbar));
		// Only the inflated layout is shown: the standard home, title, up and logo parts are
		// turned off, and custom display is turned on.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);

		ImageView img_back = (ImageView) actionBarView
				.findViewById(R.id.img_actionbar_back);
		img_back.setImageResource(R.drawable.fanhui1);
		img_back.setOnClickListener(this);
		((TextView) actionBarView.findViewById(R.id.tv_actionbar_title))
				.setText("质检报告");
	}
	@Override
	public void onClick(View v) {
		// Only the back image closes the screen. Clicks on the rest of the action bar arrive here
		// with a different ID and do nothing.
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			break;
		}
	}

}
