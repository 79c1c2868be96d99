// Stand-in for the Baidu search SDK's MKTransitRoutePlan (not served by any registry): a transit way, made of route legs.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan extends MKRoutePlan {

	MKTransitRoutePlan(MKRoute route) {
		super(route);
	}
}
