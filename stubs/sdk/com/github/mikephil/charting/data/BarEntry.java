// Stand-in for MPAndroidChart 2.2's BarEntry (not served by any registry): a bar's value at an x index.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
