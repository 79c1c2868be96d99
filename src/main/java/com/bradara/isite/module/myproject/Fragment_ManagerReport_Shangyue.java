/*
 * Loads a BarView over the period "上月" only when the page both has views and is visible.
 * onCreateView tries lazyLoad itself, because the pager may mark the page visible before its views
 * exist.
 */
package com.bradara.isite.module.myproject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.solsalor.isite.R;

/**
 * Report counts of the project for 上月: a BarView over the period "上月".
 */
public class Fragment_ManagerReport_Shangyue extends FragmentProject_Base {

	private BarView barView;
	private boolean isPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myproject_reports, null);
		BarChart barChart = (BarChart) view.findViewById(R.id.barView);
		barView = new BarView(barChart, "上月", getActivity());
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Each later showing of the page fetches the counts again.
		if (!isPrepared || !isVisible) {
			return;
		}
		barView.initNetWork();
	}
}
