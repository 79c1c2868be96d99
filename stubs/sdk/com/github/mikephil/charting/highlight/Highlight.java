// Stand-in for MPAndroidChart 2.2's Highlight (not served by any registry): a touched value; the stand-in charts take no touches, so it is a type only.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
