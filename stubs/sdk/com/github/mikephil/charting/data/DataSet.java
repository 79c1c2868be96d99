// Stand-in for MPAndroidChart 2.2's DataSet (not served by any registry): labelled entries with the colour and value labels to draw them with.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
	private final List<T> entries;
	private int color = Color.rgb(140, 234, 255);
	private boolean drawValues = true;
	private ValueFormatter valueFormatter;

	public DataSet(List<T> entries, String label) {
		this.entries = entries != null ? entries : new ArrayList<T>();
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	/** The stand-in charts take no touches, so nothing is ever highlighted. */
	public void setHighLightColor(int color) {
	}

	public void setValueFormatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	@Override
	public int getEntryCount() {
		return entries.size();
	}

	@Override
	public T getEntryForIndex(int index) {
		return entries.get(index);
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	@Override
	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}
}
