// Stand-in for the Baidu map SDK's MKMapStatus (not served by any registry): the map's state as a status listener receives it.
package com.baidu.mapapi.map;

public class MKMapStatus {
	public float zoom;
}
