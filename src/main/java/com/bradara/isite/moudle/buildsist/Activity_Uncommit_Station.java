/*
 * Lists locally saved station records that have not been submitted, read through an ORMLite DAO.
 * onResume reloads all records ordered by siteID descending, shows the count, and either reveals
 * the empty panel or converts each record into a string row and builds a fresh adapter. Tapping a
 * row opens Activity_BuildStation for that site. Tapping a row's right area asks for confirmation,
 * deletes the record by its database id, closes the swipe, and calls onResume again to reload.
 */
package com.bradara.isite.moudle.buildsist;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.jj.tool.pop.JToast;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.module.domin.BuildStationBean;
import com.bradara.isite.view.SwipeListView;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 未提交的站点
 */
public class Activity_Uncommit_Station extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private static String TAG = "devlog-----";
	/**
	 * 	ActionBar
	 */
	private LinearLayout linear_back;
	private TextView textView;
	private SwipeListView listView;
	private LinearLayout linear_null,linear_data;
	private Adapter_Uncommit adapter;
	/**
	 * Row strings built from list in the same order, so a position means the same record in both
	 * lists.
	 */
	private ArrayList<ArrayList<String>> arrayList;
	private List<BuildStationBean> list;
	private Dao<BuildStationBean, Integer> dao;
	private int width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uncommit_station);
		
		initActionBar();
		initView();
	}
	
	/**
	 * 初始化View
	 */
	public void initView(){
		textView = (TextView) findViewById(R.id.tv_uncommit_station);
		listView = (SwipeListView) findViewById(R.id.lv_uncommit_station);
		linear_null = (LinearLayout) findViewById(R.id.linear_null);
		linear_data = (LinearLayout) findViewById(R.id.linear_data);
	}
	
	/**
	 * 是否显示空背景
	 * @param type1	空背景的可见性
	 * @param type2	数据区的可见性
	 */
	public void showLinear(int type1,int type2){
		// Callers pass View visibility constants, e.g. VISIBLE and GONE to show only the empty
		// panel.
		linear_null.setVisibility(type1);
		linear_data.setVisibility(type2);
	}

	
	/**
	 * 初始化列表数据
	 */
	public void initList(){
		arrayList = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < list.size(); i++) {
			ArrayList<String> tmpList = new ArrayList<String>();
			BuildStationBean tmpBean = list.get(i);
			// Index order matters: the adapter reads 1 and 2 for name and date, and deleteStation
			// parses 3 as the database id.
			tmpList.add(tmpBean.getSiteID());
			tmpList.add(tmpBean.getSiteName());
			tmpList.add(tmpBean.getSurveyDate());
			tmpList.add(tmpBean.getId()+"");
			arrayList.add(tmpList);
		}
	}
	
	private void deleteStation(int position) {
		int id;	//删除的ID
		// The id was stored as text in initList, so it is parsed back; e.g. id 7 is kept as "7"
		// and read here as 7.
		id = Integer.parseInt(arrayList.get(position).get(3));
    	final DataHelper dataHelper = new DataHelper(Activity_Uncommit_Station.this);
		try {
			final Dao<BuildStationBean, Integer> stationDao = dataHelper.getBuildStationDao();
			stationDao.deleteById(id);		
		} catch (SQLException e) {
			e.printStackTrace();
			// A failure only shows a toast; the dialog handler still reloads the list afterwards.
			JToast.show(this, "删除站点失败");
		}
	}
	
	/**
	 * 初始化适配器
	 */
	public void initAdapter(){
		// Passes the list's right view width so each row sizes its right area to it.
		adapter = new Adapter_Uncommit(this, arrayList,listView.getRightViewWidth());
		System.out.println("listview宽度："+listView.getRightViewWidth());
		adapter.setOnRightItemClickListener(new Adapter_Uncommit.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, final int position) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Uncommit_Station.this);
				builder.setTitle("温馨提示");
				builder.setMessage("您确定要删除站点\""+arrayList.get(position).get(1)+"\"吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteStation(position);
						// Calls cancleDel on the list before onResume reloads from the database
						// and replaces the adapter.
						listView.cancleDel();
						onResume();
						dialog.dismiss();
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
		});
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Activity_Uncommit_Station.this, Activity_BuildStation.class);
				intent.putExtra("siteID", list.get(position).getSiteID());
				intent.putExtra("functionType", -1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	/**
	 * 初始化ActionBar
	 */
	@SuppressLint("NewApi")
	private void initActionBar(){
		ActionBar actionBar = getActionBar();
		View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
		actionBarView.setOnClickListener(this);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);

		linear_back = (LinearLayout) actionBarView.findViewById(R.id.linear_back);
		linear_back.setOnClickListener(this);

		TextView tv_actionbar_title = (TextView) actionBarView.findViewById(R.id.tv_actionbar_title);
		tv_actionbar_title.setText("未提交站点");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_back://返回
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {			
			// A new DataHelper on every resume, so returning from the build screen or a delete
			// shows the current table.
			dao = new DataHelper(this).getBuildStationDao();			
			//Querybuilder对象可以动态的构建sql语句
			QueryBuilder<BuildStationBean, Integer> queryBuilder = dao.queryBuilder();
			//对结果按照siteID字段进行降序排序
			queryBuilder = queryBuilder.orderBy("siteID", false);
			//查询所有数据
			List<BuildStationBean> list = queryBuilder.query();
			this.list = list;
			System.out.println(list);
		} catch (SQLException e) {
			System.out.println(TAG+"初始化数据库失败");
			// On a query failure the earlier list is kept, or an empty one if none was loaded, so
			// the count below has a list to read.
			if (list == null) list = new ArrayList<BuildStationBean>();
			e.printStackTrace();
		}
		textView.setText("站点数（"+list.size()+"）");
		
		// With no records only the visibility of the two panels changes; the adapter is not
		// rebuilt.
		if(list.size() == 0){
			showLinear(LinearLayout.VISIBLE, LinearLayout.GONE);
		}else{
			initList();
			initAdapter();	
		}
	}
	

}
