/*
 * Shows a paged list of receipts fetched from the server, filtered by one of four receipt types
 * chosen in a popup dialog. The fields page, lastPostion, jsonArray and type are shared by the
 * refresh listener, the type dialog, onActivityResult and the request callback. Every full reload
 * sets page to 1 and lastPostion to 0 and replaces jsonArray before calling initNetWork. A pull-up
 * load keeps those fields and only records where the new rows will begin. On success the new rows
 * are appended, the adapter is rebuilt and the list scrolls to lastPostion; tapping a row opens a
 * detail screen with that row's JSON.
 */
package com.bradara.isite.moudle.receipt;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票上传记录
 * 
 */
public class Activity_ReceiptList  extends BaseActivity implements OnClickListener {


	private ImageView																left_Button, right_ActionBar_Button;
	private TextView																tttTextView;

	private PullToRefreshListView										listView;

	private JProgressDialog												progressDialog;
	
	/**
	 * One-based page number sent to the server; it advances only when a response carries rows, so
	 * after an empty page the next pull-up asks for the same page again.
	 */
	protected int																page								=	1;
	private int																	size								=	20;
	/**
	 * Zero-based index into the initData list (0 to 3); the request sends type+1, so index 2
	 * ("长途") goes out as type=3, and getView also uses it to pick the date field.
	 */
	private int																	type								=	0;
	
