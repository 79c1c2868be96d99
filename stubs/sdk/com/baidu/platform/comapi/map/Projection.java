// Stand-in for the Baidu map SDK's Projection (not served by any registry): turns a view pixel into a map point.
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {
	GeoPoint fromPixels(int x, int y);
}
