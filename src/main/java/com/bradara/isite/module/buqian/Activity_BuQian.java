/*
 * Fetches a list of sign records for the area in Config.select_area_ID, shows them, and lets the
 * user complete one by tapping it, picking a time and submitting it. initView creates the shared
 * list, its adapter and the two container views before initData sends the request, because the
 * response handler fills that list in place and toggles the containers. A successful submit calls
 * initData again to reload the list, and a failed one shows the server message in a dialog. An
 * optional "content" extra first shows a prompt that can only be dismissed or used to leave the
 * screen.
 */
package com.bradara.isite.module.buqian;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.MyAsyncHttpResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * 补签界面
 */
public class Activity_BuQian extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	
	private Adapter_BuQian adapter;
	/**
	 * Backs the adapter; it is cleared and refilled in place rather than replaced, so the adapter
	 * keeps seeing the same list object.
	 */
	private List<Bean_BuQian> buqians;

	/**
	 * Exactly one of these two is visible after a load: ll_data when records came back, ll_notData
	 * when none did.
	 */
	private LinearLayout ll_data,ll_notData;
	private ListView lv_jilu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buqian);
		initActionBar();
		
		// The prompt is only shown for a non-empty extra, and it is built before the views, so it
		// appears over the screen while the list loads.
		String content = getIntent().getStringExtra("content");
		if (content != null && !content.equals("")) {
			initAlarmDialog(content);
		}
		
		// initView must run first, or notSignResponse would touch null fields when the reply
		// arrives.
		initView();
		initData();
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		View actionBarView = getLayoutInflater().inflate(R.layout.actionbar, null);
		actionBarView.setOnClickListener(this);

		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);

		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);

		// 画面返回标识
		ImageView img_back = (ImageView) actionBarView.findViewById(R.id.img_actionbar_back);
		img_back.setImageResource(R.drawable.fanhui1);
		img_back.setOnClickListener(this);

		// 画面标题
		TextView tv_title = (TextView) actionBarView.findViewById(R.id.tv_actionbar_title);
		tv_title.setText("待完善签到列表");
	}

	private void initView() {
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		ll_notData = (LinearLayout) findViewById(R.id.ll_notData);
		lv_jilu = (ListView) findViewById(R.id.lv_jilu);

		buqians = new ArrayList<Bean_BuQian>();
		adapter = new Adapter_BuQian(this, buqians);
		lv_jilu.setAdapter(adapter);
		lv_jilu.setOnItemClickListener(this);
	}

	private void initData() {
		SharedPreferences sp = getSharedPreferences("key", MODE_PRIVATE);
		// Falls back to Config.KEY when no key has been saved under "key".
		String key = sp.getString("key", Config.KEY);
		String url = ProcessorHandler.HTTP + "/iSite/phone4_0!getSignsWithoutEnd.action?" + "key=" + key + "&pid="
				+ Config.select_area_ID;
		System.out.println(url);
		get(url, notSignResponse);
	}

	private MyAsyncHttpResponseHandler notSignResponse = new MyAsyncHttpResponseHandler(this) {

		@Override
		public void onExecute(JSONArray response) {
			Log.v("sss", response.toString());
			List<Bean_BuQian> tempList = Bean_BuQian.parserJSON(response);
			// 更新显示列表
			buqians.clear();
			buqians.addAll(tempList);
			// The adapter is only notified when rows exist; on an empty reply the list container
			// is hidden instead, so the stale rows are never drawn.
			if(buqians.size() > 0){
				ll_data.setVisibility(View.VISIBLE);
				ll_notData.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}else{
				ll_data.setVisibility(View.GONE);
				ll_notData.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes buqians directly, which works because the adapter was built over
		// this same list.
		String signID = buqians.get(position).getSignID();
		Log.v("buqian-signID", signID);
		initTimePickerDialog(signID);
	}

	private void initTimePickerDialog(String signID) {
		// The picker opens at the current hour and minute in 24-hour mode.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		TimePickerDialog dao = new TimePickerDialog(this, new MyOnTimeSetListener(signID), hour, minute, true);
		dao.setTitle("选择");
		dao.show();
	}

	/**
	 * Carries the tapped record's signID into the time callback, since TimePickerDialog only
	 * passes back the hour and minute.
	 */
	class MyOnTimeSetListener implements TimePickerDialog.OnTimeSetListener {
		String signID;

		public MyOnTimeSetListener(String singID) {
			this.signID = singID;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// The time is sent as hour:minute in 24-hour form; for example, 14 and 30 give
			// time=14:30. The key is the one the list was loaded with.
			String url = ProcessorHandler.HTTP + "/iSite/phone4_0!submitSignsWithEnd.action?" + "key="
					+ getSharedPreferences("key", MODE_PRIVATE).getString("key", Config.KEY) + "&signID=" + signID + "&time=" + hourOfDay + ":" + minute;
			get(url, supplementResponse);
		}
	}

	private MyAsyncHttpResponseHandler supplementResponse = new MyAsyncHttpResponseHandler(this) {

		@Override
		public void onExecute() {
			// Reloading after a successful submit refreshes the list from the server.
			initData();
			JToast.show(Activity_BuQian.this, "补签成功！");
		}

		@Override
		public void onFailure(String msg) {
			// The server's message is shown as is, and the list is left unchanged.
			initHintDialog(msg);
		}
	};

	private void initHintDialog(String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage(msg);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
	
	private void initAlarmDialog(String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage(msg);
		dialog.setPositiveButton("补签", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("算了",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// Back and outside taps cannot close the prompt, so the user must choose: "补签" only closes
		// it and leaves the list open, while "算了" finishes the activity.
		dialog.setCancelable(false);
		dialog.create().show();
	}

}
