/*
 * Runs a debounced search for nearby stations. Each edit to the search box restarts a one-second
 * wait on a background timer, and only the latest pending task calls the server, on the UI thread,
 * with the box's current text plus department and project values from the launching intent. A
 * non-empty JSON array fills the list. Tapping a row returns that row's JSON to the caller and
 * closes the screen.
 */
package com.bradara.isite.moudle.buildsist;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信源点搜索的界面
 */
@SuppressLint("NewApi")
public class Activity_Search_Near extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private LinearLayout linear_back;
	private EditText editText;
	private ListView listView;
	
	/**
	 * Last response shown; onItemClick indexes into it by row position, so it must stay in step
	 * with the adapter's data.
	 */
	private JSONArray jsonArray;
	private Adapter_Search_Near adapter;
	private Timer timer_search;
	private TimerTask timerTask_search;
	/**
	 * Set when the box is cleared; the next non-empty response that arrives while the box has text
	 * makes the list visible and resets it.
	 */
	private boolean flag;	//搜索的标记
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_near);
		
		initActionBar();
		initView();
		initEdit();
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
		tv_actionbar_title.setText("选择信源点");
	}
	
	public void initView(){
		editText = (EditText) findViewById(R.id.edt_search);
		listView = (ListView) findViewById(R.id.lv_search);
	}
	
	public void initEdit(){
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input counts as empty: no request is scheduled and the list is
				// hidden.
				if(s.toString().trim().equals("")){
					listView.setVisibility(View.GONE);	//隐藏ListView
					flag = true;
				}else{
					// Cancelling the old timer discards a task not yet started, but a task already
					// sleeping keeps running; the identity check below stops that one from sending
					// a request.
					if (timer_search != null) {
						timer_search.cancel();
					}
					if (timerTask_search != null) {
						timerTask_search.cancel();
					}
					// A daemon timer per edit, so its thread does not keep the process alive.
					timer_search = new Timer(true);
					timerTask_search = new TimerTask() {
						@Override
						public void run() {
							final TimerTask self = this;
							try {
								
								// The one-second wait happens here inside the task, since it is
								// scheduled with zero delay. E.g. typing a then b within a second:
								// a's task wakes, sees timerTask_search now points to b's task,
								// and returns; only b's task queries, with the text ab.
								Thread.currentThread().sleep(1000);
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// Only the most recently scheduled task sends a request.
										if (self != timerTask_search) {
											return;
										}
										// Reads the text at send time, not the text that triggered
										// this task.
										netWork_getSiteNear(editText.getText().toString());
										
									}
								});
								
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
						}
					};
					timer_search.schedule(timerTask_search, 0);
				}
			}
		});
	}
	
	/** 
	 * 获取信源点 
	 * @param search_key	搜索关键字
	 */
	public void netWork_getSiteNear(String search_key){
		// Each intent value and the key are passed through enc; Config.KEY is appended as is.
		final String str = ProcessorHandler.HTTP+"/iSite/phone3_6!getnearStations.action?key="+Config.KEY+"&departmentID="+enc(getIntent().getStringExtra("department_id"))+"&departmentName="+enc(getIntent().getStringExtra("department"))+"&projectID="+enc(getIntent().getStringExtra("project_id"))+"&projectName="+enc(getIntent().getStringExtra("project"))+"&searchKey="+enc(search_key);
		
		HttpUtil.get(str, new MyJsonResponseHandler(str, this, Config.charSet) {
			@Override
			public void onExecute(JSONArray response) {
				super.onExecute(response);
				// An empty result only shows a toast; the previous list and jsonArray stay as they
				// were.
				if(response.length() == 0){
					JToast.show(Activity_Search_Near.this, "未找到数据");
				}else{
					if(flag && !editText.getText().toString().trim().equals("")){
						listView.setVisibility(View.VISIBLE);
						flag = false;
					}
					jsonArray = response;
					System.out.println("信源点返回值"+jsonArray);
					adapter = new Adapter_Search_Near(Activity_Search_Near.this, response);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(Activity_Search_Near.this);
				}				
			}
		});
	}
	
	private static String enc(String s) {
		try {
			// String.valueOf turns a null extra into the text null before encoding; the fallback
			// returns the unencoded text.
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			final JSONObject jsonObject = jsonArray.getJSONObject(position);
			Intent intent = new Intent();
			intent.putExtra("json", jsonObject.toString());
			// The caller receives result code 111 with the selected row's JSON under the extra
			// json.
			setResult(111, intent);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "服务器返回数据异常");
		}
				
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending searches when the screen goes away; a task already in its sleep still runs
		// on to the UI post.
		if (timer_search != null) {
			timer_search.cancel();
			timer_search = null;
		}
		if (timerTask_search != null) {
			timerTask_search.cancel();
			timerTask_search = null;
		}
	}
}
