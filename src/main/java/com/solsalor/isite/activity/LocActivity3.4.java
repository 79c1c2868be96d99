package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.StationRequestBean;
import com.bradara.isite.moudle.search.Activity_Search;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.R;
import java.util.ArrayList;
import java.util.List;

// Map screen: binds widgets, attaches click and text listeners, area selection and station search.
@SuppressLint("NewApi")
public class LocActivity3 extends BaseActivity implements SensorEventListener,
		OnClickListener {
	
	// 地图相关
	MapView mMapView = null;
	/**
	 * Static, so the value is shared by every instance of this screen.
	 */
	private static boolean flag_showPop = false;
	// 布局里的控件

	private ListView listViewDindan;

	ImageView zhandian_tupian_ImageView;
	private TextView zhanming_TextView;
	private TextView zhanhao_TextView;
	private TextView zhanzhi_TextView;

	private Button nav_delete_Button;

	private String search_Key = "";// 搜索关键字

	private List<StationRequestBean> stationInfos_for_search;

	public List<String> quyuId_List = new ArrayList<String>();
	public int quyuId = 0;
	public String quyu = "";

	private List<String> stationnames;// 搜索结果
	private TextView search_station_EditText;
	private ListView search_station_ListView;
	private int index1;
	private double latitude;
	private double longitude;
	private ImageButton search_start_ImageButton, change_area_ImageButton;
	private Button loginout_Button;
	private Button btn_more_new;
	private LinearLayout group;
	private LinearLayout about_us;
	private RelativeLayout top;
	private LinearLayout not_submit;
	private LinearLayout nominate;
	private ImageView location;
	boolean isWaiting = false;
	private TextView qd_TextView;
	private TextView my_TextView;
	private ImageView qd_ImageView;
	private ImageView my_ImageView;
	private LinearLayout qd_LinearLayout;
	private LinearLayout my_LineearLayout;
	private LinearLayout pop_layout_loc;
	private boolean flag_zoom_max = false;
	private TextView area_Info_TextView = null;
	private View viewCache = null;
	private List<StationRequestBean> stationInfos_List = null;
	public List<String> quyu_List = new ArrayList<String>();
	private AlertDialog dialogDindan;
	private ImageView bg_h_ImageView, my_h_ImageView, zj_h_ImageView;
	private LinearLayout qiandao_LinearLayout, baogao_LinearLayout,
	zhijian_LinearLayout, fenxiang_LinearLayout, quzhe_LinearLayout,
	bg_LinearLayout, zj_LinearLayout,stationInfo_LinearLayout;
	private ImageView zoomin_ImageView, zoomout_ImageView;

	private OnClickListener areaListener;
	static LocActivity3 locActivity3;

	locationOverlay myLocationOverlay = null;
	locationOverlay myOldLocationOverlay = null;
	private boolean shuaxinditu = false;
	private String temp_search = "";
	private String temp_search_id = "";
	boolean flag_overlay = true;
	String temp = "";
	boolean flag_group = false;
	private String pid = "";
	private String pname = "";
	boolean first = true;
	/**
	 * Created on the activity's thread, so background threads post message codes here instead of
	 * touching views. Every message goes through handlerMehtod first; 1001 also clears overlays
	 * afterwards.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handlerMehtod(msg);
			if (msg.what == 1001) {
				clearOverlay(null);
			}
		}
	};
	private boolean flag_free_zoom = false;
	private boolean isNavigation = false;
	protected boolean flag_mOverlay = true;
	private boolean flag_searching = false;
	private int i = 0;

	/**
	 * Subclass of the map library's MyLocationOverlay. The location button keeps at most one
	 * instance on the map.
	 */
	public class locationOverlay extends MyLocationOverlay {
		public locationOverlay(MapView mapView) {
			super(mapView);
		}
	}

	/**
	 * Binds widgets from the given root view and attaches every listener. findViewById results are
	 * used without null checks, so the view must contain every id used here.
	 */
	public void initView(View view) {
		// 配置底部点击事件图标
		zj_h_ImageView = (ImageView) view.findViewById(R.id.zj_h_ImageView);
		my_h_ImageView = (ImageView) view.findViewById(R.id.my_h_ImageView);
		qiandao_LinearLayout = (LinearLayout) view
				.findViewById(R.id.qiandao_LinearLayout);
		baogao_LinearLayout = (LinearLayout) view
				.findViewById(R.id.baogao_LinearLayout);
		zhijian_LinearLayout = (LinearLayout) view
				.findViewById(R.id.zhijian_LinearLayout);
		quzhe_LinearLayout = (LinearLayout) view
				.findViewById(R.id.quzhe_LinearLayout);

		fenxiang_LinearLayout = (LinearLayout) view
				.findViewById(R.id.fenxiang_LinearLayout);
		qiandao_LinearLayout.setOnClickListener(this);
		baogao_LinearLayout.setOnClickListener(this);
		zhijian_LinearLayout.setOnClickListener(this);
		quzhe_LinearLayout.setOnClickListener(this);
		fenxiang_LinearLayout.setOnClickListener(this);
		stationInfo_LinearLayout=(LinearLayout ) view
				.findViewById(R.id.stationInfo_LinearLayout);
		stationInfo_LinearLayout.setOnClickListener(this);
		bg_h_ImageView = (ImageView) view.findViewById(R.id.bg_h_ImageView);
		bg_LinearLayout = (LinearLayout) view.findViewById(R.id.bg_LinearLayout);
		zj_LinearLayout = (LinearLayout) view.findViewById(R.id.zj_LinearLayout);

		bg_LinearLayout.setOnClickListener(this);
		zj_LinearLayout.setOnClickListener(this);
		mMapView = (MapView) view.findViewById(R.id.bmapsView);
		nav_delete_Button=(Button) view.findViewById(R.id.nav_delete_Button);
		search_station_ListView = (ListView) view
				.findViewById(R.id.search_station_ListView);
		area_Info_TextView = (TextView) view
				.findViewById(R.id.area_Info_TextView);
		area_Info_TextView.setText(pname);// 设置区域信息
		search_station_ListView.setVisibility(View.GONE);

		location = (ImageView) view.findViewById(R.id.toLocation_ImageView);

		zhandian_tupian_ImageView = (ImageView) view
				.findViewById(R.id.zhandian_tupian_ImageView);

		qd_TextView = (TextView) view.findViewById(R.id.qd_TextView);
		my_TextView = (TextView) view.findViewById(R.id.my_TextView);
		qd_ImageView = (ImageView) view.findViewById(R.id.qd_ImageView);
		my_ImageView = (ImageView) view.findViewById(R.id.my_ImageView);
		qd_LinearLayout = (LinearLayout) view.findViewById(R.id.qd_LinearLayout);
		my_LineearLayout = (LinearLayout) view
				.findViewById(R.id.my_LineearLayout);
		pop_layout_loc = (LinearLayout) view.findViewById(R.id.pop_layout_loc);
		zhanming_TextView = (TextView) view
				.findViewById(R.id.zhandianmingcheng_TextView);
		zhanhao_TextView = (TextView) view.findViewById(R.id.zhanhao_TextView);
		zhanzhi_TextView = (TextView) view.findViewById(R.id.zhanzhi_TextView);

		zoomin_ImageView = (ImageView) view.findViewById(R.id.zoomin_ImageView);
		zoomout_ImageView = (ImageView) view
				.findViewById(R.id.zoomout_ImageView);

		search_start_ImageButton = (ImageButton) view
				.findViewById(R.id.search_start_ImageButton);
		change_area_ImageButton = (ImageButton) view
				.findViewById(R.id.change_area_ImageButton);
		search_station_EditText = (TextView) view
				.findViewById(R.id.search_station_EditText);
		search_station_EditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Request code 500 identifies the result from Activity_Search. The current project
				// id and name go along as extras.
				Intent intent = new Intent(locActivity3,
						Activity_Search.class);
				intent.putExtra("projectID", pid);
				System.out.println("项目id是  " + pid);
				intent.putExtra("projectName", pname);
				LocActivity3.this.startActivityForResult(intent, 500);

			} // 搜索框的

		});
		btn_more_new = (Button) view.findViewById(R.id.btn_more_new);
		group = (LinearLayout) view.findViewById(R.id.group);
		not_submit = (LinearLayout) view.findViewById(R.id.not_submit);
		about_us = (LinearLayout) view.findViewById(R.id.about_us);
		nominate = (LinearLayout) view.findViewById(R.id.nominate);
		loginout_Button = (Button) view.findViewById(R.id.btn_loginout);
		top = (RelativeLayout) view.findViewById(R.id.top);
		setListViewListener();
		qd_LinearLayout.setOnClickListener(this);
		my_LineearLayout.setOnClickListener(this);
		search_station_EditText
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

						// Both result lists are replaced on every edit, so results from an earlier
						// key are dropped before the new lookup fills them.
						stationnames = new ArrayList<String>();
						stationInfos_for_search = new ArrayList<StationRequestBean>();
						search_Key = s.toString();
						// A non-empty key equal to the station last picked from the list
						// (temp_search) sends 16 instead of starting another lookup.
						if (!search_Key.equals("") && !temp_search.equals("")
								&& search_Key.equals(temp_search)) {
							handler.sendEmptyMessage(16);
						} else if(search_Key.equals("")){
							Log.v("jj", "关键字为空，隐藏");
							handler.sendEmptyMessage(16);
						} else{
							// Snapshot of the key for the delayed thread, because search_Key keeps
							// changing while that thread sleeps.
							final String temp = search_Key;
							// While isWaiting is true, no new lookup thread is started, so typing
							// during the one-second pause does not queue more requests. The flag
							// is cleared only after dorequest50stationBySearchKey returns.
							if (!isWaiting) {
								new Thread() {
									@Override
									public void run() {
										String key = temp;
										isWaiting = true;
										try {
											Thread.currentThread();
											Thread.sleep(1000);// 阻塞1s
										} catch (InterruptedException e) {

											e.printStackTrace();
										}
										if (key.equals(temp)) {
											dorequest50stationBySearchKey();
											isWaiting = false;
										} else if(key.equals("")){
											handler.sendEmptyMessage(16);
										}
									}

								}.start();

							}
						}
					}
				});

		zoomin_ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// testPxToGeo is called after each zoom change from these buttons.
				mMapView.getController().zoomIn();

				testPxToGeo();
			}
		});
		zoomout_ImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMapView.getController().zoomOut();
				testPxToGeo();
			}
		});

		loginout_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(LocActivity3.this)
						.setIcon(R.drawable.alert)
						.setTitle(R.string.suretologout)
						.setPositiveButton(R.string.sure,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										logoting();
										dialog.dismiss();
									}
								})
						.setNegativeButton(R.string.cancle,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			}

		});
		location.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearOverlay(null);
				isNavigation = false;
				flag_zoom_max = true;
				flag_mOverlay = true;
				
				SharedPreferences sp = DemoApplication.getInstance()
						.getSp_Localtion();
				// Coordinates are stored as strings. The text of Double.MIN_VALUE is the default
				// for a missing key, so a match on either coordinate means no position was saved.
				if (sp.getString("latitude", Double.MIN_VALUE + "").equals(
						Double.MIN_VALUE + "")
						|| sp.getString("longitude", Double.MIN_VALUE + "")
								.equals(Double.MIN_VALUE + "")) {
					JToast.show(getApplicationContext(), "定位失败");
				} else {
					// The "1" defaults are never used here, because both keys were found above.
					double latitude = Double.parseDouble(sp.getString(
							"latitude", "1"));// 纬度
					double longitude = Double.parseDouble(sp.getString(
							"longitude", "1"));// 经度
					// GeoPoint takes integer microdegrees, so 39.915 becomes 39915000. The int
					// cast truncates toward zero.
					GeoPoint mGeoPoint = new GeoPoint((int) (latitude * 1E6),
							(int) (longitude * 1E6));
					myLocationOverlay = new locationOverlay(mMapView);
					LocationData locData = new LocationData();
					locData.latitude = latitude;
					locData.longitude = longitude;
					myLocationOverlay.setData(locData);
					// The previous overlay is removed before the new one is added, so repeated
					// taps leave only one location layer on the map.
					if(myOldLocationOverlay!=null&&mMapView.getOverlays().contains(myOldLocationOverlay)){
						mMapView.getOverlays().remove(
								myOldLocationOverlay);
						Log.v("jj","已有定位图层");
					}
					mMapView.getOverlays().add(myLocationOverlay);
					myOldLocationOverlay = myLocationOverlay;
					myLocationOverlay.enableCompass();
					mMapView.getController().animateTo(mGeoPoint);
					System.out.println("中心点为：" + mGeoPoint.toString());

					initOverlay();
				}
			}
		});

		// The listener is kept in areaListener so that tapping the area text opens the same
		// dialog.
		change_area_ImageButton.setOnClickListener(areaListener=new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(16);
				InputMethodManager imm = (InputMethodManager) LocActivity3.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						LocActivity3.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				View sViewDindan = (View) LayoutInflater.from(
						LocActivity3.this).inflate(R.layout.isite_quyu, null);// 为了获取这个布局;
				handler.sendEmptyMessage(200);	
				listViewDindan = (ListView) sViewDindan
						.findViewById(R.id.listView1);
				dialogDindan = new AlertDialog.Builder(LocActivity3.this)
						.setView(sViewDindan).create();
				listViewDindan
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								clearRouteOverlayAndStopNav();
								clearOverlay(null);
								stationnames = new ArrayList<String>();

								stationInfos_List = new ArrayList<StationRequestBean>();

								// quyuId_List and quyu_List are parallel: one position gives the
								// id and name of the same area. parseInt throws
								// NumberFormatException for a non-numeric id.
								quyuId = Integer.parseInt(quyuId_List
										.get(position));
								quyu = quyu_List.get(position);
								pid=quyuId_List.get(position);
								pname=quyu_List.get(position);
								Config.select_area=quyu_List.get(position);//保存要设置的地区
								System.out.println("区域ID:" + quyuId + "区域名称"
										+ quyu);
								// The chosen area is written to the "quyu" preferences. commit
								// writes it before the messages below are sent.
								SharedPreferences sp = getSharedPreferences(
										"quyu", MODE_PRIVATE);
								Editor editor = sp.edit();
								editor.putInt("quyuId", quyuId);
								editor.putString("quyu", quyu);
								editor.commit();
								handler.sendEmptyMessage(780);			
								flag_free_zoom = false;
								first = true;// 为了清理覆盖物
								stationnames = new ArrayList<String>();

								stationInfos_List = new ArrayList<StationRequestBean>();

								quyuId = Integer.parseInt(quyuId_List
										.get(position));
								quyu = quyu_List.get(position);
								pid=quyuId_List.get(position);
								pname=quyu_List.get(position);
								Config.select_area=quyu_List.get(position);//保存要设置的地区
								System.out.println("区域ID:" + quyuId + "区域名称"
										+ quyu);
								handler.sendEmptyMessage(780);			
								flag_free_zoom = false;
								first = true;// 为了清理覆盖物
								
								// Message 6 is queued before 5. Both are handled after this click
								// returns, so they run after the dialog is dismissed.
								handler.sendEmptyMessage(6);

								handler.sendEmptyMessage(5);

								dialogDindan.dismiss();

							}

						});
				dialogDindan.show();
			}
		});
		area_Info_TextView.setOnClickListener(areaListener);
		search_start_ImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toSearchStation();
			}
		});
