/*
 * Lets the user browse offline-map cities and manage their downloads through the MKOfflineMap
 * module. onCreate sets up the module, registers a connectivity receiver, fills the city list from
 * the module's hot and full city lists, and loads the local download list, resuming any unfinished
 * download. The public localMapList is the shared state: LocalMapAdapter renders it,
 * OffLineMapAdapter reads it for row status, and it is re-read after each progress callback, start
 * or remove. Losing the network pauses unfinished downloads, and regaining it resumes them through
 * initLocalData.
 */
package com.bradara.isite.offlinemap;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.jj.tool.io.JLog;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.UseTimes;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class OffLineMapManagerActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, MKOfflineMapListener {
	/**
	 * When true, the next initLocalData call resumes unfinished downloads and builds a new
	 * LocalMapAdapter; that call then clears it, and the network receiver sets it again.
	 */
	private boolean isOnCreate = true;
	private MKOfflineMap mOffline = null;
	private MapView mMapView = null;
	private MapController mMapController = null;
	String jindu = "";
	private NetWorkReceiver myReceiver;
	private RelativeLayout search_RelativeLayout;
	private ListView cityList_ListView;
	private ListView offlineList_ListView;
	private Button downloadManage_Button;
	private Button cityList_Button;
	/**
	 * Rows for the city list: a header, the hot cities, a second header, then all cities.
	 */
	List<OfflineBean> cities;
	private ImageView left_Button;
	private ImageView right_Button;
	private Button back;
	ColorStateList black;
	ColorStateList white;
	LocalMapAdapter adapter_Local;
	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		black = getResources().getColorStateList(R.color.black);
		white = getResources().getColorStateList(R.color.white);
		super.onCreate(savedInstanceState);
		UseTimes.setTimes(this, "offlinemap");
		setContentView(R.layout.offline_activity);
		// initOffline must run before the next three calls, because each of them uses mOffline;
		// the receiver keeps its own copy of the reference, so created earlier it would hold null.
		initView();// 初始化view
		initOffline();// 离线相关起始化
		initReveiver();// 监听网络
		initData();
		initLocalData();
	}

	private void initReveiver() {
		// 注册网络变化监听者
		myReceiver = new NetWorkReceiver(mOffline);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(myReceiver, iFilter);
	}
	/**
	 * Rebuilds the whole city list and sets a new OffLineMapAdapter each time it runs. For
	 * example, 2 hot cities and 3 cities in the full list give 7 rows, with headers at positions 0
	 * and 3. A null list from the module just adds no cities after its header.
	 */
	private void initData() {
		List<OfflineBean> hotCities = new ArrayList<OfflineBean>();
		ArrayList<MKOLSearchRecord> records2 = mOffline.getHotCityList();
		if (records2 != null) {
			for (MKOLSearchRecord r2 : records2) {
				OfflineBean offlineBean = new OfflineBean();
				offlineBean.setCityName(r2.cityName);
				offlineBean.setCityID(r2.cityID);
				// Header beans get no ID or size; only city beans carry them.
				offlineBean.setSize(formatDataSize(r2.size));
				hotCities.add(offlineBean);
			}
		}

		List<OfflineBean> allCities = new ArrayList<OfflineBean>();
		ArrayList<MKOLSearchRecord> records = mOffline.getOfflineCityList();
		if (records != null) {
			for (MKOLSearchRecord r : records) {
				OfflineBean offlineBean = new OfflineBean();
				offlineBean.setCityName(r.cityName);
				offlineBean.setCityID(r.cityID);
				offlineBean.setSize(formatDataSize(r.size));
				allCities.add(offlineBean);
			}
		}
		cities = new ArrayList<OfflineBean>();
		OfflineBean bean = new OfflineBean();
		bean.setCityName("热门城市");
		cities.add(bean);
		for (int i = 0; i < hotCities.size(); i++) {
			cities.add(hotCities.get(i));
		}
		OfflineBean bean1 = new OfflineBean();
		bean1.setCityName("全国");
		cities.add(bean1);
		for (int i = 0; i < allCities.size(); i++) {
			cities.add(allCities.get(i));
		}

		// A fresh adapter is set instead of notifying the old one, because the list object itself
		// is replaced.
		ListAdapter adapter = new OffLineMapAdapter(this, cities);
		cityList_ListView.setAdapter(adapter);
	}

	private void initLocalData() {
		JLog.i("initLocalData");
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList != null && isOnCreate) {
			for (int i = 0; i < localMapList.size(); i++) {
				JLog.i("localMapList:" + localMapList.get(i).cityName);
				// Any entry below 100% is restarted, for example one left at 35% when the screen
				// was last closed or the network dropped.
				if (localMapList.get(i).ratio < 100) {
					mOffline.start(localMapList.get(i).cityID);
				}
			}
		}
		if (isOnCreate) {
			// The list is read again after the start calls so the new adapter sees any state those
			// calls changed.
			localMapList = mOffline.getAllUpdateInfo();
			adapter_Local = new LocalMapAdapter();
		}
		isOnCreate = false;
		offlineList_ListView.setAdapter(adapter_Local);
	}

	/**
	 * Relies on initLocalData having already created adapter_Local. A null result becomes an empty
	 * list, so the download list shows no rows.
	 */
	private void updateLocalData() {
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		adapter_Local.notifyDataSetChanged();
	}

	private void initView() {
		search_RelativeLayout = (RelativeLayout) findViewById(R.id.search_RelativeLayout);
		cityList_ListView = (ListView) findViewById(R.id.cityList_ListView);
		offlineList_ListView = (ListView) findViewById(R.id.offlineList_ListView);
		downloadManage_Button = (Button) findViewById(R.id.downloadManage_Button);
		cityList_Button = (Button) findViewById(R.id.cityList_Button);
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);

		cityList_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the two header rows do nothing.
				if (!cities.get(position).getCityName().equals("热门城市")
						&& !cities.get(position).getCityName().equals("全国")) {
					if (localMapList != null) {
						for (int i = 0; i < localMapList.size(); i++) {
							// A city already in the download list is not started again; the user
							// is switched to the download manager tab instead.
							if (cities.get(position).getCityID() == localMapList
									.get(i).cityID) {
								clickDownloadManageButton(null);
								return;
							}
						}
					}
					start(cities.get(position).getCityID());
				}
			}
		});
	}

	// 离线地图起始化
	private void initOffline() {
		DemoApplication app = (DemoApplication) this.getApplication();
		// The BMapManager lives on the application object, so it is created and initialised only
		// on the first visit and reused afterwards.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		// The MapView exists only to supply the controller that MKOfflineMap.init needs; this
		// activity is registered as the module's listener.
		mMapView = new MapView(this);
		mMapController = mMapView.getController();
		mOffline = new MKOfflineMap();
		mOffline.init(mMapController, this);
	}

	/**
	 * Takes a View so it can be bound as a click handler; the item click passes null, which is not
	 * read.
	 */
	public void clickDownloadManageButton(View view) {
		offlineList_ListView.setVisibility(View.VISIBLE);
		cityList_ListView.setVisibility(View.GONE);
		downloadManage_Button.setBackgroundResource(R.drawable.use);
		downloadManage_Button.setTextColor(white);
		cityList_Button.setBackgroundResource(R.drawable.nouse);
		cityList_Button.setTextColor(black);
	}

	public void clickCityListButton(View view) {
		offlineList_ListView.setVisibility(View.GONE);
		cityList_ListView.setVisibility(View.VISIBLE);
		downloadManage_Button.setBackgroundResource(R.drawable.nouse);
		downloadManage_Button.setTextColor(black);
		cityList_Button.setBackgroundResource(R.drawable.use);
		cityList_Button.setTextColor(white);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			exit();
			break;
		default:
			break;
		}

	}

	private void exit() {
		// The offline module is destroyed and the receiver unregistered before finish(). onDestroy
		// then sees isFinishing() and skips a second destroy. A second back press or tap returns
		// here while finishing and must not unregister again.
		if (isFinishing()) {
			return;
		}
		mOffline.destroy();
		unregisterReceiver(myReceiver);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Back is consumed here; other keys go to the default handling.
		return true;
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		// Download progress: state holds the city ID, which is used to look up the current
		// progress.
		case 0: {
			// 下载进度更新
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			// 处理下载进度更新提示
			if (update != null) {
				JLog.i(String.format("%s : %d%%", update.cityName, update.ratio));
				jindu = update.ratio + "%";
				if (update.ratio == 100) {
					// At 100% the city list is rebuilt so its row shows the downloaded label.
					initData();
				}
				updateLocalData();
			}
		}
			break;
		case 6:
			// 有新离线地图安装
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		default:
			break;
		}
	}

	/**
	 * 转换离线地图显示的大小,格式化
	 */
	public String formatDataSize(int size) {
		String ret = "";
		// Integer division truncates below 1 MB: 524288 bytes gives "512K" and 1048575 gives
		// "1023K". From 1 MB upward one decimal is kept, so 3145728 gives "3.0M".
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
	}

	/**
	 * Download-manager list backed by the activity's localMapList; it reads the field on every
	 * call, so notifyDataSetChanged after the field is reassigned shows the new list.
	 */
	public class LocalMapAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return localMapList != null ? localMapList.size() : 0;
		}

		@Override
		public Object getItem(int index) {
			return localMapList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			// The holder is kept as the row's tag; initViewItem fills in its view references on
			// every bind.
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(OffLineMapManagerActivity.this,
						R.layout.offline_localmap_list, null);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final MKOLUpdateElement e = (MKOLUpdateElement) getItem(index);
			initViewItem(view, e, holder);
			return view;
		}

		void initViewItem(final View view, final MKOLUpdateElement e,
				ViewHolder holder) {
			holder.remove = (Button) view.findViewById(R.id.remove);
			holder.look = (Button) view.findViewById(R.id.look);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.update = (TextView) view.findViewById(R.id.update);
			holder.ratio = (TextView) view.findViewById(R.id.ratio);
			holder.title
					.setText(e.cityName + " (" + formatDataSize(e.size) + ")");

			// Ratios 0, 1 to 99 and 100 each get a label; any other value leaves the reused row's
			// previous text.
			if (e.ratio == 0) {
				holder.ratio.setText("准备下载");
			} else if (e.ratio < 100 && e.ratio > 0) {
				holder.ratio.setText("正在下载" + e.ratio + "%");
			} else if (e.ratio == 100) {
				holder.ratio.setText("已下载");
			}
			Animation showAction, dismissAction;
			showAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f);

			dismissAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f);
			showAction.setDuration(200);
			dismissAction.setDuration(200);
			holder.remove.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// After a removal both lists are refreshed, so the city row also loses its
					// download status.
					mOffline.remove(e.cityID);
					updateLocalData();
					initData();
				}
			});

		}

		final class ViewHolder {
			public TextView title;
			public TextView update;
			public Button look;
			public Button remove;
			public TextView ratio;
		}
	}

	/**
	 * Public so OffLineMapAdapter can read it through the activity. It stays null until
	 * initLocalData runs, and can be null again if the module returns no update info.
	 */
	public ArrayList<MKOLUpdateElement> localMapList = null;

	/**
	 * Starts the download, then refreshes the download list and rebuilds the city list so the new
	 * task appears in both.
	 */
	public void start(int cityid) {
		mOffline.start(cityid);
		Toast.makeText(this, "已添加到下载任务", Toast.LENGTH_SHORT).show();
		updateLocalData();
		initData();
	}

	/**
	 * Only pauses in the module; neither list is refreshed here.
	 */
	public void stop(int cityid) {
		mOffline.pause(cityid);
	}

	public void remove(int cityid) {
		mOffline.remove(cityid);
		Toast.makeText(this, "删除离线地图." + cityid, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		// The MapView is forwarded each lifecycle event because the offline module was initialised
		// with its controller.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		/**
		 * 退出时，销毁离线地图模块
		 */
		if (mOffline != null && this != null && !this.isFinishing()) {
			mOffline.destroy();
			unregisterReceiver(myReceiver);
		}
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}

	public class NetWorkReceiver extends BroadcastReceiver {
		/**
		 * Holds the module reference passed at construction, not the activity's field.
		 */
		MKOfflineMap mOffline;

		/**
		 * 构造函数
		 * 
		 * @param mOffline
		 *            ：离线地图模块
		 */
		public NetWorkReceiver(MKOfflineMap mOffline) {
			this.mOffline = mOffline;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// No active network: every download below 100% is paused by city ID.
			if (ni == null) {
				System.out.println("关闭");
				if (localMapList != null) {
					for (int i = 0; i < localMapList.size(); i++) {
						JLog.i("moffline is null" + (mOffline == null));
						if (localMapList.get(i).ratio < 100) {
							mOffline.pause(localMapList.get(i).cityID);
							JLog.i("暂停下载:" + localMapList.get(i).cityName);
						}
					}
				}
			} else {
				System.out.println("打开");
				// Raising the flag makes initLocalData resume unfinished downloads and rebuild the
				// download adapter.
				isOnCreate = true;
				initLocalData();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.return_LinearLayout:
			// A press switches to the pressed icon and colour. A release restores them and exits,
			// unless it ends outside the button.
			// Returning true consumes the whole gesture.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				return_ImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.fanhui2));
				return_TextView.setTextColor(getResources().getColor(
						R.color.blue_text_fanhui));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Coordinates are relative to the view, so a release is outside when it is
				// negative or past the size; with a width of 200, an x of 250 restores the icon
				// without exiting.
				if (event.getX() < 0 || event.getY() < 0
						|| event.getX() > v.getWidth() || event.getY() > v.getHeight()) {
					return_ImageView.setImageDrawable(getResources().getDrawable(
							R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					return_ImageView.setImageDrawable(getResources().getDrawable(
							R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
					exit();
				}
			}
			break;

		}
		return true;
	
	}

}
