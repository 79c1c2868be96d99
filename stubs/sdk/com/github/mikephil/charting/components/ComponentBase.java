// Stand-in for MPAndroidChart 2.2's ComponentBase (not served by any registry): on/off, text colour, text size and offset of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
	private boolean enabled = true;
	private int textColor = Color.BLACK;
	/** Density-independent pixels. */
	private float textSize = 10f;
	private float xOffset = 5f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	/** Gap between labels and the chart, in density-independent pixels. */
	public void setXOffset(float offset) {
		xOffset = offset;
	}

	public float getXOffset() {
		return xOffset;
	}
}
