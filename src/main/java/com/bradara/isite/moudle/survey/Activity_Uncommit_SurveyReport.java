/*
 * Lists the survey reports saved in the local database, ordered by siteID descending, and lets the
 * user open one or delete it from a swiped row. onResume queries the DAO into list, initList
 * flattens each bean into a string row, and initAdapter hands those rows to Adapter_Uncommit and
 * wires the delete confirmation and row taps. list and arrayList share positions, so a tap reads
 * the bean at position p and a delete reads the row at the same p. After a delete the code calls
 * onResume directly to requery and rebuild the screen.
 */
package com.bradara.isite.moudle.survey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.view.SwipeListView;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Activity_Uncommit_SurveyReport extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static String TAG = "surveytag-----";
	private LinearLayout linear_back, linear_data, linear_null;
	private TextView textView;
	private SwipeListView listView;
	/**
	 * One row per report in list order: index 0 siteID, 1 siteName, 2 siteDate as text, 3 database
	 * id as text. Adapter_Uncommit shows indexes 1 and 2, and deleteStation reads 3.
	 */
	private ArrayList<ArrayList<String>> arrayList;
	private Dao<SurveyReportBean, Integer> dao;
	/**
	 * Filled by onResume, and row taps read beans from it directly.
	 */
	private List<SurveyReportBean> list;
	private Adapter_Uncommit adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uncommit_station);
		initActionBar();
		initView();
	}

	// 初始化控件
	public void initView() {
		textView = (TextView) findViewById(R.id.tv_uncommit_station);
		listView = (SwipeListView) findViewById(R.id.lv_uncommit_station);
		linear_null = (LinearLayout) findViewById(R.id.linear_null);
		linear_data = (LinearLayout) findViewById(R.id.linear_data);
	}

	/**
	 * Takes View visibility constants, the first for the empty placeholder and the second for the
	 * data area. onResume passes VISIBLE, GONE when there are no reports.
	 */
	public void showLinear(int type1, int type2) {
		linear_null.setVisibility(type1);
		linear_data.setVisibility(type2);
	}

	// 初始化数据
	public void initList() {

		// Rebuilt from scratch on each call so that a requery after a delete leaves no stale rows.
		arrayList = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < list.size(); i++) {
			ArrayList<String> tmpList = new ArrayList<String>();
			SurveyReportBean tmpBean = list.get(i);
			tmpList.add(tmpBean.getSiteID());
			tmpList.add(tmpBean.getSiteName());
			// Appending "" turns the date and the id into strings, so every row holds only text.
			tmpList.add(tmpBean.getSiteDate() + "");
			tmpList.add(tmpBean.getId() + "");
			System.out.println("----------------------------");
			System.out.println(tmpBean.getSiteID());
			System.out.println(tmpBean.getSiteName());
			System.out.println("----------------------------");
			arrayList.add(tmpList);
		}
	}

	/**
	 * 删除勘测报告
	 */
	private void deleteStation(int position) {

		// Index 3 holds the id as text, so it is parsed back to an int. For example, a row ending
		// in "12" deletes the record whose id is 12. A failed delete only shows a toast.
		int id = Integer.parseInt(arrayList.get(position).get(3));
		DataHelper dataHelper = new DataHelper(Activity_Uncommit_SurveyReport.this);
		try {
			Dao<SurveyReportBean, Integer> surveyDao = dataHelper
					.getSurveyReportDao();
			surveyDao.deleteById(id);
		} catch (SQLException e) {
			JToast.show(this, "删除勘测报告失败");
		}

	}

	public void initAdapter() {
		// A new adapter and new listeners are built on each call. The right-pane width is passed
		// so that each row's delete pane matches what the swipe list reveals.
		adapter = new Adapter_Uncommit(this, arrayList,
				listView.getRightViewWidth());
		System.out.println("listview宽度：" + listView.getRightViewWidth());
		adapter.setOnRightItemClickListener(new Adapter_Uncommit.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, final int position) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Activity_Uncommit_SurveyReport.this);
				builder.setTitle("温馨提示");
				// Index 1 is the site name, shown in quotes in the confirmation message.
				builder.setMessage("您确定要删除勘测报告\""
						+ arrayList.get(position).get(1) + "\"吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Order matters: delete the record, close the open swipe, then run
								// onResume to requery list and rebuild arrayList and the adapter,
								// so the row disappears.
								deleteStation(position);
								listView.cancleDel();
								onResume();
								dialog.dismiss();

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Activity_Uncommit_SurveyReport.this,
						Activity_SurveyReport_Main.class);
				// Extras come from the bean at the tapped position, and "class" names this screen
				// to the opened activity.
				intent.putExtra("siteID", list.get(position).getSiteID());
				System.out.println(list.get(position).getSiteID()+"------------------");
				System.out.println(list.get(position).getSiteName()+"------------------");
				intent.putExtra("surveyConfig", list.get(position)
						.getSurveyConfig());
				intent.putExtra("siteName", list.get(position).getSiteName());
				intent.putExtra("class", "Activity_Uncommit_SurveyReport");
				Activity_Uncommit_SurveyReport.this.startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});

	}

	/**
	 * Left empty. Row taps are handled by the anonymous listener set in initAdapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Registered on both the custom action bar view and its back area, but only the back id
	 * finishes, with the right-slide transition.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		default:
			break;
		}

	}

	/** 初始化ActionBar */
	@SuppressLint("NewApi")
	private void initActionBar() {
		// Replaces the stock action bar content with a custom layout that holds the back area and
		// the title.
		android.app.ActionBar actionBar = this.getActionBar();
		android.view.LayoutInflater inflater = (android.view.LayoutInflater) this
				.getLayoutInflater();
		View actionBarView = inflater.inflate(R.layout.actionbar_img, null);
		actionBarView.setOnClickListener(this);
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(
				R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true); // 自定义标题才需要调用这个方法

		linear_back = (LinearLayout) actionBarView
				.findViewById(R.id.linear_back);
		linear_back.setOnClickListener(this);

		TextView tv_title = (TextView) actionBarView
				.findViewById(R.id.tv_actionbar_title);
		tv_title.setText("未提交勘测报告");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			dao = new DataHelper(this).getSurveyReportDao();
			// Passing false to orderBy sorts by the siteID column in descending order.
			list = dao.queryBuilder().orderBy("siteID", false).query();
			System.out.println(list);
		} catch (SQLException e) {
			System.out.println(TAG + "初始化数据库失败");
		}
		// For example, three stored reports show the label 勘测报告数（3）.
		textView.setText("勘测报告数（" + list.size() + "）");
		if (list.size() == 0) {
			showLinear(View.VISIBLE, View.GONE);
		} else {
			initList();
			initAdapter();
		}
	}

}
