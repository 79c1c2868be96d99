// Stand-in for MPAndroidChart 2.2's IBarDataSet (not served by any registry): a data set a BarChart draws.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
	/** Share of each bar's slot left as gap, 0-1. */
	float getBarSpace();
}
