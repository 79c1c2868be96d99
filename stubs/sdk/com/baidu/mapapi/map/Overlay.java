// Stand-in for the Baidu map SDK's Overlay (not served by any registry): the common type of everything a MapView keeps in getOverlays().
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Drawn by the MapView, bottom overlay first. */
	void draw(Canvas canvas, MapView mapView) {
	}
}