//		do更多选项的响应
		btn_more_new.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMapView.removeView(viewCache);
			}
		});

		not_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		about_us.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LocActivity3.this,
						AboutActivity.class);// 关于
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				// The more-options group is hidden and flag_group reset when the about screen
				// opens, so the group is closed on return.
				group.setVisibility(View.GONE);
				flag_group = false;
			}
		});//关于
		nominate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		nav_delete_Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearRouteOverlayAndStopNav();
			}
		});

	}

	private void toSearchStation() {
		// 19 is sent before the worker starts, so it is handled before 20, 21 or 22 from that
		// worker.
		handler.sendEmptyMessage(19);
		new Thread() {
			
			@Override
			public void run() {
				// When flag_overlay is false, only 21 is sent and no search flags change.
				if (flag_overlay) {
					if (search_station_EditText.getText().equals("")) {
						handler.sendEmptyMessage(22);
					} else {
						handler.sendEmptyMessage(20);
						// These flags are set before message 5 is sent, so its handling sees them.
						flag_zoom_max = true;
						flag_showPop = true;
						flag_searching=true;
						handler.sendEmptyMessage(5);
						shuaxinditu=true;
					}
				} else {
					handler.sendEmptyMessage(21);
				}
			}
		}.start();
	}

	private void setListViewListener() {
		search_station_ListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (stationInfos_for_search != null) {
					for (int i = 0; i < stationInfos_for_search.size(); i++) {
						Log.v("jj", "stationInfos_for_search :"
								+ stationInfos_for_search.get(i));
					}
					// index1 keeps the tapped row position.
					index1 = arg2;
					// A row position past the end of the current result list returns here without
					// sending 777 or starting a search.
					try {
						temp_search = stationInfos_for_search.get(arg2)
								.getName();
						temp_search_id = stationInfos_for_search.get(arg2)
								.getId();
					} catch (IndexOutOfBoundsException e) {
						return;
					}
					Log.v("jj", "选择：" + temp_search);
					// Coordinates arrive as strings. parseDouble throws on a null or non-numeric
					// value.
					latitude = Double.parseDouble(stationInfos_for_search
							.get(arg2).getLatitude());
					longitude = Double.parseDouble(stationInfos_for_search
							.get(arg2).getLongitude());
				}
				// When stationInfos_for_search is null, 777 and the search still run with the
				// latitude and longitude from an earlier selection.
				handler.sendEmptyMessage(777);
				toSearchStation();

			}
		});
	}
	
}
