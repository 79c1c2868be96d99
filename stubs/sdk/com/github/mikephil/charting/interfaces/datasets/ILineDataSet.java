// Stand-in for MPAndroidChart 2.2's ILineDataSet (not served by any registry): a data set a LineChart draws.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
	boolean isDrawFilledEnabled();

	Drawable getFillDrawable();
}
