// Stand-in for the Baidu navigation SDK's BaiduNaviManager (not served by any registry): starts at once and hands the route to the app's navigator screen.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

/**
 * There is no engine to load and no key to check, so initEngine reports success at once. The
 * Bundle given to onJumpToNavigator holds the points under the KEY_* names.
 */
public class BaiduNaviManager {
	public static final String KEY_START_LONGITUDE = "start_longitude";
	public static final String KEY_START_LATITUDE = "start_latitude";
	public static final String KEY_START_NAME = "start_name";
	public static final String KEY_END_LONGITUDE = "end_longitude";
	public static final String KEY_END_LATITUDE = "end_latitude";
	public static final String KEY_END_NAME = "end_name";

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static BaiduNaviManager instance;

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	public void initEngine(Activity activity, String sdcardPath, BNaviEngineManager.NaviEngineInitListener initListener,
			LBSAuthManagerListener authListener) {
		initListener.engineInitStart();
		initListener.engineInitSuccess();
		authListener.onAuthResult(0, "");
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int calcMode, boolean gpsNavigation,
			int strategy, OnStartNavigationListener listener) {
		Bundle configParams = new Bundle();
		configParams.putDouble(KEY_START_LONGITUDE, start.longitude);
		configParams.putDouble(KEY_START_LATITUDE, start.latitude);
		configParams.putString(KEY_START_NAME, start.name);
		configParams.putDouble(KEY_END_LONGITUDE, end.longitude);
		configParams.putDouble(KEY_END_LATITUDE, end.latitude);
		configParams.putString(KEY_END_NAME, end.name);
		listener.onJumpToNavigator(configParams);
	}
}
