/*
 * Shows the report-count bar chart for the period label "昨天" by handing the layout's chart to a
 * BarView. onCreateView builds that BarView, and lazyLoad starts the request only after this has
 * happened and while the inherited isVisible flag is true.
 */
package com.bradara.isite.module.myproject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.solsalor.isite.R;

public class FragmentReport_yesterday extends FragmentProject_Base {
	
	private BarChart mBarChartView;
	private BarView barView;
	/**
	 * Set only after barView is assigned, so lazyLoad never reaches a null barView.
	 */
	private boolean isPrepared;
	  @Override
	    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		  System.out.println("oncreateview");
		  View view = inflater.inflate(R.layout.fragment_myproject_reports, null);
		  mBarChartView=(BarChart) view.findViewById(R.id.barView);
		  System.out.println("FragmentReport_yesterday");
		  barView = new BarView(mBarChartView, "昨天", getActivity());
		  isPrepared=true;
		  lazyLoad();
		  return view;
	  }
	  
	  @Override
	     public void onActivityCreated(@Nullable Bundle savedInstanceState ) {
	         super.onActivityCreated(savedInstanceState);
	        
	     }

	  @Override
	  protected void lazyLoad() {
	      if (!isPrepared || !isVisible) {
	          return;
	      }
	      barView.initNetWork();
	  }

}
