// Stand-in for MPAndroidChart 2.2's LineChart (not served by any registry): a plain view drawing each line data set as a polyline, filled below if asked.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas, RectF content, float slot, float yMin, float yMax) {
		float d = getResources().getDisplayMetrics().density;
		for (ILineDataSet set : data.getDataSets()) {
			if (set.getEntryCount() == 0) {
				continue;
			}
			Path line = new Path();
			for (int i = 0; i < set.getEntryCount(); i++) {
				Entry e = set.getEntryForIndex(i);
				float x = content.left + slot * (e.getXIndex() + 0.5f);
				float y = yToPixel(e.getVal(), content, yMin, yMax);
				if (i == 0) {
					line.moveTo(x, y);
				} else {
					line.lineTo(x, y);
				}
			}
			// A fill needs a fill drawable here, unlike MPAndroidChart, which fills with the set's
			// fill colour when no drawable is set.
			if (set.isDrawFilledEnabled() && set.getFillDrawable() != null) {
				Path fill = new Path(line);
				fill.lineTo(content.left + slot * (set.getEntryForIndex(set.getEntryCount() - 1).getXIndex() + 0.5f),
						content.bottom);
				fill.lineTo(content.left + slot * (set.getEntryForIndex(0).getXIndex() + 0.5f), content.bottom);
				fill.close();
				int save = canvas.save();
				canvas.clipPath(fill);
				set.getFillDrawable().setBounds((int) content.left, (int) content.top, (int) content.right,
						(int) content.bottom);
				set.getFillDrawable().draw(canvas);
				canvas.restoreToCount(save);
			}
			// No circles are drawn at the points, unlike MPAndroidChart, which draws them by
			// default.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(d);
			paint.setColor(set.getColor());
			canvas.drawPath(line, paint);
			paint.setStyle(Paint.Style.FILL);
		}
	}
}
