/*
 * Loads a LineView over the period "本月" only when the page both has views and is visible.
 * onCreateView tries lazyLoad itself, because the pager may mark the page visible before its views
 * exist.
 */
package com.bradara.isite.module.myproject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.solsalor.isite.R;

/**
 * Revenue page for 本月: a LineView over the period "本月".
 */
public class FragmentShouyi_Benyue extends FragmentProject_Base {

	private LineView lineView;
	private boolean isPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shouyi, null);
		LineChart lineChart = (LineChart) view.findViewById(R.id.lineView);
		lineView = new LineView(lineChart, "本月", getActivity());
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Each later showing of the page fetches again.
		if (!isPrepared || !isVisible) {
			return;
		}
		lineView.initNetWork();
	}
}
