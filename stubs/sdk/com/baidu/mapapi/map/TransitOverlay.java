// Stand-in for the Baidu map SDK's TransitOverlay (not served by any registry): draws every leg of a transit plan like a RouteOverlay.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends RouteOverlay {

	public TransitOverlay(Activity activity, MapView mapView) {
		super(activity, mapView);
	}

	public void setData(MKTransitRoutePlan plan) {
		routes.clear();
		for (int i = 0; i < plan.getNumRoutes(); i++) {
			routes.add(plan.getRoute(i));
		}
	}
}
