// Stand-in for the Baidu map SDK's MyLocationOverlay (not served by any registry): draws the current fix as a dot with its accuracy circle.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {

	public enum LocationMode {
		NORMAL
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LocationData data;
	private Drawable marker;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	/** The stand-in has no compass sensor; the arrow follows LocationData.direction. */
	public void enableCompass() {
	}

	public void disableCompass() {
	}

	/** The stand-in map neither follows nor rotates with the fix, so NORMAL is its only mode. */
	public void setLocationMode(LocationMode mode) {
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/** The stand-in routes taps only to ItemizedOverlay markers, so the location dot takes none. */
	protected boolean dispatchTap() {
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (data == null) {
			return;
		}
		Point p = mapView.toPixels(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(40, 30, 120, 255));
		canvas.drawCircle(p.x, p.y, mapView.metresToPixels(data.accuracy), paint);
		if (marker != null) {
			int w = marker.getIntrinsicWidth();
			int h = marker.getIntrinsicHeight();
			marker.setBounds(p.x - w / 2, p.y - h / 2, p.x + w - w / 2, p.y + h - h / 2);
			marker.draw(canvas);
			return;
		}
		float r = 8 * mapView.getResources().getDisplayMetrics().density;
		paint.setColor(Color.rgb(30, 120, 255));
		canvas.drawCircle(p.x, p.y, r, paint);
		paint.setStrokeWidth(r / 3);
		double a = Math.toRadians(data.direction);
		canvas.drawLine(p.x, p.y, (float) (p.x + 2 * r * Math.sin(a)), (float) (p.y - 2 * r * Math.cos(a)), paint);
	}
}
