// Stand-in for MPAndroidChart 2.2's ChartData (not served by any registry): the x labels and the data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
	private final String[] xVals;
	private final List<T> dataSets;

	public ChartData(String[] xVals, List<T> dataSets) {
		this.xVals = xVals != null ? xVals : new String[0];
		this.dataSets = dataSets != null ? dataSets : new ArrayList<T>();
	}

	public String[] getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	/** 0 when there are no entries. */
	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (T set : dataSets) {
			for (int i = 0; i < set.getEntryCount(); i++) {
				min = Math.min(min, set.getEntryForIndex(i).getVal());
			}
		}
		return min == Float.MAX_VALUE ? 0 : min;
	}

	/** 0 when there are no entries. */
	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (T set : dataSets) {
			for (int i = 0; i < set.getEntryCount(); i++) {
				max = Math.max(max, set.getEntryForIndex(i).getVal());
			}
		}
		return max == -Float.MAX_VALUE ? 0 : max;
	}
}
