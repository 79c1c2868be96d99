// Stand-in for the Baidu map SDK's Geometry (not served by any registry): the shape of a Graphic; the app draws circles only.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
	GeoPoint center;
	/** Metres. */
	int radius;

	public void setCircle(GeoPoint center, int radius) {
		this.center = center;
		this.radius = radius;
	}
}
