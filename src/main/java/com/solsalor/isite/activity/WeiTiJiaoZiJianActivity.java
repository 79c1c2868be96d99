/*
 * Lists the locally stored ZiJianParentBean rows that belong to the current Config.usercode and
 * shows how many there are. onCreate opens the DataHelper and its DAO, and onResume queries the
 * DAO and rebuilds the adapter each time the screen is shown. onDestroy closes the helper. The
 * handler, which is given to the adapter, re-runs that onResume query on message 888. A shared
 * static progress service is published here and set back to null only by the instance that
 * published it.
 */
package com.solsalor.isite.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.bradara.isite.adapter.WeiTiJiaoZiJianAdapter;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.domain.ZiJianParentBean;
import com.bradara.isite.utils.CustomProgressService;
import com.bradara.isite.utils.MyDBService;
import com.solsalor.isite.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WeiTiJiaoZiJianActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnTouchListener {
	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView;
	private float startx;// 控制左右滑动,返回键避免冲突
	private float endx;
	WeiTiJiaoZiJianAdapter adapter;
	private ListView stationListView;
	private TextView stationCount_TextView;
	private Dao<ZiJianParentBean, Integer> dao;
	private DataHelper dataHelper;
	/**
	 * Public and static, so code outside this activity can reach the progress service of the
	 * screen.
	 */
	public static CustomProgressService myprogress; // 加载progressdialog
	MyDBService dbservice;
	private CustomProgressService ownProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dataHelper = new DataHelper(this);

		try {
			dao = dataHelper.getDao(ZiJianParentBean.class);
		} catch (SQLException e) {
			JToast.show(getApplicationContext(), "数据库连接失败");
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weitijiaozijian_activity);
		myprogress = new CustomProgressService(WeiTiJiaoZiJianActivity.this);
		// Remembers this activity's own service so that onDestroy can tell whether the static
		// field still holds it.
		ownProgress = myprogress;
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared field only if no newer instance has replaced it. If a second instance
		// assigned its own service, destroying the first one leaves that service in place.
		if (myprogress == ownProgress) {
			myprogress = null;
		}
		ownProgress = null;
		// Closes the helper opened in onCreate and drops the reference.
		if (dataHelper != null) {
			dataHelper.close();
			dataHelper = null;
		}
		super.onDestroy();
	}

	private boolean exitFlag = false;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 888://刷新
				// Calls onResume directly, which queries the database again and replaces the
				// adapter without any lifecycle change.
				onResume();
				break;
			}
		}
	};

	private void initView() {
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);
		stationListView = (ListView) findViewById(R.id.stationListView);
		stationCount_TextView = (TextView) findViewById(R.id.stationCount_TextView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_loginout:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Turns off the "autologin" flag in the "Vehicle" preferences, opens the login screen, then
	 * finishes this one.
	 */
	private void logoting() { // 退出登录，清除自动登录标记
		SharedPreferences sp = getSharedPreferences("Vehicle",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("autologin", false);
		editor.commit();
		gotoLoginView();
		finish();// 关闭当前Activity
	}

	protected void gotoLoginView() { // 跳转登录页面
		Intent intent = new Intent();
		intent.setClass(WeiTiJiaoZiJianActivity.this, LoginActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task is brought forward
		// and the activities above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (v.getId() == R.id.return_LinearLayout) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				startx = ev.getX();
				endx = startx;
				return_ImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.fanhui2));
				return_TextView.setTextColor(getResources().getColor(
						R.color.blue_text_fanhui));
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				endx = ev.getX();
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				return_ImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(
						R.color.white));
				// Under 100 pixels of horizontal travel either way is a tap and closes the screen;
				// 100 or more is a swipe and is ignored.
				if (startx - endx >= 100 || endx - startx >= 100) { // 向右滑动和向左滑动
				} else { // 退出
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);

				}
			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				return_ImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(
						R.color.white));
			} else if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
				return_ImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(
						R.color.white));
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<ZiJianParentBean> beans = null;
		try {
			// Only rows whose userID column equals Config.usercode are loaded; a SQLException
			// shows a toast and leaves beans null.
			beans = dao.queryBuilder().where().eq("userID", Config.usercode)
					.query();
		} catch (java.sql.SQLException e) {
			JToast.show(getApplicationContext(), "查询本地数据失败");
		}

		// A failed query shows an empty list with a count of 0. An empty result gets one
		// placeholder bean carrying a no-data station name, so the list shows one row while the
		// count still reads 0. Otherwise the count is the row count, so 3 rows give (3).
		if (beans == null) {
			beans = new ArrayList<ZiJianParentBean>();
			stationCount_TextView.setText("未提交自检数(0)");
		} else {
			if (beans.size() == 0) {
				ZiJianParentBean b = new ZiJianParentBean();
				b.setStationName("暂无数据");
				beans.add(b);
				stationCount_TextView.setText("未提交自检数(0)");
			} else {
				stationCount_TextView.setText("未提交自检数(" + beans.size() + ")");
			}

		}
		// The adapter is rebuilt on every resume and receives the DataHelper and the handler, so
		// it shares this database helper and can post message 888.
		adapter = new WeiTiJiaoZiJianAdapter(this, beans, dataHelper, handler);
		stationListView.setAdapter(adapter);

	}
}
