// Stand-in for the Baidu search SDK's MKPlanNode (not served by any registry): a route search's start or end point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public GeoPoint pt;
}
