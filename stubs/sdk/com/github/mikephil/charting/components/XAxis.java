// Stand-in for MPAndroidChart 2.2's XAxis (not served by any registry): the x labels, drawn under the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		BOTTOM
	}

	/** The stand-in charts always draw the x labels at the bottom. */
	public void setPosition(XAxisPosition position) {
	}
}
