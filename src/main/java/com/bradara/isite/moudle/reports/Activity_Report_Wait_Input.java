/*
 * Shows reports still to be completed in four expanded groups and lets a long press abandon one.
 * initData sets up four empty groups before the request, so the adapter and expansion work at
 * once. The reply is parsed by ReportBean into the same outer list, and then the adapter is told
 * to redraw. A long press stores the pressed group and child from the row's tags and opens a
 * confirm dialog. Yes sends the abandon request with that report's qdID, and the success handler
 * removes that report from the groups.
 */
package com.bradara.isite.moudle.reports;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.MyAsyncHttpResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 待完善报告界面
 */
public class Activity_Report_Wait_Input extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener {

	private ExpandableListView elv_report;
	private Adatper_Report reportAdapter;// 待完善报告ExpandableListView的Adapter
	private List<List<ReportBean>> lists;// 数据源,外层的List包含4个元素,分别是"今日","昨日","昨前日","放弃的",内层的List表示该分组的所有报告

	/**
	 * Both positions are set by onItemLongClick from the row's tags, and the abandon request
	 * reads them later.
	 */
	private int groupPosition;// 当前长按的分组ID,"今日","昨日","昨前日","放弃的"分别对应0,1,2,3
	private int childPosition;// 当前长按的子节点ID
	private ReportBean abandonedReport;// 正在放弃的报告

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report_wait_input);

		initActionBar();
		initView();
		initData();
	}

	private void initView() {
		elv_report = (ExpandableListView) findViewById(R.id.elv_report);
		elv_report.setGroupIndicator(null);
		elv_report.setOnItemLongClickListener(this);
	}

	private void initData() {
		lists = new ArrayList<List<ReportBean>>();
		// Four empty groups match the four that the parser returns, so the groups exist before any
		// data arrives.
		for (int i = 0; i < 4; i++) {
			List<ReportBean> list = new ArrayList<ReportBean>();
			lists.add(list);
		}
		reportAdapter = new Adatper_Report(this, lists);
		elv_report.setAdapter(reportAdapter);

		// 把ExpandableListView全部展开
		for (int i = 0; i < reportAdapter.getGroupCount(); i++) {
			elv_report.expandGroup(i);
		}

		// 获取待完善报告数据
		refreshReportDatas();
	}

	/**
	 * 获取待完善报告数据
	 */
	private void refreshReportDatas() {

		// The area id comes from Config.select_area_ID, not from the intent.
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone4_0!getWaitInputReports.action?" + "key="
				+ Config.KEY + "&pid=" + Config.select_area_ID;
		Log.v("Activity_Report_Wait_Input", url);
		get(url, getReportResponse);
	}

	/**
	 * 获取待完善报告数据
	 */
	private MyAsyncHttpResponseHandler getReportResponse = new MyAsyncHttpResponseHandler(
			this) {

		@Override
		public void onExecute(JSONObject result) {
			if (result != null) {
				// A parse failure gives an empty list, because parserReportBean adds the groups
				// only at the end. That case goes to the error toast below, after the notify.
				lists.clear();
				// The list is cleared and refilled in place, so the outer list object given to the
				// adapter in initData is the one that holds the new data.
				lists.addAll(ReportBean.parserReportBean(result));
				// 通知Adapter数据已更新
				reportAdapter.notifyDataSetChanged();
				// A size other than 4 can only be the empty list from a failed parse; four empty
				// groups mean the server has nothing pending.
				if (lists.size() == 4) {
					if (lists.get(0).size() == 0 && lists.get(1).size() == 0
							&& lists.get(2).size() == 0
							&& lists.get(3).size() == 0) {
						JToast.show(Activity_Report_Wait_Input.this,
								"暂无待填报告");
					}
				} else {
					JToast.show(Activity_Report_Wait_Input.this, "服务器数据出错");
				}
				Log.v("Activity_Report_Wait_Input", lists.toString());
			}
		}

	};

	private void passReportData() {
		// Uses the positions saved by the last long press; the report itself is kept in
		// abandonedReport for use when the reply arrives.
		ReportBean reportBean = lists.get(groupPosition).get(childPosition);
		abandonedReport = reportBean;
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone4_0!abandonReport.action?" + "key=" + Config.KEY
				+ "&qdID=" + reportBean.getQdID();
		Log.v("Activity_Report_Wait_Input", url);
		get(url, passReportResponse);
	}

	private MyAsyncHttpResponseHandler passReportResponse = new MyAsyncHttpResponseHandler(
			this) {

		@Override
		public void onExecute() {
			// The entry removed is the report captured when the request was sent, so a long
			// click in between does not change which row is removed.
			JToast.show(Activity_Report_Wait_Input.this, "放弃成功");

			// 删除该报告
			for (List<ReportBean> group : lists) {
				// remove matches by equals, which ReportBean does not override, so only that exact
				// object is dropped; if the list was reloaded in between, no entry matches and
				// nothing is removed.
				group.remove(abandonedReport);
			}

			// 通知Adapter数据已更新
			reportAdapter.notifyDataSetChanged();
		}

	};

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

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The tags are keyed by two view ids of the row; a child position of -1 opens no dialog.
		groupPosition = (Integer) view.getTag(R.id.tv_date);
		childPosition = (Integer) view.getTag(R.id.tv_pastDate);
		Log.v("Activity_Report_Wait_Input", groupPosition + "," + childPosition);
		if (childPosition != -1) {
			initAbandonReportDialog();
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	private void initAbandonReportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您确定要放弃该报告吗？");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request is sent before the dialog is dismissed, and its result
						// arrives in passReportResponse.
						passReportData();// 发送放弃请求
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 自定义actionbar
	 */
	private void initActionBar() {
		ActionBar actionBar = this.getActionBar();
		View viewActionBar = this.getLayoutInflater().inflate(
				R.layout.actionbar, null);
		viewActionBar.setOnClickListener(this);

		actionBar.setBackgroundDrawable(this.getResources().getDrawable(
				R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(viewActionBar);
		actionBar.setDisplayShowCustomEnabled(true);

		ImageView img_back = (ImageView) viewActionBar
				.findViewById(R.id.img_actionbar_back);
		img_back.setImageResource(R.drawable.fanhui1);
		img_back.setOnClickListener(this);
		TextView tv_title = (TextView) viewActionBar
				.findViewById(R.id.tv_actionbar_title);
		tv_title.setText("待完善报告");
	}
}