	/**
	 * Position the list scrolls to after a load: 0 on a reload, or the previous row count on a
	 * pull-up, so with 20 rows loaded the first new row (position 20) comes into view.
	 */
	private int 																lastPostion;
	/**
	 * Rows from all loaded pages; onSuccess appends to it, each reload swaps in an empty array,
	 * and Adapter_ListView reads it directly.
	 */
	private JSONArray																jsonArray						=	new JSONArray();
	private EditText																type_EditText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局
		setContentView(R.layout.activity_receiptlist);
		// One dialog serves every request: onStart shows it, and onFinish and finish() dismiss it.
		progressDialog =	JProgressDialog.createDialog(this);
		//初始化actionbar
		initActionBar();
		//初始化View
		initViews();
		//初始化网络（访问网络获取数据）
		initNetWork();
	}
	private void initViews() {
		type_EditText =(EditText) findViewById(R.id.type_EditText);
		type_EditText.setOnClickListener(this);
		type	=	0;
		// Index 0 gives the first label, matching type = 0 set above.
		type_EditText.setText(initData().get(type));
		
		listView =(PullToRefreshListView) findViewById(R.id.listView);
		// BOTH lets a pull-down reload page 1 and a pull-up fetch the next page. The refresh
		// listener below tells them apart with getCurrentMode().
		listView.setMode(Mode.BOTH);
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@SuppressLint("SimpleDateFormat") 
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					Date date = new Date();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					simpleDateFormat.format(date);
				// A pull-down starts over from page 1 with an empty list; a pull-up keeps the list
				// and page so the next page is appended.
				if(listView.getCurrentMode() == Mode.PULL_FROM_START) {
					// 刷新数据
					page	=	1;
					lastPostion	=0;
					jsonArray	=	new JSONArray();
				}else{//加载下一页内容；
					// Taken before the new page is appended, so the later setSelection lands on
					// the first appended row.
					lastPostion	=jsonArray.length();
					
				}
				initNetWork();
				
			}
		});
		
	}
	
	/**
	 * 网络connect
	 */
	protected void initNetWork() {

		// The key comes from the launching Intent and is also forwarded to the upload screen; a
		// first load sends page=1, size=20 and type=1.
		String tag	=	"phone_isite3_76.do?method=getReceipts&key="+getIntent().getStringExtra("key")+"&page="+page+"&size="+size+"&type="+(type+1);
		String url = Config.OAAddress + tag;
		get(url, new JsonHttpResponseHandler("GBK") {

			@Override
			public void onStart() {
				progressDialog.show();
				System.out.println(url);
				super.onStart();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseBody, throwable);
				// Cancels all requests registered for this activity, not only the failed one.
				httpClient.cancelRequests(Activity_ReceiptList.this, true);
				JToast.show(getApplicationContext(), "请求服务器超时，请稍后重试···");
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
				// onFinish runs after success and after failure alike, so the progress dialog and
				// the pull indicator are cleared either way.
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					super.onSuccess(statusCode, headers, response);
					// A missing "data" array throws JSONException, which is caught below; the
					// adapter is still rebuilt afterwards from whatever rows jsonArray already
					// holds.
					JSONArray temp	=	response.getJSONArray("data");
					// An empty page only shows a toast and leaves page unchanged.
					if(temp.length()==0){
						JToast.show(getApplicationContext(), "无更多数据");
					}else{
						page++;
					}
					for(int i=0;i<temp.length();i++){
						jsonArray.put(temp.getJSONObject(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
				// A new adapter is set on each response, so the list returns to the top; the
				// delayed setSelection then scrolls it back to lastPostion.
				listView.setAdapter(new Adapter_ListView());
				// The selection is posted 300 ms after the adapter swap instead of being set at
				// once.
				new Handler().postDelayed(new Runnable() {
					
				    @Override
				    public void run() {
				        ((ListView)listView.getRefreshableView()).setSelection(lastPostion);
				    }
				}, 300);
				
			}
		});
	}

	/**
	 * 初始化actionbar标题栏
	 */
	private void initActionBar() {

		ActionBar actionBar = getActionBar();
		View view = getLayoutInflater().inflate(R.layout.actionbar_mjob, null);
		view.setOnClickListener(this);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.blue_actionbar));

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);

		left_Button = (ImageView) view.findViewById(R.id.left_ActionBar_Button);
		left_Button.setImageResource(R.drawable.selector_fanhui);
		left_Button.setOnClickListener(this);
		left_Button.setVisibility(View.VISIBLE);
		tttTextView = (TextView) view.findViewById(R.id.title_ActionBar);
		tttTextView.setText("已上传发票");
		right_ActionBar_Button =(ImageView) view.findViewById(R.id.right_ActionBar_Button);
		right_ActionBar_Button.setImageResource(R.drawable.shangchuan);
		right_ActionBar_Button.setBackgroundResource(R.drawable.selector_click_touming);
		right_ActionBar_Button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.right_ActionBar_Button://上传发票
			Intent intent =new Intent(Activity_ReceiptList.this,Activity_Receipt.class);
			intent.putExtra("key", this.getIntent().getStringExtra("key"));
			// The result check in onActivityResult tests for result code 888, not this request
			// code.
			startActivityForResult(intent, 888);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		case R.id.left_ActionBar_Button:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.type_EditText://选择发票类型
			initSelectDialog(initData(), "请选择查询的发票类型", type_EditText);
			break;
		}

	}

	/**
	 * Builds a new list on each call; its order fixes the type indices 0 to 3 that are used in the
	 * URL and in getView.
	 */
	private List<String> initData() {
		List<String> types =new ArrayList<String>();
		types.add("市内");
		types.add("省内");
		types.add("长途");
		types.add("住宿");
		return types;
	}

	/**
	 * 选择发票type
	 */
	protected void initSelectDialog(List<String> strings, String string, EditText editText) {
		LayoutInflater inflaterDl = LayoutInflater.from(this);
		// Builds the type picker from a list layout. Adapter_Type receives the dialog so that a
		// tap can close it.
		View sViewDindan1 = inflaterDl.inflate(R.layout.to_station_record_listview, null);
		ListView station_type_ListView = (ListView) sViewDindan1.findViewById(R.id.listview_shangzhanjilu);
		TextView title_TextView =(TextView) sViewDindan1.findViewById(R.id.title_TextView);
		title_TextView.setText(string);
		final Dialog dialogDindan1 = new Dialog(this, R.style.dialog);
		station_type_ListView.setAdapter(new Adapter_Type(strings,editText,dialogDindan1));
		dialogDindan1.setContentView(sViewDindan1);

		station_type_ListView.setCacheColorHint(0);

		Window dialogWindow = dialogDindan1.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);// 将dialog设置居中显示

		dialogDindan1.setCancelable(true);
		dialogDindan1.setCanceledOnTouchOutside(true);
		// lp.y is an offset of 10 dp converted to pixels; the width is the screen width minus 40
		// pixels.
		lp.x = 0;
		lp.y = ImageUtils.dip2px(this, 10);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		lp.width = (width - 40);

		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		dialogDindan1.show();

	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		// Pending requests are cancelled and the progress dialog is closed so that nothing keeps
		// running after the screen closes.
		if (httpClient != null && this != null) {
			httpClient.cancelRequests(this, true);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the upload screen returns result code 888 with data; its "type" extra,
		// which defaults to 0, becomes the filter and paging restarts.
		if(data!=null&&resultCode==888){
			lastPostion =0;
		    page =1;
			type	=	data.getIntExtra("type", 0);
			type_EditText.setText(initData().get(type));
			jsonArray =new JSONArray();
			initNetWork();
		}
	}
	
	
	/**
	 * @Description:  ListView适配器
	 * 
	 */
	class Adapter_ListView extends BaseAdapter{

		/**
		 * Row count follows the shared jsonArray, which is replaced on each reload, so an adapter
		 * built earlier sees the new array.
		 */
		@Override
		public int getCount() {
			return jsonArray !=null?jsonArray.length():0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is never reused.
			View view =getLayoutInflater().inflate(R.layout.item_list_receipt, null);
			TextView time_TextView =(TextView)view.findViewById(R.id.time_TextView);
			TextView money_TextView =(TextView)view.findViewById(R.id.money_TextView);
			TextView stationName_TextView =(TextView)view.findViewById(R.id.stationName_TextView);
			try {
				// Types 0 and 1 show the "date" field, and types 2 and 3 show "startDate".
				switch (type) {
				case 0:
				case 1:
					time_TextView.setText(jsonArray.getJSONObject(position).getString("date"));
					break;
				case 2:
				case 3:
					time_TextView.setText(jsonArray.getJSONObject(position).getString("startDate"));
					break;
				}
				stationName_TextView.setText(jsonArray.getJSONObject(position).getString("stationName"));
				// Money is turned into text from a double, so 12 shows as "12.0" and 12.5 as
				// "12.5".
				money_TextView.setText(jsonArray.getJSONObject(position).getDouble("money")+"");
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(Activity_ReceiptList.this,Activity_Receipt_Detail.class);
					try {
						// The row is passed as the "json" string extra; if the lookup fails, the
						// detail screen opens without that extra.
						intent.putExtra("json", jsonArray.getJSONObject(position).toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			return view;
		}

	}
	/**
	 * @Description:  ListView适配器
	 * 
	 */
	class Adapter_Type extends BaseAdapter{
		
		private List<String> types;
		private EditText		editText;
		private Dialog			dialog;
		
		public Adapter_Type(List<String> types,EditText editText,Dialog dialog){
			super();
			this.types		=	types;
			this.editText	=	editText;
			this.dialog		=	dialog;
		}
		
		@Override
		public int getCount() {
			return types !=null?types.size():0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view =getLayoutInflater().inflate(R.layout.item_common, null);
			TextView stationName_TextView =(TextView)view.findViewById(R.id.stationName_TextView);
			stationName_TextView.setText(types.get(position));
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					editText.setText(types.get(position));
					// The tapped position becomes the new type index, and this index is also what
					// builds the URL and chooses the date field in each row.
					type	=	position;
					page	=	1;
					lastPostion	=	0;
					// Same reset as a pull-down: the old rows are dropped before the new type's
					// first page is requested.
					jsonArray =new JSONArray();
					initNetWork();
					dialog.dismiss();
				}
			});
			return view;
		}

	}

}
