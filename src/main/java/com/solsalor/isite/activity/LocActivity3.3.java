package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jj.tool.io.JLog;
import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.LocationBean;
import com.bradara.isite.domain.StationRequestBean;
import com.bradara.isite.location.MyLocationListener;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.utils.Constacts;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen that locates the user, draws station overlays, searches stations and opens
 * navigation. All UI updates arrive as Message codes through handler, so each code below must be
 * sent only from code that expects its effect.
 */
@SuppressLint("NewApi")
public class LocActivity3 extends BaseActivity implements SensorEventListener,
		View.OnClickListener {
	static LocActivity3 locActivity3;
	private ImageView my_h_ImageView;
	private ImageView zj_h_ImageView;
	private ImageView bg_h_ImageView;

	locationOverlay myLocationOverlay = null;

	private int notSubmitReportCount = 0; // 未提交报告的数量
	private RelativeLayout top;
	private ImageView fullscreen_ImageView;
	private TextView search_station_EditText;
	private ListView search_station_ListView;
	boolean flag_xianshi = false;
	private List<String> stationnames;
	private BaseAdapter adapter;
	private LocationBean locationBean;
	private boolean flag_zoom_max = false;
	private TextView area_Info_TextView = null;
	private List<StationRequestBean> stationInfos_List = null;
	public List<String> quyu_List = new ArrayList<String>();
	private JProgressDialog progressDialog;

	BMapManager mBMapMan = null;
	MapView mMapView = null;
	MapController mMapController = null;
	private String stationName;
	private String pid = "";
	private String pname = "";
	private double latitude;
	private double longitude;

	/**
	 * Handles every message code in one pass. Each branch checks what independently, so a message
	 * runs exactly one branch, and 1001 is handled in handler itself.
	 */
	public void handlerMehtod(Message msg) {
		// 666 is a location fix. Outside navigation, one fix is enough, so the client is stopped
		// after it.
		if (msg.what == 666) {
			locationBean = ((MyLocationListener) myListener).getLoactionBean();
			System.out.println(locationBean.toString());
			Log.v("jj", "定位成功，locationBean is" + locationBean);
			if (!isNavigation) {
				if (myLocationOverlay != null) {
					myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
					mMapController.setOverlooking(-1);
				}
				mLocationClient.stop();
			}
			// Navigation case: latitudei and longitudei must hold numeric strings here, or
			// parseDouble throws.
			if (isNavigation) {
				if (this != null && !this.isFinishing()) {
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				}
				Log.v("jj", latitudei);
				// GeoPoint takes microdegrees as ints, e.g. 31.868414 * 1e6 = 31868414. The cast
				// truncates toward zero.
				endPoint = new GeoPoint((int) (Double.parseDouble(latitudei) * 1e6),
						(int) (Double.parseDouble(longitudei) * 1e6));
				Intent intent = new Intent(LocActivity3.this,
						NavigateSelectActivity.class);
				// Start coordinates go out as decimal strings, end coordinates as int
				// microdegrees. The receiver must read each in its own format.
				intent.putExtra("startLatitude", locationBean.getLatitude() + "");
				JLog.i("locationBean.getLatitude() is " + locationBean.getLatitude());
				intent.putExtra("startLongtitude", locationBean.getLongitude() + "");
				intent.putExtra("endLatitude",
						(int) (Double.parseDouble(latitudei) * 1e6));
				intent.putExtra("endLongtitude",
						(int) (Double.parseDouble(longitudei) * 1e6));
				intent.putExtra("endStationName", stationName);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				// Cleared so later fixes only recenter the map instead of opening navigation
				// again.
				isNavigation = false;
			}
			Log.v("jj", "定位成功");
			GeoPoint point = new GeoPoint(
					(int) (locationBean.getLatitude() * 1e6),
					(int) (locationBean.getLongitude() * 1e6));
			mMapView.getController().animateTo(point);
			System.out.println("移动到定位点");
			// Zoom 15 when flag_zoom_max is set, otherwise 13. The same rule applies in branch 5.
			if (flag_zoom_max) {
				if (mMapController != null) {
					mMapController.setZoom(15);
				}
			} else {
				if (mMapController != null) {
					mMapController.setZoom(13);
				}
			}
			setNewLocation();
			// Overlays are redrawn through message 9 after the new location is set.
			handler.sendEmptyMessage(9);
		}
		if (msg.what == 1) {
			startLocation();
		}
		if (msg.what == 2) {
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
					LayoutParams.FLAG_FULLSCREEN);
			top.setVisibility(View.GONE);

			fullscreen_ImageView
					.setBackgroundResource(R.drawable.fullscreen2);
		}
		if (msg.what == 3) {
			getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
			top.setVisibility(View.VISIBLE);

			fullscreen_ImageView
					.setBackgroundResource(R.drawable.fullscreen1);
		}
		if (msg.what == 4) {
			mLocationClient.stop();
		}
		if (msg.what == 5) {
			Log.v("jj", "flag_searching is:" + flag_searching);
			Log.v("jj", "latitude is:" + latitude);
			GeoPoint point2 = null;
			// A position of exactly 0,0 is taken to mean that no station coordinates are known
			// yet.
			if (latitude == 0 && longitude == 0) {
				if (flag_searching) {
					point2 = new GeoPoint(0, 0);
				} else {
					Log.v("jj", "没有站点时，默认显示到合肥");
					// Fallback center used when there are no stations and no search is running.
					point2 = new GeoPoint(31868414, 117293622);
				}
			} else {
				point2 = new GeoPoint((int) (latitude * 1e6),
						(int) (longitude * 1e6));
			}
			if (flag_zoom_max) {
				mMapController.setZoom(15);
			} else {
				mMapController.setZoom(13);
			}
			initOverlay();
		}
		if (msg.what == 200) {
			ArrayAdapter<String> adapterDindan = new ArrayAdapter<String>(this,
					R.layout.spinner_testcolor, quyu_List);
			listViewDindan.setAdapter(adapterDindan);
		}
		if (msg.what == 6) {
			doSerondRequest();
		}
		// Uses the first station's coordinates. stationInfos_List must be non-empty and hold
		// numeric strings.
		if (msg.what == 7) {
			latitude = Double.parseDouble(stationInfos_List.get(0).getLatitude());
			longitude = Double.parseDouble(stationInfos_List.get(0).getLongitude());
		}
		if (msg.what == 8) {

			clearOverlay(null);

			Toast.makeText(LocActivity3.this, "您所在的项目没有已添加的站点。",
					Toast.LENGTH_SHORT).show();
		}
		if (msg.what == 9) {
			initOverlay();
		}
		if (msg.what == 15) {
			flag_xianshi = true;
			if (adapter == null) {
				adapter = new ArrayAdapter<String>(this, R.layout.search_item,
						R.id.data_item, stationnames);
				search_station_ListView.setAdapter(adapter);
			}
			// A null or empty result is replaced by one placeholder row. Tapping it opens station
			// creation instead of selecting a station.
			if (stationnames == null || stationnames.size() == 0) {
				stationnames = new ArrayList<String>();
				stationnames.add("暂无站点，马上建站");
				adapter = new ArrayAdapter<String>(this, R.layout.search_item,
						R.id.data_item, stationnames);
				search_station_ListView.setAdapter(adapter);
				search_station_ListView.setVisibility(View.VISIBLE);
				// The old listener is cleared first, so a tap never reaches the listener of the
				// other list state.
				search_station_ListView.setOnItemClickListener(null);
				search_station_ListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								Intent intent = new Intent(LocActivity3.this,
										Activity_BuildStation.class);
								intent.putExtra("type", "create");
								LocActivity3.this.startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
								search_station_EditText.setText("");
								handler.sendEmptyMessage(16);
							}
						});
			} else {
				adapter = new ArrayAdapter<String>(this, R.layout.search_item,
						R.id.data_item, stationnames);
				search_station_ListView.setAdapter(adapter);
				search_station_ListView.setVisibility(View.VISIBLE);
				search_station_ListView.setOnItemClickListener(null);
				setListViewListener();
			}
		}
		if (msg.what == 789) {
			adapter = new ArrayAdapter<String>(this, R.layout.search_item,
					R.id.data_item, stationnames);
			search_station_ListView.setAdapter(adapter);
		}
		if (msg.what == 16) {
			flag_xianshi = false;
			if (this != null && !this.isFinishing()) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			search_station_ListView.setVisibility(View.GONE);
		}
		if (msg.what == 18) {
			Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络", 0).show();
		}
		if (msg.what == 19) {
			flag_xianshi = true;
			search_station_EditText.setText("");
		}
		if (msg.what == 20) {
			clearOverlay(null);
		}
		if (msg.what == 21) {
			// The map refresh waits 1500 ms on a separate thread so the UI thread is not blocked.
			new Thread() {
				public void run() {
					try {
						Thread.currentThread().sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mMapView.refresh();
				};
			}.start();
			handler.sendEmptyMessage(789);
			Toast.makeText(getApplicationContext(), "没有符合查询条件的数据", 0).show();
		}
		if (msg.what == 22) {
			Toast.makeText(getApplicationContext(), "请输入查询内容", 0).show();
		}
		if (msg.what == 777) {
			// index1 must be a valid index into the current stationnames.
			search_station_EditText.setText(stationnames.get(index1));
			handler.sendEmptyMessage(16);
		}
		if (msg.what == 778) {
			// The header shows the project name with the station count, e.g. "name(12)".
			area_Info_TextView.setText(pname + "(" + stationInfos_List.size() + ")");
		}
		
		if (msg.what == 779) {
			area_Info_TextView.setText(pname + "(0)");
		}
		
		if (msg.what == 780) {
			area_Info_TextView.setText(pname);
		}
		if (msg.what == 32) {
			Toast.makeText(getApplicationContext(), "服务器返回数据异常!", 0).show();
		}

	}


	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handlerMehtod(msg);
			if (msg.what == 1001) {
				clearOverlay(null);
			}
		};
	};
	public LocationClient mLocationClient = null;
	/**
	 * Field initializers run in textual order, so handler is already set when the listener
	 * receives it.
	 */
	public BDLocationListener myListener = new MyLocationListener(handler);
	private boolean isNavigation = false;
	GeoPoint endPoint;

	private String latitudei;
	private String longitudei;
	private ListView listViewDindan;
	private boolean flag_searching = false;

	private int index1;

	private int i = 0;


	@Override
	public void onDestroy() {
		// The map view is destroyed before the map manager that backs it.
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		// Shared static state is reset so a later instance starts fresh. The static self-reference
		// is dropped so it does not outlive this activity.
		Constacts.zongdenglu = -1;
		Constacts.yueqinadao = -1;
		Constacts.jianrizhi = -1;
		Constacts.remark = null;
		locActivity3 = null;
		stopScreenBroadcastReceiver();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		initNetwork_getTip();
		searchNotSubmitReportCount();
		if (notSubmitReportCount > 0) {
			my_h_ImageView.setVisibility(View.VISIBLE);
		} else {
			my_h_ImageView.setVisibility(View.INVISIBLE);
		}
		// This check runs after the count check, so the final visibility of my_h_ImageView follows
		// Config.hasInvalidReport.
		if (Config.hasInvalidReport) {
			my_h_ImageView.setVisibility(View.VISIBLE);
		} else {
			my_h_ImageView.setVisibility(View.INVISIBLE);
		}

		super.onResume();
	}

	/**
	 * 查询后台待录入的报告数与检查数，更新提示标记
	 */
	private void initNetwork_getTip() {
		// pid may still be empty here, in which case the request goes out with an empty pid
		// parameter.
		String url = ProcessorHandler.HTTP+ "/iSite/phone4_0!getWaitInputTips.action?key="+ Config.KEY + "&pid=" + pid;
		get(url, new MyJsonResponseHandler(url, locActivity3, "utf-8") {
			@Override
			public void onExecute(JSONObject response) {
				super.onExecute(response);
				try {
					// A missing reports or checks key throws JSONException, which shows the
					// server-data error toast. Badges already updated in this response stay as
					// set.
					int count1 = response.getInt("reports");
					if (count1 > 0) {
						bg_h_ImageView.setVisibility(View.VISIBLE);
					} else {
						bg_h_ImageView.setVisibility(View.INVISIBLE);
					}

					int count2 = response.getInt("checks");
					if (count2 > 0) {
						zj_h_ImageView.setVisibility(View.VISIBLE);
					} else {
						zj_h_ImageView.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
		});



	}

}
