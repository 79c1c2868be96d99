// Stand-in for MPAndroidChart 2.2's BarData (not served by any registry): the x labels and bar data sets of a BarChart.
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {

	public BarData(String[] xVals, List<IBarDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
