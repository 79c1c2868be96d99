// Stand-in for MPAndroidChart 2.2's Legend (not served by any registry): the data set labels; the stand-in charts draw none, so only its switch is kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
