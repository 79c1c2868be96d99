// Stand-in for the Baidu search SDK's MKTransitRouteResult (not served by any registry): the transit plans found from a start node.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
	private final MKPlanNode start;
	private final MKTransitRoutePlan plan;

	MKTransitRouteResult(MKPlanNode start, MKTransitRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	public MKPlanNode getStart() {
		return start;
	}

	/** The stand-in finds one plan, index 0. */
	public MKTransitRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}
}
