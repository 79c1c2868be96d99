/*
 * Background service that owns the shared Baidu LocationClient. Starting it only keeps it alive
 * with START_STICKY. Location updates begin once a bound client gets the service through MyBinder
 * and calls MyMethod, which runs initMap. initMap sets the options and attaches a Context-built
 * AutoLocationListener, so fixes only reach the location SharedPreferences. onDestroy detaches the
 * listener, stops the client and overwrites the stored coordinates.
 */
package com.bradara.isite.location;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bradara.isite.utils.DemoApplication;

/**
 * 后台定位服务
 */
public class LocationService extends Service {

	// 监听器
	private BDLocationListener mListener;

	// 定位模块
	private LocationClient mLocationClient;

	// Binder
	private MyBinder myBinder = new MyBinder();;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 返回START_STICKY，以使此服务一直处于运行状态
		return Service.START_STICKY;
	}

	/**
	 * The client comes from DemoApplication, so this configures the application-wide instance. A
	 * request goes out every 10000 ms. mListener is created once and reused if this runs again.
	 */
	public void initMap() {
		DemoApplication app = DemoApplication.getInstance();
		mLocationClient = app.getLocationClient();
		// 设置定位参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置返回坐标为百度经纬度
		option.setScanSpan(10000); // 设置发起定位请求的间隔时间为10秒
		option.disableCache(true); // 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		mLocationClient.setLocOption(option);
		if (mListener == null) {
			// Built with the Context constructor, so it has no handler and only updates the
			// preferences.
			mListener = new AutoLocationListener(this);
		}
		// 注册位置监听器
		
		mLocationClient.registerLocationListener(mListener);
		if (mLocationClient != null) {
			mLocationClient.start();
			mLocationClient.requestLocation();
			
		}

	}

	/**
	 * Entry point for bound clients and the only caller of initMap shown.
	 */
	public void MyMethod() {
		initMap();
	}

	/**
	 * Returns the enclosing service, so clients in the same process call its methods directly.
	 */
	public class MyBinder extends Binder {
		public LocationService getService() {
			return LocationService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}
	@Override
	public void onDestroy() {
		System.out.println("持续定位服务销毁");
		// 释放客户机
		if (mLocationClient != null) {
			// The client is shared, so the listener is detached from it explicitly before it
			// stops.
			mLocationClient.unRegisterLocationListener(mListener);
			mLocationClient.stop();
			
		}
		if (mListener != null) {
			mListener = null;
		}
		SharedPreferences sp = DemoApplication.getInstance().getSp_Localtion();
		if(sp!=null){
			SharedPreferences.Editor edit = sp.edit();
			// Replaces the last fix with the string "4.9E-324" for both coordinates, so readers of
			// these keys do not keep using a stale location after the service ends.
			edit.putString("latitude", "4.9E-324");
			edit.putString("longitude", "4.9E-324");
			edit.commit();
		}
		super.onDestroy();
	}
}
