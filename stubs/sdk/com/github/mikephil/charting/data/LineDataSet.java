// Stand-in for MPAndroidChart 2.2's LineDataSet (not served by any registry): line entries and the fill drawn under the line.
package com.github.mikephil.charting.data;

import java.util.List;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
	private boolean drawFilled;
	private Drawable fillDrawable;

	public LineDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public void setFillDrawable(Drawable drawable) {
		fillDrawable = drawable;
	}

	@Override
	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}

	@Override
	public Drawable getFillDrawable() {
		return fillDrawable;
	}
}
