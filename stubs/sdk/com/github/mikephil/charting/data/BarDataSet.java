// Stand-in for MPAndroidChart 2.2's BarDataSet (not served by any registry): bar entries and the gap between bars.
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
	private float barSpace = 0.15f;

	public BarDataSet(List<BarEntry> entries, String label) {
		super(entries, label);
	}

	/** Percent of each slot left as gap. */
	public void setBarSpacePercent(float percent) {
		barSpace = percent / 100f;
	}

	@Override
	public float getBarSpace() {
		return barSpace;
	}
}
