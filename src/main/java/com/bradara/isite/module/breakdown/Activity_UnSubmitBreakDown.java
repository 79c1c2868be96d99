/*
 * Lists the breakdown records saved locally but not yet submitted, read through an ORMLite DAO, in
 * a swipe list where tapping a row opens it in Activity_BreakDown and its right-side area deletes
 * it after confirmation. onCreate sets up the HTTP client and the custom action bar before the
 * base class setup, then gets the DAO and binds the views. onResume re-queries the records by date
 * each time the screen comes back, then either shows the empty panel or builds a new adapter. The
 * list field is shared with the adapter, and a deletion changes it and then calls onResume again.
 * The back key and the action bar back icon both go through the overridden finish, which cancels
 * this activity's pending requests.
 */
package com.bradara.isite.module.breakdown;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.view.SwipeListView;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 未提交的排障信息界面
 * 
 */
public class Activity_UnSubmitBreakDown extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private ImageView img_back;
	private TextView textView;
	private LinearLayout linear_null, linear_data;
	private SwipeListView listView;
	private List<BreakDownBean> list;
	private Dao<BreakDownBean, Integer> dao;
	private Adapter_UnCommitBreakDown adapter;

	private TextView title_TextView;
	
	private ImageView return_ImageView;
	private TextView return_TextView;
	private LinearLayout return_LinearLayout;
	/**
	 * Horizontal touch positions on the return layout, recorded on press and on move, so that
	 * onTouch can tell a tap from a swipe.
	 */
	private float startx, endx;
	private AsyncHttpClient httpClient;// 网络请求方法
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化httpclient配置
		initHttpClientConfig();
		// 初始化actionbar
		initActionBar();
		super.onCreate(savedInstanceState);

		// The DAO comes from the application-wide breakdown database helper; the cast to the typed
		// DAO is unchecked, which is why onCreate suppresses that warning.
		try {
			dao = (Dao<BreakDownBean, Integer>) DemoApplication.getInstance().dataHelper_BreakDown
					.getDao(BreakDownBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化异常");
			
		}

		// The layout must be set before initViews, because findViewById searches the layout
		// inflated here.
		setContentView(R.layout.acitivity_unsubmit_breakdown);


		initViews();
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		// The custom title bar is inflated without a parent. Both the whole bar and its back icon
		// send clicks to onClick, which acts only on the back icon's id.
		View view = getLayoutInflater().inflate(R.layout.actionbar, null);
		view.setOnClickListener(this);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.color.blue_actionbar));
		// 不显示应用图标
		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setHomeButtonEnabled(false);
		// 不显示自己的标题
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);// 不显示返回箭头
		actionBar.setDisplayUseLogoEnabled(false);// 不使用logo
		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);// 显示自定义的标题栏

		img_back = (ImageView) view.findViewById(R.id.img_actionbar_back);
		img_back.setImageResource(R.drawable.fanhui1);
		img_back.setOnClickListener(this);

		title_TextView = (TextView) view.findViewById(R.id.tv_actionbar_title);
		title_TextView.setText("未提交排障记录");

	}

	/**
	 * textView shows the record count, and linear_null and linear_data are the empty and data
	 * panels that showLinear switches between.
	 */
	private void initViews() {
		textView = (TextView) findViewById(R.id.tv_uncommit_station);
		listView = (SwipeListView) findViewById(R.id.lv_uncommit_station);
		linear_null = (LinearLayout) findViewById(R.id.linear_null);
		linear_data = (LinearLayout) findViewById(R.id.linear_data);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Builds a new adapter over the current list each time it is called. The swipe list's
	 * right-view width is passed in so that each row's delete area is as wide as the part the list
	 * reveals on a swipe.
	 */
	public void initAdapter() throws SQLException {
		adapter = new Adapter_UnCommitBreakDown(this, list,
				listView.getRightViewWidth());
		System.out.println("listview宽度：" + listView.getRightViewWidth());
		adapter.setOnRightItemClickListener(new Adapter_UnCommitBreakDown.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, final int position,
					boolean isCanDelete) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Activity_UnSubmitBreakDown.this);
				builder.setTitle("温馨提示");
				// The prompt names the station of the row that was tapped, taken from the shared
				// list at that position.
				builder.setMessage("您确定要删除排障记录【"
						+ list.get(position).getStationName() + "】吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							deleteStation(position);
						} catch (SQLException e) {
							JToast.show(getApplicationContext(), "数据库删除数据失败");
							e.printStackTrace();
						}
						// After the deletion, onResume is called directly so that the DAO is
						// queried again and the count and rows are rebuilt from the database.
						listView.cancleDel();
						onResume();
						dialog.dismiss();
					}

					private void deleteStation(int position) throws SQLException {
						// The record is deleted from the database before it is removed from
						// memory. In the other order, list.get(position) would return the next
						// record, and the wrong one would be deleted.
						dao.delete(list.get(position));
						list.remove(list.get(position));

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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(Activity_UnSubmitBreakDown.this,
						Activity_BreakDown.class);
				// The record is handed to the edit screen under the key "bean"; the cast requires
				// BreakDownBean to be Serializable.
				intent.putExtra("bean", (Serializable) list.get(position));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Replaces the list with every record sorted by the date column in ascending order, so
			// edits made in Activity_BreakDown show up on return.
			list = dao.queryBuilder().orderBy("date", true).query();
			System.out.println(list);
		} catch (SQLException e) {
			JToast.show(getApplicationContext(), "数据库初始化失败");
			e.printStackTrace();
		}
		// 更新未提交数据站址数量
		textView.setText("排障报告数（" + list.size() + "）");

		// With no records, the empty panel is shown and the data panel hidden; otherwise only the
		// adapter is rebuilt and the panel visibility is left as it is.
		if (list.size() == 0) {
			// 未提交未空,显示初始页面
			showLinear(View.VISIBLE, View.GONE);
		} else {
			try {
				initAdapter();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes View visibility constants, the first for the empty panel and the second for the data
	 * panel.
	 */
	public void showLinear(int type1, int type2) {
		linear_null.setVisibility(type1);// 空页
		linear_data.setVisibility(type2);// 数据页
	}

	/**
	 * 响应触摸事件，实现返回效果
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == R.id.return_LinearLayout) {

			if (v.getId() == R.id.return_LinearLayout) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startx = event.getX();// 获取按下时候的位置
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui2));
					return_TextView.setTextColor(getResources().getColor(
							R.color.blue_text_fanhui));
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					endx = event.getX();// 获取移动时候的位置
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
					// Finishes only when the last move was less than 100 pixels from the press
					// point in either direction. For example, a press at 50 and a move to 120 (70
					// apart) finishes, while a move to 200 (150 apart) does not.
					if ((startx - endx < 100) && (endx - startx < 100)) {

						finish();

						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
		}
		// Returns true for every event, so the view this is attached to never gets its own touch
		// handling.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		// Only back is consumed here and finishes the activity. Other keys reach the default
		// handling.
		return true;
	}
	/**
	 * 初始化httpclient配置
	 */
	private void initHttpClientConfig() {
		// https is mapped to port 443 with the default SSL socket factory, and http to port 80
		// with plain sockets.
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("https", sf, 443));
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		httpClient = new AsyncHttpClient(schemeRegistry);
		// The default is 10 seconds, but the client is shared and each get or post call sets its
		// own timeout just before sending, so the last value set applies.
		httpClient.setTimeout(10 * 1000);
		// 设置连接池最大并发连接数（同一个域名最大连接数为4，否则系统自动阻塞到线程池中等待）
				httpClient.setMaxConnections(4);
		// https请求使用系统默认的证书校验
		httpClient.setSSLSocketFactory(sf);
		// 允许循环重定向
		httpClient.getHttpClient().getParams()
				.setParameter("http.protocol.allow-circular-redirects", true);
		// These headers are added to every request that this client sends.
		httpClient.addHeader(
				"Accept",
				"application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
		httpClient.addHeader("Accept-Language", "zh-CN");
		httpClient.addHeader("Accept-Encoding", "gzip, deflate");
		// 指定显示的浏览器
		httpClient
				.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");
		// 有些连接会要求必须加上这项
		httpClient.addHeader("x-requested-with", "XMLHttpRequest");
	}

	/**
	 * get请求
	 * 
	 * @param url
	 * @param responseHandler
	 */
	@Override
	public void get(String url, ResponseHandlerInterface responseHandler) {
		// 设置get请求超时10秒
		httpClient.setTimeout(10 * 1000);
		// The activity is passed as the request context so that finish can cancel the request with
		// cancelRequests(this, true).
		httpClient.get(this, url, responseHandler);
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	@Override
	public void post(String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		// 设置post请求超时30秒
		httpClient.setTimeout(30 * 1000);
		httpClient.post(this, url, params, responseHandler);
	}

	/**
	 * post请求
	 */
	@Override
	public void post(Context mContext, String url, RequestParams params,
			JsonHttpResponseHandler responseHandler, int timeOut) {
		// timeOut is in seconds, for example 15 becomes 15000 milliseconds. The request is tied to
		// mContext, so finish cancels it only when mContext is this activity.
		httpClient.setTimeout(timeOut * 1000);
		httpClient.post(mContext, url, params, responseHandler);
	}

	@Override
	public void finish() {
		// 取消所有请求
		httpClient.cancelRequests(this, true);
		super.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

}
