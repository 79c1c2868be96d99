/*
 * Lets the user choose a start point and a destination, then opens NavigationActivity with both
 * points. The start coordinates arrive from the intent as degree strings, and the destination
 * arrives as int microdegrees. Each edit box's TextWatcher debounces typing through the shared
 * timer fields and then calls initSearchByNetWork. That method puts a "当前位置" entry ahead of the
 * server's station list and shows the result through Adapter_Position. Tapping a row stores the
 * row's name and coordinates and sets a selection flag, so the text change that follows does not
 * search again. The OK button checks both box texts against the chosen names before navigating.
 */
package com.solsalor.isite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jj.tool.io.JLog;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigateSelectActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
    private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView;
    
	private Button ok_Button;
	private EditText start_EditText;
	private EditText end_EditText;
	private ListView start_ListView;
	private ListView end_ListView;
	/**
	 * Set to true when a box is emptied; a search response for that box is dropped while the flag
	 * is true.
	 */
	private boolean startNone = false;
	private boolean endNone = false;
	/**
	 * Set just before a list pick writes into a box. The next afterTextChanged then hides the list
	 * instead of searching, and clears the flag.
	 */
	private boolean isSelectStart = false;
	private boolean isSelectEnd = false;
	/**
	 * Names chosen from the lists. The OK button accepts box text only if it equals one of these
	 * names or "当前位置".
	 */
	private String startStationName = "";
	private String endStationName = "";
	
	/**
	 * Start coordinates as degree strings. Picking a start row overwrites them, while the local
	 * copies below keep the device position.
	 */
	private String startLatitude;
	private String startLongtitude;
	private String localLatitude;
	private String localLongitude;
	/**
	 * Destination in microdegrees (degrees × 1e6); both values are 0 when the intent has no such
	 * extra.
	 */
	private int endLatitude;
    private int endLongtitude;
	
    private float startx;
	private float endx;
	protected JSONArray jsonArray;
	
	/**
	 * Shared by both edit boxes, so a keystroke in either box cancels a search still pending from
	 * the other.
	 */
	Timer timer_search;
	TimerTask timerTask_search;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigateselectactivity);
        
        startLatitude = getIntent().getStringExtra("startLatitude");
        startLongtitude = getIntent().getStringExtra("startLongtitude");
        // Copies the same extras as the start fields. This value feeds the "当前位置" list entry and
        // the navigateAble check.
        localLatitude = getIntent().getStringExtra("startLatitude");
        localLongitude = getIntent().getStringExtra("startLongtitude");
        JLog.i("startLatitude  "+(startLatitude==null));
        JLog.i("startLongtitude  "+(startLongtitude==null));
        endLatitude = getIntent().getIntExtra("endLatitude",0);
        endLongtitude = getIntent().getIntExtra("endLongtitude",0);
        
        initViews();
    }
    
    private void initViews() {
    	return_TextView = (TextView) findViewById(R.id.return_TextView);
    	return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
    	return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
    	return_LinearLayout.setOnTouchListener(this);
    	
    	start_EditText = (EditText) findViewById(R.id.start_EditText);
    	end_EditText = (EditText) findViewById(R.id.end_EditText);
    	start_ListView = (ListView) findViewById(R.id.start_ListView);
    	end_ListView = (ListView) findViewById(R.id.end_ListView);
    	ok_Button = (Button) findViewById(R.id.ok_Button);
    	ok_Button.setOnClickListener(this);
    	// Starts as "当前位置" so the OK check accepts that text for the start without a list pick.
    	startStationName = "当前位置";
    	// Preset so the prefilled destination passes the OK check without a pick. The text is set
    	// before the watcher below is attached, so this prefill starts no search.
    	endStationName = getIntent().getStringExtra("endStationName");
    	end_EditText.setText(getIntent().getStringExtra("endStationName"));
    	
    	
		//出发地点
		start_EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(final Editable s) {
				
				System.out.println("isSelectStart为"+isSelectStart);
				
				// An emptied box hides its list and sets startNone, so a response still in flight
				// for the old text is ignored.
				if(s.toString().trim().equals(""))
				{
					start_ListView.setVisibility(View.GONE);
					startNone = true;
				}else{
					//所填内容不为空
					if(isSelectStart==true){
						start_ListView.setVisibility(View.GONE);
						System.out.println("isSelectStart设为false");
						isSelectStart = false;
					}else{
						startNone = false;
						// Debounce: the old timer and task are cancelled, and a new task replaces
						// them in the shared fields.
						if(timer_search != null){
							timer_search.cancel();
						 }
						 if(timerTask_search != null){
							 timerTask_search.cancel();
						 }
						 // A daemon timer, so its thread never keeps the process alive.
						 timer_search = new Timer(true);
						 // The task starts at once, sleeps 1 s, and continues only if it is still
						 // the latest task. For example, if "a" and then "ab" are typed 0.5 s
						 // apart, the "a" task wakes, sees that the field now holds the "ab" task,
						 // and returns. Only "ab" is searched.
						 timerTask_search = new TimerTask() {
							 public void run() {
								 try {
									Thread.currentThread();
									Thread.sleep(1000);
									if(this != timerTask_search) return;
									// Mode 1 sends the results to the start list.
									initSearchByNetWork(s.toString().trim(),1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							 }
						 };
						 
						 timer_search.schedule(timerTask_search, 0);
					}
				}
				
			}
		});
		
		//目的地点
		end_EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(final Editable s) {
				if(s.toString().trim().equals(""))
				{
					end_ListView.setVisibility(View.GONE);
					endNone = true;
				}else{
					//所填内容不为空
					if(isSelectEnd==true){
						end_ListView.setVisibility(View.GONE);
						isSelectEnd = false;
					}else{
						// Same debounce as the start box, using the same shared timer fields.
						endNone = false;
						if(timer_search != null){
							timer_search.cancel();
						 }
						 if(timerTask_search != null){
							 timerTask_search.cancel();
						 }
						 timer_search = new Timer(true);
						 timerTask_search = new TimerTask() {
							 public void run() {
								 try {
									Thread.currentThread();
									Thread.sleep(1000);
									if(this != timerTask_search) return;
									// Mode 2 sends the results to the destination list.
									initSearchByNetWork(s.toString().trim(),2);
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							 }
						 };
						 
						 timer_search.schedule(timerTask_search, 0);
					}
				}
			}
					
		});
		
    	
    }
    
    /**
     * A press on the back control highlights it, and a release or cancel restores its look. A
     * release closes the screen only if the finger moved less than 100 px either way in x. For
     * example, with startx 50 and endx 180 the drift is 130, so nothing happens.
     */
    public boolean onTouch(View v, MotionEvent event) {
 		if(v.getId() == R.id.return_LinearLayout ){
 			if(v.getId() == R.id.return_LinearLayout){
 				if (event.getAction() == MotionEvent.ACTION_DOWN) {  
		            startx = event.getX();
		            endx = startx;
		             return_ImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.fanhui2));
		             return_TextView.setTextColor(this.getResources().getColor(R.color.blue_text_fanhui));
		      }else if (event.getAction() == MotionEvent.ACTION_MOVE) {  
		          endx = event.getX();
		      }else if (event.getAction() == MotionEvent.ACTION_UP) {  
		    	  return_ImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.fanhui1));
	              return_TextView.setTextColor(this.getResources().getColor(R.color.white));
	              if(startx - endx < 100 && endx - startx < 100){
	            	  	// Sets the shared Config.isToRefresh flag before closing, as the back key
	            	  	// does in onKeyDown.
	            	  	Config.isToRefresh = true;
						finish();
						overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	              }
		      }else if (event.getAction() == MotionEvent.ACTION_CANCEL){
		    	   return_ImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.fanhui1));
	               return_TextView.setTextColor(this.getResources().getColor(R.color.white));
		      }else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
		    	   return_ImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.fanhui1));
	               return_TextView.setTextColor(this.getResources().getColor(R.color.white));
		      }
 			}
 		}
 		// Returning true consumes ACTION_DOWN, so the following MOVE and UP events reach this
 		// listener.
 		return true;
 	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ok_Button:
				// The checks run in order: start empty, start not chosen, end empty, end not
				// chosen. Only the first failure shows a toast. Typed text that matches no list
				// pick is rejected.
				if(start_EditText.getText().toString().trim().equals("")){
					JToast.show(getApplicationContext(), "请输入出发地点");
				}else if(!start_EditText.getText().toString().trim().equals(startStationName)
						 &&!start_EditText.getText().toString().trim().equals("当前位置")){
					JToast.show(getApplicationContext(), "出发地点错误，请在输入框中输入关键字后在下拉列表中选择.");
				}else if(end_EditText.getText().toString().trim().equals("")){
					JToast.show(getApplicationContext(), "请输入目的地点");
				}else if(!end_EditText.getText().toString().trim().equals(endStationName)
						 &&!end_EditText.getText().toString().trim().equals("当前位置")){
					JToast.show(getApplicationContext(), "目的地点错误，请在输入框中输入关键字后在下拉列表中选择.");
				}else{
					startNavigate();
				}
				break;
		}
	}
	
	//开始导航
	private void startNavigate() {
		Intent intent_startNavigation = new Intent(NavigateSelectActivity.this,NavigationActivity.class);
		// Concatenating with "" turns a null coordinate into the text "null".
		intent_startNavigation.putExtra("startLatitude", startLatitude+"");
		intent_startNavigation.putExtra("startLongtitude", startLongtitude+"");
		intent_startNavigation.putExtra("endLatitude", endLatitude);
		intent_startNavigation.putExtra("endLongtitude", endLongtitude);
		intent_startNavigation.putExtra("endStationName", endStationName);
		
		// navigateAble is true when the start is still the device latitude, or when the device
		// latitude in microdegrees equals the destination latitude. For example, "31.2304" becomes
		// 31230400.
		if(localLatitude.equals(startLatitude+"")
				|| (int) (Double.parseDouble(localLatitude)*1E6) == endLatitude){
			intent_startNavigation.putExtra("navigateAble", true);
		}else{
			intent_startNavigation.putExtra("navigateAble", false);
		}
		
		startActivity(intent_startNavigation);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		// Finishing after the start call removes this screen from the back stack.
		finish();
	}
	
	/**
	 * Builds a GET URL from the Config values and the key, with each text part URL-encoded as
	 * UTF-8. The mode picks which list receives the results.
	 */
	private void initSearchByNetWork(final String searchKey,final int mode) throws UnsupportedEncodingException {
		 final String url = ProcessorHandler.HTTP//请求URL
					+"/iSite/phone3_6!getStationsByPid.action?"
	        		+ "key=" + Config.KEY
	        		+ "&pid=" + Config.select_area_ID
	        		+ "&pname=" + URLEncoder.encode(Config.select_area, "utf-8")
	        		+ "&searchkey=" + URLEncoder.encode(searchKey,"utf-8") 
        			+ "&did=" + Config.select_DepartmentID
        			+ "&dname=" + URLEncoder.encode(Config.select_Department, "utf-8");
	      
	      // Only a JSON array body is handled by this handler. It is made on the UI thread, since
	      // the timer thread that calls this has no Looper for the handler to answer on.
	      runOnUiThread(new Runnable() { public void run() {
	      HttpUtil.get(url,new JsonHttpResponseHandler(){  
		       @Override
		       public void onStart() {  
		    	   System.out.println(url);
		    	   super.onStart();  
		       }

				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONArray response) {
					System.out.println(response);
					
					// Builds a new array: the device position named "当前位置" first, then each
					// station in server order.
					JSONObject jsonObject = new JSONObject();
					jsonArray = new JSONArray();
					try {
						jsonObject.put("name", "当前位置");
						jsonObject.put("longitude", localLongitude);
						jsonObject.put("latitude", localLatitude);
						jsonArray.put(jsonObject);
						for(int i = 0;i<response.length();i++){
							jsonArray.put(response.getJSONObject(i));
						}
					} catch (JSONException e2) {
						e2.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					}
					
					try {
						jsonArray.put(0,jsonObject);
						System.out.println(jsonArray);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					
					if(mode==1)
					{
						// Skipped when the box was emptied or changed after the request went out.
						if(!startNone && searchKey.equals(start_EditText.getText().toString().trim())){
							 runOnUiThread(new Runnable() {
				                   public void run() {
				                	   start_ListView.setVisibility(View.VISIBLE);
									   start_ListView.setAdapter(new Adapter_Position(jsonArray,1));
				                   }
							});
						}
					}
					else
					{
						// Same staleness check as the start box, using endNone and the destination
						// text.
						if(!endNone && searchKey.equals(end_EditText.getText().toString().trim())){
							runOnUiThread(new Runnable() {
				                   public void run() {
				                	   end_ListView.setVisibility(View.VISIBLE);
									   end_ListView.setAdapter(new Adapter_Position(jsonArray,2));
				                   }
							});
						}
					}
					  
		        }

		});
	      }});
	}
	
	/**
	 * Shows one row per array entry, using each entry's "name". The mode decides which box and
	 * which coordinates a tapped row fills.
	 */
	class Adapter_Position extends BaseAdapter{
		private JSONArray jsonArray;
		public Adapter_Position(JSONArray jsonArray,int mode){
			this.jsonArray = jsonArray;
			this.mode = mode;
		}
		
		public int getCount() {
			// Returns 0 for a null array, so the list shows no rows.
			return (jsonArray!=null?jsonArray.length():0);
		}

		/**
		 * Returns the position itself, not the JSON entry.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		private int mode;
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on every call, and convertView is not used.
			View view  = LayoutInflater.from(NavigateSelectActivity.this).inflate(R.layout.spinner_testcolor_search, null);
		    final TextView name_TextView = (TextView) view.findViewById(R.id.name_TextView);
			try {
				final String name = jsonArray.getJSONObject(position).getString("name");
				name_TextView.setText(name);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						try {
							// A start pick keeps the coordinates as the server's strings, not
							// microdegrees.
							if(mode==1){
								isSelectStart = true;
								start_EditText.setText(name);
								
								startLatitude = jsonArray.getJSONObject(position).getString("latitude");
								startLongtitude = jsonArray.getJSONObject(position).getString("longitude");
								startStationName = name;
								start_EditText.setSelection(name.length());
							}else{
								isSelectEnd = true;
								end_EditText.setText(name);
								//经纬度换算为微度
								endLatitude = (int) (Double.parseDouble(jsonArray.getJSONObject(position).getString("latitude"))*1E6);
						        endLongtitude = (int) (Double.parseDouble(jsonArray.getJSONObject(position).getString("longitude"))*1E6);
								endStationName = name;
								end_EditText.setSelection(name.length());
							}
							// Both lists are hidden after any pick, whichever box it was for.
							start_ListView.setVisibility(View.GONE);
							end_ListView.setVisibility(View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
							JToast.show(getApplicationContext(), "服务器返回数据异常");
						}
					}
				});
			} catch (JSONException e1) {
				e1.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			return view;
		}
		


	}
	
	 @Override
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
			 switch(keyCode){
			 	case KeyEvent.KEYCODE_BACK:
			 		Config.isToRefresh = true;
			 		finish();
			 		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			 		break;
			 }
			 
			 // Returns true for the back key; other keys reach default handling.
			 return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		 }
}
