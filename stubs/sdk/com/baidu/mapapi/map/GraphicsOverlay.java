// Stand-in for the Baidu map SDK's GraphicsOverlay (not served by any registry): draws one Graphic (a circle) on the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class GraphicsOverlay extends Overlay {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Graphic graphic;

	public GraphicsOverlay(MapView mapView) {
	}

	public void setData(Graphic graphic) {
		this.graphic = graphic;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (graphic == null || graphic.geometry.center == null || graphic.symbol.color == null) {
			return;
		}
		Symbol symbol = graphic.symbol;
		paint.setColor(symbol.color.toArgb());
		paint.setStyle(symbol.status == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(symbol.lineWidth);
		Point p = mapView.toPixels(graphic.geometry.center);
		canvas.drawCircle(p.x, p.y, mapView.metresToPixels(graphic.geometry.radius), paint);
	}
}
