// Stand-in for MPAndroidChart 2.2's YAxis (not served by any registry): the value range and labels of a chart side.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
	private YAxisValueFormatter valueFormatter;
	private boolean customMin;
	private float axisMinValue;
	private int labelCount = 6;

	public void setValueFormatter(YAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	/** Null draws the plain number. */
	public YAxisValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setAxisMinValue(float min) {
		customMin = true;
		axisMinValue = min;
	}

	/** The set minimum, else the given data minimum. */
	public float getAxisMinimum(float dataMin) {
		return customMin ? axisMinValue : dataMin;
	}

	/** The stand-in always spreads the labels evenly over the range, forced or not. */
	public void setLabelCount(int count, boolean force) {
		labelCount = Math.max(2, count);
	}

	public int getLabelCount() {
		return labelCount;
	}
}
