// Stand-in for the Baidu map SDK's LocationData (not served by any registry): the fix a MyLocationOverlay shows.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	/** Metres. */
	public float accuracy;
	/** Degrees clockwise from north. */
	public float direction;
}
