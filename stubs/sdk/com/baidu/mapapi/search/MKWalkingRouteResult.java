// Stand-in for the Baidu search SDK's MKWalkingRouteResult (not served by any registry): the plans found from a start node.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
	private final MKPlanNode start;
	private final MKRoutePlan plan;

	MKWalkingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	public MKPlanNode getStart() {
		return start;
	}

	/** The stand-in finds one plan, index 0. */
	public MKRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}
}
