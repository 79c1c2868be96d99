// Stand-in for the Baidu map SDK's Symbol (not served by any registry): the colour and style a Graphic is drawn with.
package com.baidu.mapapi.map;

public class Symbol {

	/** Created through a Symbol, as in symbol.new Color(); channels are 0-255. */
	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;

		int toArgb() {
			return android.graphics.Color.argb(alpha, red, green, blue);
		}
	}

	Color color;
	/** 1 fills the shape; any other value draws its outline. */
	int status;
	int lineWidth;

	public void setSurface(Color color, int status, int lineWidth) {
		this.color = color;
		this.status = status;
		this.lineWidth = lineWidth;
	}
}
