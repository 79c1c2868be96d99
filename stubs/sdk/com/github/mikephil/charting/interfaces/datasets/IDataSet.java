// Stand-in for MPAndroidChart 2.2's IDataSet (not served by any registry): what a chart reads from a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
	int getEntryCount();

	T getEntryForIndex(int index);

	int getColor();

	boolean isDrawValuesEnabled();

	/** Null draws the plain number. */
	ValueFormatter getValueFormatter();
}
