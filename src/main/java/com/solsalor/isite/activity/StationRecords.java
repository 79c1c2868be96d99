/*
 * Shows the server records for one station, whose id arrives as the "stationID" intent extra.
 * request fetches the list on a worker thread and reports back through handler messages. Message
 * 17 binds the list and shows its count, message 18 reports a network error, and both close the
 * progress dialog that request opened. The add button passes the same station id on to
 * StationRecord. A tap on the back area finishes the screen, but a horizontal swipe on it does
 * not.
 */
package com.solsalor.isite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.isite.adapter.StationRecordsAdapter;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.RecordBean;
import com.bradara.isite.service.StationRecordsService;
import com.bradara.isite.utils.CustomProgressService;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.utils.UseTimes;
import com.solsalor.isite.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class StationRecords extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView;
	/**
	 * X positions of the current touch on the back area; onTouch uses their difference to tell a
	 * tap from a swipe.
	 */
	private float startx;// 控制左右滑动,返回键避免冲突
	private float endx;
	private TextView recodeCount_TextView;
	private ListView station_records_ListView;
	private BaseAdapter adapter;
	private Button btn_add_station_records;
	private List<RecordBean> recordBeans = new ArrayList<RecordBean>();
	/**
	 * Base request URL; request appends the station id after the trailing "id=" parameter.
	 */
	private String url = ProcessorHandler.HTTP
			+ "/iSite/phone!getBaseLogListByBid.action?&key="+Config.KEY+"&id="; 

	private CustomProgressService progressService; // 加载progressdialog

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		progressService=new CustomProgressService(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		// 统计本界面的使用次数
		UseTimes.setTimes(StationRecords.this, "slog");		
		setContentView(R.layout.station_records);
		initView();
		
		request();
	}
	private void initView() {
		recodeCount_TextView = (TextView) findViewById(R.id.recodeCount_TextView);
		station_records_ListView = (ListView) findViewById(R.id.station_records_ListView);
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);
		btn_add_station_records = (Button) findViewById(R.id.btn_add_station_records);
		initSetListener();
	}

	private void initSetListener() {
		btn_add_station_records.setOnClickListener(this);
	}

	/**
	 * Created while the activity is built on the main thread, so messages are handled there, where
	 * views may be changed; the worker thread in request only sends codes to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handlerMethod(msg);
		}
	};

	/**
	 * handlerMessage处理方法
	 * */
	private void handlerMethod(Message msg) {
		// Sent by request after the fetch returns; a new adapter is built over the newly assigned
		// recordBeans, and a null list is shown as a count of 0.
		if (msg.what == 17) {
			adapter = new StationRecordsAdapter(StationRecords.this, handler, recordBeans);
			station_records_ListView.setAdapter(adapter);
			progressService.stopProgressDialog();
			recodeCount_TextView.setText("分享数量("+(recordBeans!=null ? recordBeans.size():0)+")");
		}
		if (msg.what == 18) {
			progressService.stopProgressDialog();
			Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络",
					Toast.LENGTH_SHORT).show();
		}
		// Codes 25 and 26 only show a toast and leave the progress dialog as it is; this handler
		// is also handed to the adapter.
		if (msg.what == 25) {
			Toast.makeText(getApplicationContext(), "没有上传图片1",
					Toast.LENGTH_SHORT).show();
		}
		if (msg.what == 26) {
			Toast.makeText(getApplicationContext(), "没有上传图片2",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 添加按钮
		case R.id.btn_add_station_records:
			intent = new Intent(this, StationRecord.class);
			intent.putExtra("stationID", getIntent().getStringExtra("stationID"));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 * */
	public void request() {
		progressService.startProgressDialog();
		new Thread() {
			public void run() {
				try {
					// The list is replaced before code 17 is sent, so the handler reads the new
					// list. If the extra is missing, string concatenation appends the text "null"
					// to the URL. Either exception sends 18 instead.
					recordBeans = StationRecordsService.getGsonList(url+getIntent().getStringExtra("stationID"),
							StationRecords.this, handler);
					handler.sendEmptyMessage(17);
				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(18);
				} catch (IOException e) {
					handler.sendEmptyMessage(18);
				}
			};
		}.start();
	}
	@Override
	protected void onResume() {		
		super.onResume();
		// Fetches again each time the screen returns to the foreground, for example after coming
		// back from the add screen.
		request();
	}
	@Override
	public boolean onTouch(View view, MotionEvent ev) {

		if(view.getId()==R.id.return_LinearLayout) {
			if (view.getId() == R.id.return_LinearLayout) {

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// endx starts equal to startx, so a touch with no ACTION_MOVE has a distance
					// of 0 and counts as a tap.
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
					// A horizontal move of 100 pixels or more either way is a swipe and does
					// nothing. For example, down at x=40 and up after moving to x=160 gives 120,
					// so the screen stays, while drifting to x=70 gives 30 and finishes it.
					if (startx - endx >= 100 || endx - startx >= 100) { // 向右滑动和向左滑动

					} else { // 退出
						this.finish();
						overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);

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
		}
		// Consuming every event keeps the later MOVE and UP events of the gesture coming to this
		// listener.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			return true;
		}
		// Only back is marked as handled; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
