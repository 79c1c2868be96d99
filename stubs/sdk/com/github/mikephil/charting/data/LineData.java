// Stand-in for MPAndroidChart 2.2's LineData (not served by any registry): the x labels and line data sets of a LineChart.
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineData extends ChartData<ILineDataSet> {

	public LineData(String[] xVals, List<ILineDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
