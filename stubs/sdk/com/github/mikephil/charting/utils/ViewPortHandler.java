// Stand-in for MPAndroidChart 2.2's ViewPortHandler (not served by any registry): the chart's zoom/scroll state; the stand-in charts neither zoom nor scroll, so it only travels to ValueFormatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
