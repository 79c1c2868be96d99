package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bradara.isite.adapter.UpdateManager;
import com.bradara.isite.domain.StationRequestBean;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.PublicWay;
import com.solsalor.isite.R;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LocActivity3 extends BaseActivity implements SensorEventListener,
		View.OnClickListener {
	private LinearLayout pop_layout_loc;
	private UpdateManager mUpdateManager;
	MyOverlay oldMOverlay;// 上一次加载的站点图层
	private String stationID;// 站点ID
	private boolean isShow = false;
	private boolean shuaxinditu = false;// 判断刷新的地图的标志
	private String temp_search = "";
	private String temp_search_id = "";// 基站ID.通过遍历基站信息列表来比较，确定弹出popwindow的位置
	private boolean flag_zoom_max = false;

	private PopupOverlay pop = null;// 弹出泡泡图层，浏览节点时使用
	private ArrayList<OverlayItem> mItems = null;// 用于保存mOverlay的所有item
	// xml中的相关控件
	private TextView stationName_TextView_pop = null;// 基站名称
	private TextView stationNo_TextView_pop = null;// 基站编号
	private TextView stationAddress_TextView_pop = null;// 基站地址
	private TextView stationCount_TextView_pop = null;// 设备数量
	private Button lookStation_Button_pop = null;// 查看基站设备
	private Button stationLog_Button_pop = null;// 基站日志
	private Button to_here_Button_pop = null;// 到这去

	private View viewCache = null;// 弹出的泡泡view
	private MyOverlay mOverlay = null;// 地图图层
	private MyOverlay mOverlay2 = null;// 地图图层
	private List<StationRequestBean> stationInfos_List = null;

	boolean flag_overlay = true;

	MapView mMapView = null;
	MapController mMapController = null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// handlerMehtod sees every message. what=1001 also clears the station layer.
			handlerMehtod(msg);

			if (msg.what == 1001) {
				clearOverlay(null);
			}
		}
	};

	public LocationClient mLocationClient = null;
	private boolean flag_free_zoom = false;
	private boolean flag_free_center_point = false;
	private GeoPoint center_GeoPoint;
	private boolean isNavigation = false;

	protected boolean flag_mOverlay = true;
	private boolean flag_searching = false;
	private int index1;
	private int i = 0;
	private static boolean flag_showPop = false;

	public void initOverlay() {
	
		// Keep the previous station layer so it can be removed from the map before the new one is
		// added. Otherwise every reload would stack another layer.
		oldMOverlay = mOverlay;
		
		mOverlay = new MyOverlay(ImageUtils.addWaterMark(getApplicationContext(),
				getResources().getDrawable(R.drawable.ico_dianxin), ""), mMapView);// 基站
			
		mOverlay2 = new MyOverlay(getResources().getDrawable(R.drawable.icon_geo),
				mMapView);// 我的位置

		System.out.println("执行到这");
		Log.v("jj", "执行到这");
		
		if (flag_overlay) {
			Log.v("jj", "进入");
			if (stationInfos_List == null) {
				stationInfos_List = new ArrayList<StationRequestBean>();
			}
			for (int i = 0; i < stationInfos_List.size(); i++) {
				// GeoPoint takes integer microdegrees, so each coordinate string is scaled by 1e6
				// and truncated, e.g. "39.915" becomes 39915000. A null or non-numeric latitude or
				// longitude throws here and stops the loop.
				GeoPoint p = new GeoPoint(
						(int) (Double.parseDouble(stationInfos_List.get(i)
								.getLatitude()) * 1e6),
						(int) (Double.parseDouble(stationInfos_List.get(i)
								.getLongitude()) * 1e6));
				OverlayItem item = new OverlayItem(p, "", "");
				// The first operator found wins, so a string containing both "移动" and "联通" gets
				// the 移动 icons. Types 1 and 6 pick an icon by colorstate 0 to 3. Types 2 to 5 get
				// the same icon for every operator. Any other type or colorstate keeps the
				// overlay's default marker.
				if (stationInfos_List.get(i).getOperators().contains("移动")) {
					switch (stationInfos_List.get(i).getType()) {
					case 1:
						switch (stationInfos_List.get(i).getColorstate()) {
						case 0:
							item.setMarker(getResources().getDrawable(
									R.drawable.yidongtabai));
							break;
						case 1:
							item.setMarker(getResources().getDrawable(
									R.drawable.yidongtalv));
							break;
						case 2:
							item.setMarker(getResources().getDrawable(
									R.drawable.yidongtahuang));
							break;
						case 3:
							item.setMarker(getResources().getDrawable(
									R.drawable.yidongtahong));
							break;

						default:
							break;
						}
						break;
					case 2:
						item.setMarker(getResources().getDrawable(
								R.drawable.jifang));
						break;
					case 3:
						item.setMarker(getResources().getDrawable(
								R.drawable.banshichu));
						break;
					case 4:
						item.setMarker(getResources().getDrawable(
								R.drawable.cangku));
						break;
					case 5:
						item.setMarker(getResources().getDrawable(
								R.drawable.bangongshi));
						break;
					case 6:
						switch (stationInfos_List.get(i).getColorstate()) {
						case 0:
							item.setMarker(getResources().getDrawable(
									R.drawable.yidongtabai));
							break;
						case 1:
							item.setMarker(getResources().getDrawable(
									R.drawable.yidongtalv));
							break;
						case 2:
							item.setMarker(getResources().getDrawable(
									R.drawable.yidongtahuang));
							break;
						case 3:
							item.setMarker(getResources().getDrawable(
									R.drawable.yidongtahong));
							break;

						default:
							break;
						}
						break;
					default:
						break;
					}
				} else if (stationInfos_List.get(i).getOperators()
						.contains("联通")) {
					switch (stationInfos_List.get(i).getType()) {
					case 1:
						switch (stationInfos_List.get(i).getColorstate()) {
						case 0:
							item.setMarker(getResources().getDrawable(
									R.drawable.liantongtabai));
							break;
						case 1:
							item.setMarker(getResources().getDrawable(
									R.drawable.liantongtalv));
							break;
						case 2:
							item.setMarker(getResources().getDrawable(
									R.drawable.liantongtahuang));
							break;
						case 3:
							item.setMarker(getResources().getDrawable(
									R.drawable.liantongtahong));
							break;

						default:
							break;
						}
						break;
					case 2:
						item.setMarker(getResources().getDrawable(
								R.drawable.jifang));
						break;
					case 3:
						item.setMarker(getResources().getDrawable(
								R.drawable.banshichu));
						break;
					case 4:
						item.setMarker(getResources().getDrawable(
								R.drawable.cangku));
						break;
					case 5:
						item.setMarker(getResources().getDrawable(
								R.drawable.bangongshi));
						break;
					case 6:
						switch (stationInfos_List.get(i).getColorstate()) {
						case 0:
							item.setMarker(getResources().getDrawable(
									R.drawable.liantongtabai));
							break;
						case 1:
							item.setMarker(getResources().getDrawable(
									R.drawable.liantongtalv));
							break;
						case 2:
							item.setMarker(getResources().getDrawable(
									R.drawable.liantongtahuang));
							break;
						case 3:
							item.setMarker(getResources().getDrawable(
									R.drawable.liantongtahong));
							break;

						default:
							break;
						}
						break;
					default:
						break;
					}
				} else if (stationInfos_List.get(i).getOperators()
						.contains("电信")) {
					switch (stationInfos_List.get(i).getType()) {
					case 1:
						switch (stationInfos_List.get(i).getColorstate()) {
						case 0:
							item.setMarker(getResources().getDrawable(
									R.drawable.dianxintabai));
							break;
						case 1:
							item.setMarker(getResources().getDrawable(
									R.drawable.dianxintalv));
							break;
						case 2:
							item.setMarker(getResources().getDrawable(
									R.drawable.dianxintahuang));
							break;
						case 3:
							item.setMarker(getResources().getDrawable(
									R.drawable.dianxintahong));
							break;

						default:
							break;
						}
						break;
					case 2:
						item.setMarker(getResources().getDrawable(
								R.drawable.jifang));
						break;
					case 3:
						item.setMarker(getResources().getDrawable(
								R.drawable.banshichu));
						break;
					case 4:
						item.setMarker(getResources().getDrawable(
								R.drawable.cangku));
						break;
					case 5:
						item.setMarker(getResources().getDrawable(
								R.drawable.bangongshi));
						break;
					case 6:
						switch (stationInfos_List.get(i).getColorstate()) {
						case 0:
							item.setMarker(getResources().getDrawable(
									R.drawable.dianxintabai));
							break;
						case 1:
							item.setMarker(getResources().getDrawable(
									R.drawable.dianxintalv));
							break;
						case 2:
							item.setMarker(getResources().getDrawable(
									R.drawable.dianxintahuang));
							break;
						case 3:
							item.setMarker(getResources().getDrawable(
									R.drawable.dianxintahong));
							break;

						default:
							break;
						}
						break;
					default:
						break;
					}
				} else {
					switch (stationInfos_List.get(i).getType()) {
					case 2:
						item.setMarker(getResources().getDrawable(
								R.drawable.jifang));
						break;
					case 3:
						item.setMarker(getResources().getDrawable(
								R.drawable.banshichu));
						break;
					case 4:
						item.setMarker(getResources().getDrawable(
								R.drawable.cangku));
						break;
					case 5:
						item.setMarker(getResources().getDrawable(
								R.drawable.bangongshi));
						break;
					default:
						break;
					}
				}
				// Items are added in list order, so an item's index in mOverlay equals its index
				// in stationInfos_List. The onTap(index2) calls below depend on this.
				mOverlay.addItem(item);
			}
		}

		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());// 获得mOverlay里面的所有item
		// Stations exist but no marker was added, as happens when flag_overlay is false. Send
		// what=9 to the handler after a one-second delay on a background thread.
		if (stationInfos_List != null
				&& stationInfos_List.size() != 0
				&& mOverlay != null
				&& mOverlay.size()==0) {

			 new Thread() {
				 public void run() {
				 try {
				 Thread.currentThread();
				 Thread.sleep(1000);
				 } catch (InterruptedException e) {
				 e.printStackTrace();
				 }
				 handler.sendEmptyMessage(9);
				 };
				 }.start();
		}

		if (flag_mOverlay && mOverlay != null && mMapView != null) {
			// Remove the old layer before adding the new one so only one station layer is on the
			// map.
			if(mMapView.getOverlays().contains(oldMOverlay)){
				mMapView.getOverlays().remove(oldMOverlay);
				System.out.println("有旧的站点图层");
			}
			mMapView.getOverlays().add(mOverlay);			
		}
			
		Log.v("jj", "overlay第一次刷新");
		mMapView.refresh();

		// 弹出泡泡图层，浏览节点时使用
		viewCache = getLayoutInflater().inflate(R.layout.pop_for_baidumap, null);
		stationName_TextView_pop = (TextView) viewCache
				.findViewById(R.id.stationName_TextView_pop);// 基站名称
		stationNo_TextView_pop = (TextView) viewCache
				.findViewById(R.id.stationNo_TextView_pop);// 基站编号
		stationAddress_TextView_pop = (TextView) viewCache
				.findViewById(R.id.stationAddress_TextView_pop);// 基站地址
		stationCount_TextView_pop = (TextView) viewCache
				.findViewById(R.id.stationCount_TextView_pop);// 设备数量
		lookStation_Button_pop = (Button) viewCache
				.findViewById(R.id.lookStation_Button_pop);// 查看基站设备
		stationLog_Button_pop = (Button) viewCache
				.findViewById(R.id.stationLog_Button_pop);// 基站日志
		to_here_Button_pop = (Button) viewCache
				.findViewById(R.id.to_here_pop);// 到这去按钮
		to_here_Button_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mark navigation first, then hide the popup. The location client is started only
				// if it is not already running.
				isNavigation = true;

				if (pop != null) {
					pop.hidePop();
					mMapView.removeView(viewCache);
				}

				if (mLocationClient != null) {
					if (!mLocationClient.isStarted()) {
						mLocationClient.start();// 开始定位
					}
				}

			}
		});
		lookStation_Button_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		stationLog_Button_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pass the id of the station whose popup is showing to the log screen.
				Intent intent = new Intent(LocActivity3.this,
						StationRecords.class);
				intent.putExtra("stationID", stationID);
				mMapView.removeView(viewCache);
				Log.v("jj", "点击站点日志刷新");
				mMapView.refresh();
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		// Tapping the popup sends what=16, removes the popup view and clears every station marker.
		PopupClickListener popListener = new PopupClickListener() {// 点击弹窗触发事件
			@Override
			public void onClickedPopup(int index) {
				handler.sendEmptyMessage(16);
				mMapView.removeView(viewCache);
				clearOverlay(null);
				Log.v("jj", "点击地图刷新");
				mMapView.refresh();
			}
		};
		pop = new PopupOverlay(mMapView, popListener);

		// The first load sets zoom 15 or 13 depending on flag_zoom_max. After that flag_free_zoom
		// stays true, so later loads keep the user's zoom and only recenter when
		// flag_free_center_point is set.
		if (!flag_free_zoom) {
			if (flag_zoom_max) {
				mMapController.setZoom(15);
			}else{
				mMapController.setZoom(13);
			}
		} else {
			if (flag_free_center_point) {
				mMapController.setCenter(center_GeoPoint);
				flag_free_zoom = true;
			}
		}
		// flag_zoom_max applies to a single load only.
		flag_zoom_max = false;
		flag_free_zoom = true;
		int index2;
		/**
		 * 搜索后，跳转进入地图之后第一刷新地图的时候叠加气泡到地图上
		 */
		if (flag_showPop&&!flag_searching) {
			index2 = -1;
			for (int i = 0; i < stationInfos_List.size(); i++) {
				Log.v("jj", "遍历stationInfos_List:"
						+ stationInfos_List.get(i).toString());
				Log.v("jj", "temp:" + temp_search);
				if (stationInfos_List.get(i).getId().equals(temp_search_id)) {
					Log.v("jj",
							"index1:" + String.valueOf(stationInfos_List.get(index1)));
					Log.v("jj",
							"index2:" + String.valueOf(stationInfos_List.get(i)));
					index2 = i;
				}
			}

			if (index2 != -1) {
    			Log.v("jj", "index2:" + index2 + "|" + String.valueOf(stationInfos_List.get(index2)));
				mOverlay.onTap(index2);
				Log.v("jj", "弹窗第:" + index2);
				temp_search = "";
				temp_search_id = "";
			} else {
				handler.sendEmptyMessage(21);
			}
		}
		
		// flag_searching is not changed between these two blocks, so at most one of them runs.
		if(flag_showPop&&flag_searching){
			index2=-1;
			for (int i = 0; i < stationInfos_List.size(); i++) {
				Log.v("jj", "遍历stationInfos_List:"
						+ stationInfos_List.get(i).toString());
				Log.v("jj", "temp:" + temp_search);
				if (stationInfos_List.get(i).getId().equals(temp_search_id)) {
					index2 = i;
				}
			}

			if (index2 != -1) {
				Log.v("jj", "index2:" + index2);
				mOverlay.onTap(index2);
				Log.v("jj", "弹窗第:" + index2);
				temp_search = "";
				temp_search_id = "";
			} else {
				handler.sendEmptyMessage(21);
			}
		}

		new Thread() {
			public void run() {
				mMapView.refresh();
				Log.v("jj", "overlay第二次刷新");
			};
		}.start();
		// flag_showPop is static and is shared by every instance. It is reset after one attempt,
		// so the popup is shown only on the first load after a search.
		flag_showPop = false;
		// 屏幕刷新
		if (shuaxinditu) {
			testPxToGeo();
			shuaxinditu = false;
		}

	}

	/**
	 * 清除覆盖物
	 */
	public void clearOverlay(View view) {
		if (mOverlay != null&&mOverlay.size()!=0) {
			mOverlay.removeAll();
		}
		if (mMapView != null) {
			mMapView.getOverlays().remove(mOverlay);
			if (pop != null) {
				pop.hidePop();
			}
			mMapView.removeView(viewCache);
			Log.v("jj", "清除覆盖物刷新");
			mMapView.refresh();
		}
	}

	public void dismiss() {
		// Slide down by the layout's own height over 200 ms.
		Animation dismissAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		dismissAction.setDuration(200);
		// The layout is hidden at once. The slide animation plays only when it was showing, and
		// isShow always ends false.
		pop_layout_loc.setVisibility(View.GONE);
		if (isShow) {
			pop_layout_loc.startAnimation(dismissAction);
		}
		isShow = false;
	}

	public void getStationsLocation() {
		doSerondRequest();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forward to the MapView so the map keeps its own state across recreation.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * 检查版本更新
	 */
	public void banben() {

		mUpdateManager = new UpdateManager(this);
		// 调用检查版本更新方法
		mUpdateManager.checkUpdateInfo();
	}

	/**
	 * Returns true for every key, so all keys are consumed here. Back opens the exit dialog
	 * instead of closing the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("on key down" + event.getKeyCode() + " " + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitDialog();
			break;

		}
		return true;
	}

	/**
	 * 退出应用程序时的对话框的显示
	 */
	private void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定退出吗？")
				.setTitle("友情提示")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.cancel();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Confirming finishes only this activity.
								LocActivity3.this.finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@SuppressWarnings("static-access")
	private void killAllActivity() {
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			// Null entries in the shared activity list are skipped.
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
	}

}
