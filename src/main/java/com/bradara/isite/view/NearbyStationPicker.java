/*
 * Lets a screen opened without a station choose one near the user's saved position. show reads the
 * coordinates from the application's location preferences and sends the request through the
 * caller's own get. When an array of stations comes back, selectStation lists them in a dialog.
 * The chosen station is passed to Callback.onPick, and a false result shows the list again. An
 * unknown position, an empty list or a cancelled dialog finishes the activity.
 */
package com.bradara.isite.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.ResponseHandlerInterface;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不带站点打开的界面先选附近的站点（同质检页）：按保存的位置取附近的站点，列出站点名和距离；
 * 没有位置、附近无站点或取消选择时关闭界面。
 */
public class NearbyStationPicker {

	/**
	 * The screen decides how the request is sent and what a pick means.
	 */
	public interface Callback {
		/** 用界面自己的 get 发出请求 */
		void get(String url, ResponseHandlerInterface responseHandler);

		/** 选中站点；返回 false 时已提示不可选，重新显示列表 */
		boolean onPick(JSONObject station, String latitude, String longitude) throws JSONException;
	}

	public static void show(final Activity activity, final Callback callback) {
		SharedPreferences sp = DemoApplication.getInstance().getSp_Localtion();
		// The text of Double.MIN_VALUE is the default for a missing coordinate, and the check
		// below compares against that same text.
		final String latitude = sp.getString("latitude", Double.MIN_VALUE + "");
		final String longitude = sp.getString("longitude", Double.MIN_VALUE + "");
		if (latitude.equals(Double.MIN_VALUE + "") || longitude.equals(Double.MIN_VALUE + "")) {
			JToast.show(activity.getApplicationContext(), "获取您当前位置失败！");
			activity.finish();
			return;
		}
		String url = ProcessorHandler.HTTP + "/iSite/phone4_0!getQualityChecking.action?key=" + Config.KEY + "&pid="
				+ Config.select_area_ID + "&latitude=" + latitude + "&longitude=" + longitude;
		// Only an array reply, or array data with status 1, opens the list; failures get
		// MyJsonResponseHandler's toast and leave the screen open with no list.
		callback.get(url, new MyJsonResponseHandler(url, activity, "utf-8") {
			@Override
			public void onExecute(JSONArray response) {
				super.onExecute(response);
				selectStation(activity, response, latitude, longitude, callback);
			}
		});
	}

	private static void selectStation(final Activity activity, final JSONArray stations, final String latitude,
			final String longitude, final Callback callback) {
		if (stations.length() == 0) {
			JToast.show(activity.getApplicationContext(), "您附近一公里无站点");
			activity.finish();
			return;
		}
		String[] names = new String[stations.length()];
		for (int i = 0; i < names.length; i++) {
			// Each row reads as name, two spaces, distance; optString gives empty text for a
			// missing field.
			names[i] = stations.optJSONObject(i).optString("stationName") + "  " + stations.optJSONObject(i).optString("distance");
		}
		new AlertDialog.Builder(activity).setTitle("选择站点").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// which is the tapped row, and names were built in the same order as stations,
					// so it indexes the matching station.
					if (!callback.onPick(stations.getJSONObject(which), latitude, longitude)) {
						// Tapping an item closes the dialog, so a refused pick rebuilds and shows
						// a new one.
						selectStation(activity, stations, latitude, longitude, callback);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// The screen stays open with no list after this toast.
					JToast.show(activity.getApplicationContext(), "服务器返回数据异常");
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling, for example with the back key, closes the screen, since it cannot
				// work without a station.
				activity.finish();
			}
		}).create().show();
	}
}
