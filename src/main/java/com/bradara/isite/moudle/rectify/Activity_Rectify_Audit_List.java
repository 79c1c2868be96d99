/*
 * Shows a paged list of station entries (name, count, apply time) for one area. onCreate first
 * loads the stored key and server base, then reads pid and builds the action bar and the pull
 * list. onStart then requests the current page. The request URL is built from page, size and pid.
 * Its JSON array reply goes to Adapter_Rectify, which is created on the first reply and refilled
 * on later ones. Pulling from the top resets page to 1, pulling from the bottom raises it by one,
 * and both send the same request again; the pull indicator is stopped when the request finishes.
 */
package com.bradara.isite.moudle.rectify;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class Activity_Rectify_Audit_List extends BaseActivity implements
		OnClickListener {

	private PullToRefreshListView listView;
	private ListView listView_Refreshable;

	private TextView title_TextView;
	private ImageView img_back;
	/**
	 * Set only by the scroll-state listener: true after the first visible row index grew, false
	 * after it shrank.
	 */
	private boolean isToUp;
	/**
	 * First visible position seen at the previous scroll-state change, compared with the new one
	 * to find the scroll direction.
	 */
	private int lastFirstVisibleItem = 0;

	private String pid;
	/**
	 * page starts at 1 and is sent with size in every request; page times size is handed to the
	 * adapter as its count, e.g. page 3 with size 20 gives 60.
	 */
	private int page = 1;
	private int size = 20;
	private Adapter_Rectify adapter;

	private JSONArray jsonArray;// 数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setKey runs first so that Config.KEY and the server base are filled before onStart sends
		// the first request.
		setKey();
		setContentView(R.layout.activity_rectify_audit_list);

		initActionBar();
		initVal();
		initView();
	}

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

		img_back = (ImageView) viewActionBar
				.findViewById(R.id.img_actionbar_back);
		img_back.setImageResource(R.drawable.fanhui1);
		img_back.setOnClickListener(this);
		title_TextView = (TextView) viewActionBar
				.findViewById(R.id.tv_actionbar_title);
		title_TextView.setText("纠偏审核");
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on both the header pull and the footer pull; onRefresh tells them apart with
		// getCurrentMode.
		listView.setMode(Mode.BOTH);
		setViewListener();
		// The inner ListView is kept so that the scroll listener can compare view ids with it.
		listView_Refreshable = listView.getRefreshableView();
	}

	private void setViewListener() {
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {

			}
		});
		// 下拉刷新
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Date d = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				sdf.format(d);
				// Only one branch can match, since the current mode is a single value; a header
				// pull resets page to 1, and a footer pull moves it from, for example, 2 to 3
				// before the request.
				if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
					page = 1;
					initNetwork_Refresh();
				}
				if (listView.getCurrentMode() == Mode.PULL_FROM_END) {
					page++;
					initNetwork_Refresh();
				}
			}
		});
		/**
		 * 监听滚动的方向
		 */
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the inner list's events count; a first visible position greater than the
				// last one (e.g. 8 after 5) means the list moved toward later rows, and an equal
				// value leaves isToUp unchanged.
				if (view.getId() == listView_Refreshable.getId()) {
					final int currentFirstVisibleItem = listView_Refreshable
							.getFirstVisiblePosition();
					if (currentFirstVisibleItem > lastFirstVisibleItem) {
						isToUp = true;
					} else if (currentFirstVisibleItem < lastFirstVisibleItem) {
						isToUp = false;
					}
					lastFirstVisibleItem = currentFirstVisibleItem;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/***
	 * 加载数据 下拉刷新
	 */
	protected void initNetwork_Refresh() {
		// The key and pid are joined into the query as they are, without URL encoding.
		String url = ProcessorHandler.HTTP + "/iSite/phone3_62!getCorrectAuditingList.action?key="
				+ Config.KEY + "&page=" + page + "&size=" + size
				+ "&pid=" + pid;
		HttpUtil.get(url, new MyJsonResponseHandler(url,
				Activity_Rectify_Audit_List.this, Config.charSet, false) {

			@Override
			public void onFinish() {
				if (Activity_Rectify_Audit_List.this == null
						|| Activity_Rectify_Audit_List.this.isFinishing()) {
					return;
				}
				// Ends the pull animation so that the list accepts the next pull; this is skipped
				// once the activity is finishing.
				if (listView != null)
					listView.onRefreshComplete();
			}

			@Override
			public void onExecute(JSONArray jsonData) {
				super.onExecute(jsonData);
				jsonArray = jsonData;
				// The first reply creates the adapter, and later replies swap in the new array, so
				// the list shows only the rows of the latest page fetched instead of adding them
				// to earlier ones.
				if (adapter == null) {
					adapter = new Adapter_Rectify(
							Activity_Rectify_Audit_List.this, jsonArray,
							page * size);

					listView.setAdapter(adapter);
				} else {
					adapter.updata(jsonArray, page * size);
				}
			}
		});
	}

	public void initVal() {
		size = 20;
		page = 1;
		// The intent's pid wins when present; otherwise the area chosen in Config is used.
		pid = Config.select_area_ID;
		if (getIntent().getStringExtra("pid") != null) {
			pid = getIntent().getStringExtra("pid");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			// Called right after finish so that the exit uses the slide-out animation instead of
			// the default one.
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, with the page left by the last pull, so
		// coming back from another screen reloads that same page.
		initNetwork_Refresh();
	}

	// 设置key
	private void setKey() {
		SharedPreferences preferences = getSharedPreferences("key",
				MODE_PRIVATE);
		// An empty stored key leaves the current Config.KEY as it is.
		String key = preferences.getString("key", "");
		if (!key.equals("")) {
			Config.KEY = key;
		}
		SharedPreferences preferences2 = getSharedPreferences(
				"vehicle_server", MODE_PRIVATE);
		// The server base is taken from preferences, or from the default_http resource, only when
		// it is not set yet, so a value set elsewhere is kept.
		if (ProcessorHandler.HTTP == null || ProcessorHandler.HTTP.equals("")) {
			ProcessorHandler.HTTP = preferences2.getString("defaultserver",
					getResources().getString(R.string.default_http));
		}
	}
}
