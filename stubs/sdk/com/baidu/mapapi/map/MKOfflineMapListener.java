// Stand-in for the Baidu map SDK's MKOfflineMapListener (not served by any registry): offline map events (type 0 progress of city state, type 6 new maps).
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
