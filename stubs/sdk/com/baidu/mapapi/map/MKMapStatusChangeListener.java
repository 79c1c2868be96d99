// Stand-in for the Baidu map SDK's MKMapStatusChangeListener (not served by any registry): told when the map's status changes.
package com.baidu.mapapi.map;

public interface MKMapStatusChangeListener {
	void onMapStatusChange(MKMapStatus mapStatus);
}
