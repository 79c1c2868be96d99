// Stand-in for MPAndroidChart 2.2's BarChart (not served by any registry): a plain view drawing its bar data sets side by side in each slot.
package com.github.mikephil.charting.charts;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas, RectF content, float slot, float yMin, float yMax) {
		List<IBarDataSet> sets = data.getDataSets();
		paint.setStyle(Paint.Style.FILL);
		for (int s = 0; s < sets.size(); s++) {
			IBarDataSet set = sets.get(s);
			float width = slot * (1 - set.getBarSpace()) / sets.size();
			paint.setColor(set.getColor());
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry e = set.getEntryForIndex(i);
				float left = content.left + slot * e.getXIndex() + slot * set.getBarSpace() / 2 + width * s;
				canvas.drawRect(left, yToPixel(e.getVal(), content, yMin, yMax), left + width,
						yToPixel(yMin, content, yMin, yMax), paint);
			}
		}
	}
}
