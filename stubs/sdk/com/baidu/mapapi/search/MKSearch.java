// Stand-in for the Baidu search SDK's MKSearch (not served by any registry): plans a straight driving route and answers on the main looper.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * The route runs straight from start to end: its distance is the great-circle distance and its
 * time that distance at DRIVING_SPEED.
 */
public class MKSearch {
	/** Error code when a node has no point. */
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	/** Metres per second (40 km/h). */
	private static final double DRIVING_SPEED = 40 / 3.6;
	private static final double EARTH_RADIUS = 6371000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult result;
		final int error;
		if (start == null || start.pt == null || end == null || end.pt == null) {
			result = null;
			error = ERROR_RESULT_NOT_FOUND;
		} else {
			int distance = (int) Math.round(distance(start.pt, end.pt));
			int time = (int) Math.round(distance / DRIVING_SPEED);
			result = new MKDrivingRouteResult(start, new MKRoutePlan(new MKRoute(start.pt, end.pt, distance, time)));
			error = 0;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result, error);
				}
			}
		});
	}

	/** [sic] the SDK's spelling. */
	public void destory() {
		listener = null;
	}

	/** Haversine distance in metres. */
	private static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
