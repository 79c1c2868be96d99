// Stand-in for MPAndroidChart 2.2's chart base (not served by any registry): a plain view that keeps data, axes, legend and description and draws them simply.
package com.github.mikephil.charting.charts;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws one slot per x label, the y range from the left axis (its minimum, else the data's) to the
 * data maximum, grid lines and labels of both enabled y axes, the x labels at the bottom, the data
 * (by the subclass), value labels and the description. There is no touch, zoom or scroll.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final ViewPortHandler viewPortHandler = new ViewPortHandler();
	private String description = "";
	protected T data;

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDescription(String description) {
		this.description = description;
		invalidate();
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	/** The stand-in charts take no touches, so the marker is never shown. */
	public void setMarkerView(MarkerView markerView) {
	}

	/** The stand-in charts neither zoom nor scroll. */
	public void setScaleEnabled(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	/** Draws the data sets into the content box, yMin at its bottom and yMax at its top. */
	protected abstract void drawData(Canvas canvas, RectF content, float slot, float yMin, float yMax);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no data nothing at all is drawn, unlike MPAndroidChart, which shows a no-data
		// message.
		if (data == null) {
			return;
		}
		float d = getResources().getDisplayMetrics().density;
		float yMin = axisLeft.getAxisMinimum(data.getYMin());
		// The top is the data maximum, kept at least one above the bottom, with none of the
		// headroom that MPAndroidChart adds above the largest value by default.
		float yMax = Math.max(data.getYMax(), yMin + 1);
		paint.setTextSize(xAxis.getTextSize() * d);
		RectF content = new RectF(getPaddingLeft() + labelWidth(axisLeft, yMin, yMax, d),
				getPaddingTop() + paint.getTextSize(),
				getWidth() - getPaddingRight() - labelWidth(axisRight, yMin, yMax, d),
				getHeight() - getPaddingBottom() - 2 * paint.getTextSize());
		String[] xVals = data.getXVals();
		float slot = content.width() / Math.max(1, xVals.length);
		drawYAxis(canvas, axisLeft, content, content.left, -1, yMin, yMax, d);
		drawYAxis(canvas, axisRight, content, content.right, 1, yMin, yMax, d);
		paint.setStrokeWidth(d);
		paint.setTextSize(xAxis.getTextSize() * d);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < xVals.length; i++) {
			float x = content.left + slot * (i + 0.5f);
			if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
				paint.setColor(xAxis.getGridColor());
				canvas.drawLine(x, content.top, x, content.bottom, paint);
			}
			if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
				paint.setColor(xAxis.getTextColor());
				canvas.drawText(xVals[i], x, content.bottom + paint.getTextSize() * 1.2f, paint);
			}
		}
		if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
			paint.setColor(xAxis.getAxisLineColor());
			canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
		}
		drawData(canvas, content, slot, yMin, yMax);
		drawValues(canvas, content, slot, yMin, yMax, d);
		if (description.length() > 0) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
		}
	}

	protected float yToPixel(float value, RectF content, float yMin, float yMax) {
		return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
	}

	private String label(YAxis axis, float value) {
		return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis)
				: String.valueOf(value);
	}

	private float labelWidth(YAxis axis, float yMin, float yMax, float d) {
		if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
			return 0;
		}
		paint.setTextSize(axis.getTextSize() * d);
		return Math.max(paint.measureText(label(axis, yMin)), paint.measureText(label(axis, yMax)))
				+ axis.getXOffset() * d;
	}

	/** side -1 puts the labels left of x, 1 right of it. */
	private void drawYAxis(Canvas canvas, YAxis axis, RectF content, float x, int side, float yMin, float yMax,
			float d) {
		if (!axis.isEnabled()) {
			return;
		}
		paint.setStrokeWidth(d);
		paint.setTextSize(axis.getTextSize() * d);
		paint.setTextAlign(side < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
		int count = axis.getLabelCount();
		for (int i = 0; i < count; i++) {
			float value = yMin + (yMax - yMin) * i / (count - 1);
			float y = yToPixel(value, content, yMin, yMax);
			if (axis.isDrawGridLinesEnabled()) {
				paint.setColor(axis.getGridColor());
				canvas.drawLine(content.left, y, content.right, y, paint);
			}
			if (axis.isDrawLabelsEnabled()) {
				paint.setColor(axis.getTextColor());
				canvas.drawText(label(axis, value), x + side * axis.getXOffset() * d, y + paint.getTextSize() / 3, paint);
			}
		}
		if (axis.isDrawAxisLineEnabled()) {
			paint.setColor(axis.getAxisLineColor());
			canvas.drawLine(x, content.top, x, content.bottom, paint);
		}
	}

	private void drawValues(Canvas canvas, RectF content, float slot, float yMin, float yMax, float d) {
		List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(9 * d);
		for (int s = 0; s < sets.size(); s++) {
			IDataSet<? extends Entry> set = sets.get(s);
			if (!set.isDrawValuesEnabled()) {
				continue;
			}
			paint.setColor(Color.DKGRAY);
			for (int i = 0; i < set.getEntryCount(); i++) {
				Entry e = set.getEntryForIndex(i);
				String text = set.getValueFormatter() != null
						? set.getValueFormatter().getFormattedValue(e.getVal(), e, s, viewPortHandler)
						: String.valueOf(e.getVal());
				canvas.drawText(text, content.left + slot * (e.getXIndex() + 0.5f),
						yToPixel(e.getVal(), content, yMin, yMax) - 4 * d, paint);
			}
		}
	}
}
