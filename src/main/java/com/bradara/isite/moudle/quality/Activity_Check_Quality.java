/*
 * Shows a map of stations near the user's saved location, lets the user pick one, and launches the
 * self-check, quality audit or rectify-feedback screens for it. onCreate opens the rectify DAO,
 * builds the views and calls initGPS, which reads the stored coordinates, centres the map and
 * requests nearby stations. initStationOverlay draws the stations as markers, then either
 * auto-selects the first station or opens a chooser, and each selection stores selectJson and
 * calls initNetWork to load that station's visit history. For a station that already has an audit,
 * initNetWork_RectifyModle fetches rectify items and either reopens a local draft or builds a new
 * parent row with child rows through the ORM before opening the rectify step screen.
 */
package com.bradara.isite.moudle.quality;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.module.audit.Activity_AuditItemFillIn;
import com.bradara.isite.module.audit_rectify.Activity_RectifyStepSelect;
import com.bradara.isite.module.audit_rectify.RectifyChildbean;
import com.bradara.isite.module.audit_rectify.RectifyParentBean;
import com.bradara.isite.module.breakdown.Activity_BreakDown;
import com.bradara.isite.module.checkself.Activity_CheckSelf;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Check_Quality extends BaseActivity implements View.OnClickListener {

	 /** 地图控制器 */
	  private MapController mMapController;
	  /** 用MapView显示地图,并接收地图事件 */
	  private MapView mapView;
	  /** 全局应用管理器 */
	  private DemoApplication app;
	  /** 定位相关的自定义layer */
	  locationOverlay myLocationOverlay = null;
	  /** 标识是否首次获取到站点列表 */
	  private boolean isFirst = true;
	  /**
	   * Audit id of the current rectify request, set by initNetWork_RectifyModle before its
	   * request starts and stamped on every child row that getCreateNewRectify writes.
	   */
	  int AuditID;
	  private ImageView left_ActionBar_Button;//返回按钮
	  private TextView title_ActionBar;//标题栏文字
	  private LinearLayout title_LinearLayout;//标题
		private TextView none_TextView;//没记录展示
	  private ListView listView;//上站记录列表视图
	  private TextView num_TextView;//上站次数统计视图
	  private TextView zijian_TextView;//自检
	  private TextView zhicha_TextView;//质察
	  
	  private String longtitude;//经度
	  private String latitude;//纬度
	  private String address;//位置
	  private String stationID;//站点ID
	  /**
	   * Nearby stations from the last station query. Adapter_Stations and initStationOverlay read
	   * entries from this field by index, so it must be assigned before either of them runs.
	   */
	  private JSONArray jsonArray;//返回的站点数组
	  
	  /**
	   * Rectify item groups from the last rectify request. getCreateNewRectify reads this field,
	   * so it is only valid after initNetWork_RectifyModle has received a response.
	   */
	  JSONArray response;
	  /**
	   * Stays null until the first non-empty station list arrives. The click handlers check that
	   * the title text is non-empty instead of checking for null, and that works because the title
	   * is only set when this field is assigned.
	   */
	  JSONObject selectJson;//当前选中的站点
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		  // The no-title feature has to be requested before setContentView adds the content, or
		  // Android throws.
		  requestWindowFeature(Window.FEATURE_NO_TITLE); 
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_check_quality);
		  // On a SQLException the DAO stays null, and the rectify flow would then fail when it
		  // queries local drafts.
		  try {
			//历史整改数据库初始化
			dao_rectify = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyParentBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		 // initViews must run first because initGPS uses mapView and mMapController.
		 initViews();//初始化控件
		 initGPS();//初始化GPS
	  }

	  @Override
	  protected void onPause() {
		  // The map view follows the activity lifecycle so it can pause, resume and release its
		  // rendering resources.
		  mapView.onPause();
		  super.onPause();
	  }

	  @Override
	  protected void onResume() {
		  mapView.onResume();
		  super.onResume();
	  }

	  @Override
	  protected void onDestroy() {
		  mapView.destroy();
		  super.onDestroy();
	  }
	  



	/**
	   * 主页面列表数据
	   * @throws JSONException 
	   */
	  private void initNetWork() throws JSONException {
			// Asks for page 1 with up to 200 records. This throws JSONException if selectJson has
			// no stationID, so callers must set selectJson first.
			String url =ProcessorHandler.HTTP+"/iSite/phone4_0!getHistorySigns.action?key="+Config.KEY+"&pid="+getIntent().getStringExtra("projectID")+"&stationID="+selectJson.getString("stationID")+"&page="+1+"&size=200";
			get(url, new MyJsonResponseHandler(url, this,"utf-8" ) {
				@Override
				public void onExecute(JSONObject response) {
					super.onExecute(response);
					try {
						// The label shows the server's count field. The empty-state text is shown
						// only when that count is zero or negative.
						num_TextView.setText("最近30天\n有"+response.getInt("count")+"人上站");
						if(response.getInt("count")>0){
							none_TextView.setVisibility(View.GONE);
						}else{
							none_TextView.setVisibility(View.VISIBLE);
						}
						// A missing records array throws here and the catch shows the data-error
						// toast, so the list keeps its previous adapter.
						listView.setAdapter(new Adapter_Records(response.getJSONArray("records")));
					} catch (JSONException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					}
				}
			
			});
		}
	    
	  
	  /**
	   * 初始化view
	   */
	  private void initViews() {
		  none_TextView = (TextView) findViewById(R.id.none_TextView);
		  title_ActionBar =(TextView) findViewById(R.id.title_ActionBar);
		  listView = (ListView) findViewById(R.id.listView);
		  num_TextView = (TextView) findViewById(R.id.num_TextView);
		  zhicha_TextView = (TextView) findViewById(R.id.zhicha_TextView);
		  zijian_TextView = (TextView) findViewById(R.id.zijian_TextView);
		  zijian_TextView.setOnClickListener(this);
		  zhicha_TextView.setOnClickListener(this);
		  title_LinearLayout = (LinearLayout) findViewById(R.id.title_LinearLayout);
		  title_LinearLayout.setOnClickListener(this);
		  left_ActionBar_Button = (ImageView) findViewById(R.id.left_ActionBar_Button);//返回按钮
		  left_ActionBar_Button.setOnClickListener(this);
		  app = (DemoApplication) this.getApplication();
			  // The map manager lives on the application object and is created only once, so every
			  // later screen reuses the same initialized instance.
			  if (app.mBMapManager == null) {
			   app.mBMapManager = new BMapManager(this);
			   app.mBMapManager.init(new DemoApplication.MyGeneralListener());
			  }
		  
		/**
		 * 使用地图sdk前 须调用BMapManager.init <br>
		 * 否则直接使用地图相关组件会导致异常<br>
		 */
		mapView = (MapView) findViewById(R.id.bmapsView);
		// The controller drives zoom and centring in initGPS.
		mMapController = mapView.getController();
		/**
		 * 设置地图是否响应点击事件  .
		 */
		mMapController.enableClick(true);
				      
	  }
	  
	  /**
	   * 初始化GPS
	   */
	  private  void initGPS(){
		  LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		  // When GPS is off, a dialog is shown that cannot be cancelled. Its only button is the
		  // negative one, which the shared listener handles by finishing the activity.
		  if(!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				AlertDialog isExit = new AlertDialog.Builder(Activity_Check_Quality.this).create();
				isExit.setTitle("提示");
				isExit.setCanceledOnTouchOutside(false);
				isExit.setCancelable(false);
				isExit.setMessage("GPS尚未开启，请先打开GPS再添加勘测报告基本信息");
				isExit.setButton(AlertDialog.BUTTON_NEGATIVE, "关闭",listener);
				isExit.show();
			}else{
			Log.v("jj", "开始定位");
			SharedPreferences sPreferences = DemoApplication.getInstance().getSp_Localtion();
		  	// Double.MIN_VALUE, turned into a string, is the default when a key is missing. If
		  	// either stored coordinate still equals that string, no location has been saved, so
		  	// the user only gets a toast and no stations are loaded.
		  	if(sPreferences.getString("latitude", Double.MIN_VALUE+"").equals(Double.MIN_VALUE+"")||sPreferences.getString("longitude", Double.MIN_VALUE+"").equals(Double.MIN_VALUE+"")){
				JToast.show(getApplicationContext(), "获取您当前位置失败！");
			}else{
				longtitude =sPreferences.getString("longitude", Double.MIN_VALUE+"");
				latitude =sPreferences.getString("latitude", Double.MIN_VALUE+"");
				address = sPreferences.getString("address", "");
				// GeoPoint takes microdegrees as ints. For example, a latitude of 31.234567 times
				// 1e6 is truncated to 31234567.
				GeoPoint latlng = new GeoPoint((int) (Double.parseDouble(latitude) * 1e6), (int) (Double.parseDouble(longtitude) * 1e6));
				// initGPS runs again each time the title is tapped, so the old location layer is
				// removed first to stop layers stacking up.
				if (myLocationOverlay != null) {
					mapView.getOverlays().remove(myLocationOverlay);
				}
				// 添加定位图层
				myLocationOverlay = new locationOverlay(mapView);
				LocationData locData = new LocationData();
				// 将位置源置为保存的当前位置
				locData.latitude = Double.parseDouble(latitude);
				locData.longitude = Double.parseDouble(longtitude);
				myLocationOverlay.setData(locData);
				mapView.getOverlays().add(myLocationOverlay);
					// 修改zoom
				mMapController.setZoom(18);
					// 修改位置
				mMapController.setCenter(latlng);
				//刷新地图
				mapView.refresh();
				// The nearby-station query is sent with the same string coordinates that were just
				// drawn.
				initNewWork_GengHuan();
			}
		}
	  }
	  /**
	   * 联网请求附近站点
	   */
	  private void initNewWork_GengHuan() {
			// The server picks stations near the given latitude and longitude for the project id
			// that came in the launching intent.
			String url = ProcessorHandler.HTTP
					+ "/iSite/phone4_0!getQualityChecking.action?key="+Config.KEY+"&pid="+getIntent().getStringExtra("projectID")+"&latitude="+latitude+"&longitude="+longtitude;
			get(url, new MyJsonResponseHandler(url,this, "utf-8") {
				@Override
				public void onExecute(JSONArray response) {
					super.onExecute(response);
					// The field is assigned before drawing, because initStationOverlay and the
					// chooser adapter both read jsonArray rather than the callback's parameter.
					jsonArray = response;
					initStationOverlay(jsonArray);
				}
			});
		}
	  	 /**
		   * 点击事件
		   */
		  @Override
		  public void onClick(View v) {
			  switch (v.getId()) {
			  case  R.id.left_ActionBar_Button://左上角返回
					finish();
					break;
					case R.id.title_LinearLayout://切换记录
						// This re-reads the location and queries stations again. Because isFirst
						// is false after the first non-empty result, the new list opens the
						// chooser dialog instead of selecting a station automatically.
						initGPS();
						break;
					case R.id.zijian_TextView://自检
						// An empty title means no station has been selected yet, so selectJson may
						// still be null.
						if(title_ActionBar.getText().toString().equals("")){
							JToast.show(getApplicationContext(), "请先选择站点");
							}else{
								try {
									// The server flag decides whether a new self-check report may
									// be created. The text "1" is passed as toType to the
									// self-check screen.
									if(selectJson.getBoolean("isCanCreateSelfCheck")){
										Intent intent = new Intent(this, Activity_CheckSelf.class);
										intent.putExtra("bid", selectJson.getString("stationID"));
										intent.putExtra("stationName", selectJson.getString("stationName"));
										intent.putExtra("toType", "1");
										startActivity(intent);
									}else{
										JToast.show(getApplicationContext(), "此站点已有自检报告，不可再建。");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									JToast.show(getApplicationContext(), "服务器返回数据异常");
								}
					  }
						break;
					case R.id.zhicha_TextView://质察
						if(title_ActionBar.getText().toString().equals("")){
							JToast.show(getApplicationContext(), "请先选择站点");
						}else{
							try {
							// If an audit is allowed, the audit form opens with the station and
							// the stored coordinates. Otherwise the rectifyInfo object decides
							// whether feedback is still owed.
							if(selectJson.getBoolean("isCanCreateAudit")){
								Intent intent = new Intent(this, Activity_AuditItemFillIn.class);
								intent.putExtra("stationID", selectJson.getString("stationID"));
								intent.putExtra("stationName", selectJson.getString("stationName"));
								intent.putExtra("latitude", latitude);
								intent.putExtra("longitude", longtitude);
								startActivity(intent);
							}else{
								// getJSONObject throws if rectifyInfo is absent, and the outer
								// catch turns that into a toast.
								final JSONObject rectifyInfo = selectJson.getJSONObject("rectifyInfo");
								if(rectifyInfo.getBoolean("isCanCreateAuditRectify")){
									AlertDialog.Builder builder = new AlertDialog.Builder(this);
									builder.setTitle("温馨提示");
									builder.setMessage("此站点已有质查报告，欠缺整改反馈报告，是否立即填写整改反馈报告？");
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											try {
												// Only after the user confirms is the audit's id
												// used to fetch the rectify items.
												initNetWork_RectifyModle(rectifyInfo.getInt("auditID"));
											} catch (JSONException e) {
												e.printStackTrace();
												JToast.show(getApplicationContext(), "服务器返回数据异常");
											}
										}
									
									});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.create().show();
								}else{
									JToast.show(getApplicationContext(), "此站点已有质查报告且已整改完成。");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							JToast.show(getApplicationContext(), "服务器返回数据异常");
						}
			}
						break;
					case R.id.paizhang_TextView://排障
						if(title_ActionBar.getText().toString().equals("")){
							JToast.show(getApplicationContext(), "请先选择站点");
						}else{
							try {
								// The fault-handling screen gets a bean holding only the station
								// id and name.
								BreakDownBean bean = new BreakDownBean();
								bean.setStationID(selectJson.getString("stationID"));
								bean.setStationName(selectJson.getString("stationName"));
								startActivity(new Intent(this, Activity_BreakDown.class).putExtra("bean", bean));
							} catch (JSONException e) {
								e.printStackTrace();
								JToast.show(getApplicationContext(), "服务器返回数据异常");
							}
						}
						break;
			  }
			}
	    /** 定位当前位置的自定义图层 */
	  	public class locationOverlay extends MyLocationOverlay {

	  		public locationOverlay(MapView mapView) {
	  			super(mapView);
	  		}

	  	}
	  	
	  	/**
	  	 * Holds the previous station layer so it can be removed only after its replacement has
	  	 * been fully built.
	  	 */
	  	private MyOverlay oldMOverlay;
		private MyOverlay stationOverlay;
		
		 public class MyOverlay extends ItemizedOverlay {

			 public MyOverlay(Drawable defaultMarker, MapView mapView) {
				 super(defaultMarker, mapView);
			 }
		 }
		 
		 
		 /**
		  * The markers are rebuilt on every response. Stations are then handled in one of three
		  * ways: the first non-empty result auto-selects entry 0, later results open the chooser,
		  * and an empty result offers to build a station. Both exceptions are caught here, so a
		  * bad coordinate skips the layer swap and the selection altogether.
		  */
		 protected void initStationOverlay(JSONArray stationArray) {
				try {
					// The current layer becomes the old one before a new layer replaces it, so the
					// removal below targets what is on screen now.
					oldMOverlay = stationOverlay;
					stationOverlay = new MyOverlay(getResources().getDrawable(R.drawable.yidongtabai),mapView);
					for (int i = 0; i < stationArray.length(); i++) {
						// Entries are read from the jsonArray field while the loop is bounded by
						// the parameter. These are the same array when the call comes from
						// initNewWork_GengHuan.
						double latitude = Double.parseDouble(jsonArray
								.getJSONObject(i).getString("latitude"));
						double longtitude = Double.parseDouble(jsonArray
								.getJSONObject(i).getString("longitude"));
						GeoPoint p1 = new GeoPoint((int) (latitude * 1E6),
								(int) (longtitude * 1E6));
						OverlayItem item1 = new OverlayItem(p1, "", "");
						item1.setMarker(getResources().getDrawable(R.drawable.yidongtabai));
						stationOverlay.addItem(item1);
					}
					// stationOverlay has just been created, so this test only matters for mapView.
					// The old layer is removed only if it is still attached.
					if (stationOverlay != null && mapView != null) {
						if (mapView.getOverlays().contains(oldMOverlay)) {
							mapView.getOverlays().remove(oldMOverlay);
							System.out.println("有旧的站点图层");
						}
						mapView.getOverlays().add(stationOverlay);
					}
					mapView.refresh();
					if(stationArray!=null&&stationArray.length()!=0){
						// Only the first non-empty list auto-selects. After that the user has to
						// choose from the dialog.
						if(isFirst){
							selectJson = stationArray.getJSONObject(0);
							title_ActionBar.setText(stationArray.getJSONObject(0).getString("stationName"));
							initNetWork();
							isFirst = false;
						}else{
							selectStation(stationArray);
						}
					}else{
						// An empty list leads to a prompt that offers to open the station-building
						// screen.
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("温馨提示");
						builder.setMessage("您附近一公里无站点，是否立即建站？");
						builder.setPositiveButton("建站", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(Activity_Check_Quality.this, Activity_BuildStation.class);
								startActivity(intent);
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
				} catch (NumberFormatException e) {
					JToast.show(getApplicationContext(), "数字格式异常");
				} catch (JSONException e) {
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
		 
		 /* search -->选择站点 */
		private void selectStation(final JSONArray jsonArray) {
		View sViewDindan1 = LayoutInflater.from(Activity_Check_Quality.this).inflate(R.layout.to_station_record_listview, null);// 填充ListView布局
		ListView station_type_ListView = (ListView) sViewDindan1.findViewById(R.id.listview_shangzhanjilu);
			TextView title_TextView = (TextView) sViewDindan1.findViewById(R.id.title_TextView);//标题上站记录改成选择站点
			title_TextView.setText("切换自检站点");
			// The dialog uses a custom style. The content view has to be set before show is
			// called, or the layout is not used.
			final Dialog dialogDindan1 = new Dialog(Activity_Check_Quality.this,R.style.dialog);
		Adapter_Stations adapterDindan1 = new Adapter_Stations(dialogDindan1);
		station_type_ListView.setAdapter(adapterDindan1);
		dialogDindan1.setContentView(sViewDindan1);// 自定义布局应该在这里添加，要在dialog.show()的前面
		station_type_ListView.setCacheColorHint(0);
		Window dialogWindow = dialogDindan1.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogDindan1.setCancelable(true);
		dialogDindan1.setCanceledOnTouchOutside(true);
		// With CENTER gravity, x and y are offsets from the centre, so the dialog sits 10 dp lower
		// than centre.
		lp.x = 0;
		// x对应的是Gravity.CENTER_HORIZONTAL
		lp.y = ImageUtils.dip2px(Activity_Check_Quality.this, 10); // y对应的是Gravity.CENTER_VERTICAL
		// 对话框宽度取屏幕宽度减去40像素
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The width is the raw screen width in pixels minus 40 pixels. For example, 1080 gives
		// 1040. The height read above is not used.
		lp.width = width - 40;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		station_type_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				try {
					// The list position maps directly to the array index because the adapter
					// counts and renders the jsonArray field, which holds this same array.
					selectJson = jsonArray.getJSONObject(position);
					title_ActionBar.setText(selectJson.getString("stationName"));
					initNetWork();
					dialogDindan1.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}});
		dialogDindan1.show();
	}
		
		/**
		   * 主页面列表数据适配
		   */
		  class Adapter_Records extends BaseAdapter {
			  private  JSONArray jsonArray;
			  public Adapter_Records(JSONArray jsonArray2) {
				  this.jsonArray = jsonArray2;
			}

			  @Override
			public int getCount() {
				// A null array gives an empty list instead of an exception.
				return jsonArray!=null?jsonArray.length():0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View v, ViewGroup parent) {
				LayoutInflater	mInflater = Activity_Check_Quality.this.getLayoutInflater();
					// A new row is inflated on every call and the recycled view is ignored, so
					// each bind starts from a fresh layout.
					v = LayoutInflater.from(Activity_Check_Quality.this).inflate(R.layout.item_records, null);
					ImageView icon_ImageView = (ImageView) v.findViewById(R.id.icon_ImageView);
					TextView time_TextView = (TextView) v.findViewById(R.id.time_TextView);
					TextView type_TextView = (TextView) v.findViewById(R.id.type_TextView);
					TextView content_TextView = (TextView) v.findViewById(R.id.content_TextView);
					// Only the first record gets the blue icon and blue type text. Every other row
					// is grey.
					if(position == 0){
						icon_ImageView.setImageResource(R.drawable.tuotuo);
						type_TextView.setTextColor(Color.parseColor("#3B95FF"));
					}else{
						icon_ImageView.setImageResource(R.drawable.huise);
						type_TextView.setTextColor(Color.parseColor("#6F6F70"));
					}
					try {
						// If any of the three fields is missing, a toast is shown, and fields set
						// before the missing one keep their values.
						time_TextView.setText(jsonArray.getJSONObject(position).getString("time"));
						type_TextView.setText(jsonArray.getJSONObject(position).getString("type"));
						content_TextView.setText(jsonArray.getJSONObject(position).getString("content"));
					} catch (JSONException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					}
					
					return v;
			}
			  
		  }
		  
		  
		  
	   /**
	     * 定制选择站点列表适配
	     */
	    class Adapter_Stations extends BaseAdapter{
	    	Dialog dialog1;
		    
		public Adapter_Stations(Dialog dialogDindan1) {
		    dialog1=dialogDindan1;
				
			}

			@Override
		public int getCount() {
				// The count is taken from the activity's station field and not from anything
				// passed to this adapter.
				return jsonArray!=null?jsonArray.length():0;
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
		    public View getView(int position, View v, ViewGroup parent) {
		    	v = LayoutInflater.from(Activity_Check_Quality.this).inflate(R.layout.spinner_testcolor_qiandao, null);
		    	TextView distance_TextView =(TextView) v.findViewById(R.id.distance_TextView);
		    	TextView stationName_TextView =(TextView) v.findViewById(R.id.stationName_TextView);
		    	v.setBackgroundResource(R.drawable.selector_click_two);
				try {
					stationName_TextView.setText(jsonArray.getJSONObject(position).getString("stationName"));
					// Distance is optional. When it is null, the text view keeps its layout
					// default.
					if(!jsonArray.getJSONObject(position).isNull("distance"))
					distance_TextView.setText(jsonArray.getJSONObject(position).getString("distance"));
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
					
		    	return v;
		    }    
		}
		/**
		 * DAO for the local rectify parent rows. It is opened in onCreate and shared by the draft
		 * query, creation and deletion.
		 */
		private Dao<RectifyParentBean, Integer> dao_rectify;
	    /**
		 * 初始化整改反馈报告
		 */
		protected void initNetWork_RectifyModle(int AuditID) {
			
			// Fetches the rectify item groups for one audit id.
			String url = ProcessorHandler.HTTP
					+ "/iSite/phone3_75!getAuditRectifyInfo.action?key="
					+Config.KEY+"&aid="+AuditID;

			// Stored before the request so that getCreateNewRectify, which runs later, can stamp
			// child rows with it.
			this.AuditID = AuditID;
			HttpUtil.get(url, new MyJsonResponseHandler(url,this,
					"utf-8") {
	
				// 请求联网失败后回调这个方法：告诉用户连接服务端失败。
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// A network failure only shows a toast. The activity stays open and nothing is
					// written to the database.
					super.onFailure(statusCode, headers, responseBody, error);
					JToast.show(getApplicationContext(), "连接服务器失败，请稍后重试···");
				}
	
				@Override
				public void onExecute(JSONArray response) {
					super.onExecute(response);
					
					try {
						// Saved so that getCreateNewRectify can read the same array, even when it
						// is called later from the dialog's button.
						Activity_Check_Quality.this.response = response;
						// Local drafts are matched by station id only, and only the first match is
						// used.
						List<RectifyParentBean> oldData=dao_rectify.queryBuilder().where().eq("stationID",selectJson.getString("stationID")+"").query();
						if(oldData.size()>0){
							// A saved draft opens directly with type 1. An unsaved draft makes the
							// user choose between restore and redo. When there is no draft, a new
							// one is created and opened with type 3. Each path that opens the step
							// screen also finishes this activity.
							if(oldData.get(0).isSave()){
								//跳转继续填写未填完的相同站点的报告详情页面
								startActivity(getIntentToRectify(oldData.get(0), 1));

								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								finish();
							}else{
								initDialog_UnSaveRectifyData(oldData, dao_rectify,response.toString());
							}
						}else{
							//跳转进入新的整改反馈填写页面
							RectifyParentBean newBean = getCreateNewRectify();
							// A null result means creation failed and a toast was already shown,
							// so the activity stays open.
							if (newBean == null) {
								return;
							}
							startActivity(getIntentToRectify(newBean, 3));
							
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					} catch (SQLException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "数据库初始化失败");
					}
				}
			});
		}
		/**
		 * 创建一个新的整改反馈对象
		 */
		protected RectifyParentBean getCreateNewRectify() {
			// If a JSON or database error occurs, a toast is shown and null is returned.
			RectifyParentBean bean = null;
			// Builds the parent row, reads it back to get its database id, and then writes one
			// child row for each item in each group of the response. On any JSON or SQL error it
			// shows a toast and returns null, but rows already written are kept.
			try {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				// The time column holds only the day, and it is later used to find the new row
				// again.
				String date = simpleDateFormat.format(new Date());

				// bean保存json字符串
				/* 1.初始化本地数据库对象 */
				 bean = new RectifyParentBean();
				bean.setJson(response.toString());
				System.out.println("response"+response);
				bean.setStationID(selectJson.getString("stationID")+ "");
				// The first group is stored on its own. An empty response throws here, so null is
				// returned before anything is saved.
				bean.setJsonObject(response.getJSONObject(0).toString());
				bean.setStationName(selectJson.getString("stationName"));
				bean.setUserID(Config.usercode);
				bean.setTime(date);
				bean.setUpload(false);
				bean.setSave(false);

				/* 2.保存数据 */
				dao_rectify.create(bean);
				// The row is read back to get its generated id. It is matched by user, station and
				// day, and the first match is taken, so several rows on the same day resolve to
				// the first one returned.
				bean = dao_rectify.queryBuilder().where().eq("userID", Config.usercode).and().eq("stationID", selectJson.getString("stationID")+ "").and().eq("time", date).query().get(0);
					// 接下来处理images
					// 处理子表
					Dao<RectifyChildbean, Integer> dao = app.getInstance().dataHelper_Rectify.getDao(RectifyChildbean.class);
					// For example, two groups holding three and two items give five child rows,
					// all with the same parent id.
					for (int i = 0; i < response.length(); i++) {
						for (int j = 0; j < response.getJSONObject(i).getJSONArray("item").length(); j++) {
							RectifyChildbean childbean = new RectifyChildbean();
							childbean.setAuditID(AuditID);
							JSONObject jsonObject = response.getJSONObject(i).getJSONArray("item").getJSONObject(j);
							JSONArray image = jsonObject.getJSONArray("image");
							String http = ProcessorHandler.HTTP+"/iSite/";
	
							// 添加可能会有的一张以上的图片(加在这里的原因是有可能没有一张照片)
							for (int k = 0; k < image.length(); k++) {
								// Image types 1 to 4 fill slots 1 to 4. Types 1 and 2 get the
								// server base prefixed, and an empty URL leaves those slots unset.
								// Types 3 and 4 are stored as they arrive. Any other type is
								// ignored, and a later image of the same type overwrites the
								// earlier one.
								switch (image.getJSONObject(k).getInt("type")) {
									case 1:
										if (!image.getJSONObject(k).getString("imageURL").equals("")) {
											childbean.setImageURL(http+ image.getJSONObject(k).getString("imageURL"));
										}
										childbean.setRemark1(image.getJSONObject(k).getString("remark"));
										break;
									case 2:
										if (!image.getJSONObject(k).getString("imageURL").equals("")) {
											childbean.setImageURL2(http+ image.getJSONObject(k).getString("imageURL"));
										}
										childbean.setRemark2(image.getJSONObject(k).getString("remark"));
										break;
									case 3:
										childbean.setImageURL3( image
												.getJSONObject(k).getString(		"imageURL"));
										childbean.setRemark3(image.getJSONObject(k).getString("remark"));
										break;
									case 4:
										childbean.setImageURL4( image
												.getJSONObject(k).getString(		"imageURL"));
										childbean.setRemark4(image.getJSONObject(k).getString("remark"));
										break;
								}
							}
							// The parent id links the child to the row read back above, and it is
							// what the redo path uses to delete children.
							childbean.setParentID(bean.getId());
							childbean.setStepID(jsonObject.getInt("itemID"));
							// Every slot starts out as not uploaded.
							childbean.setUpload(false);
							childbean.setUpload2(false);
							childbean.setUpload3(false);
							childbean.setUpload4(false);
							// The upload ID comes from the first image, when there is one.
							if (image.length() > 0) {
								childbean.setUploadID(image.getJSONObject(0).getInt(	"imageID"));
							}
							// Each child is written as soon as it is built, so a later failure
							// leaves the earlier children in the database.
							dao.create(childbean);
						}
					}
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
				return null;
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "初始化数据库失败");
				return null;
			}
			return bean;
		}
		
		/**
		 * The type tells the step screen how it was reached: 1 continues a saved draft, 2 restores
		 * an unsaved one, and 3 starts a new one.
		 */
		private Intent getIntentToRectify(RectifyParentBean bean,int type){
			Intent intent = new Intent(Activity_Check_Quality.this,
					Activity_RectifyStepSelect.class);
			intent.putExtra("bean", bean);
			intent.putExtra("type", type);
			return intent;
		}
		/*整改反馈orm保存未上传的数据*/
		protected void initDialog_UnSaveRectifyData(final List<RectifyParentBean> oldData,final Dao<RectifyParentBean,Integer> dao,String json) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage("系统检测到该站点在您手机上有未保存的整改反馈数据，是否恢复上次填写的数据？");
			// The dialog cannot be cancelled, so the user has to choose between restore and redo.
			builder.setCancelable(false);
			builder.setPositiveButton("恢复数据", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					//跳转进入原本填写的整改报告中
						startActivity(getIntentToRectify(oldData.get(0), 2));

						// Restoring opens the first matching draft with type 2 and closes this
						// screen.
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						finish();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("重新填写", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// All matching parent rows are deleted together with their children.
						dao.delete(oldData);
						// The parents are deleted first. Their ids are still held on the objects,
						// so their children can still be found by parentID afterwards.
						Dao<RectifyChildbean, Integer> dao2 = DemoApplication.getInstance().dataHelper_Rectify
								.getDao(RectifyChildbean.class);
						for (RectifyParentBean old : oldData) {
							List<RectifyChildbean> list = dao2.queryBuilder().where().eq("parentID", old.getId()).query();
							//删除该整改记录下的子项数据
							dao2.delete(list);
						}
						
						
						// A fresh draft is built from the saved response. If that fails, the
						// dialog closes and this screen stays open.
						RectifyParentBean newBean = getCreateNewRectify();
						if (newBean == null) {
							dialog.dismiss();
							return;
						}
						startActivity(getIntentToRectify(newBean, 3));

						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						finish();
					} catch (SQLException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "删除数据失败");
					}
					// The dialog is also dismissed here after a successful open or a delete error.
					// Dismissing twice in the null path has no further effect.
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		
		/**
		 * Shared button handler for the GPS dialog. The negative button closes this screen, and a
		 * positive button would open the security settings.
		 */
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE: // "关闭"按钮退出页面
					finish();
					break;
				case DialogInterface.BUTTON_POSITIVE: // 打开系统设置
					Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
					startActivityForResult(intent, 0);
					break;
				default:
					break;
				}
			}
		};
		


}
