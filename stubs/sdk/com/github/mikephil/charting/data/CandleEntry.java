// Stand-in for MPAndroidChart 2.2's CandleEntry (not served by any registry): a candle chart entry; the app only tests for it.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

	public CandleEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
