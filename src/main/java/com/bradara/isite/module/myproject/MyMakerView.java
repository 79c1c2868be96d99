/*
 * Chart marker that pops up above a tapped point, showing its value as a whole number in the
 * layout's text view.
 */
package com.bradara.isite.module.myproject;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.solsalor.isite.R;

public class MyMakerView extends MarkerView {
	private TextView maker;
	public MyMakerView(Context context, int layoutResource) {
		super(context, layoutResource);
		maker=(TextView) findViewById(R.id.maker);
	}



	@Override
	public int getXOffset(float xpos) {
		// A marker 80 pixels wide gets offset -40, centring it over the point, and minus its
		// height puts its bottom edge on the point.
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset(float ypos) {
		return -getHeight();
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		if (e instanceof CandleEntry) {
			CandleEntry ce = (CandleEntry) e;
		} else {
			// The cast truncates, so 7.9 shows as 7.
			maker.setText(((int)e.getVal())+ "");
		}
	}

}
