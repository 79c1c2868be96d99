// Stand-in for the Baidu map SDK's RouteOverlay (not served by any registry): draws a route as a line from its start to its end.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final List<MKRoute> routes = new ArrayList<MKRoute>();

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		routes.clear();
		routes.add(route);
	}

	public int getLatSpanE6() {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (MKRoute r : routes) {
			min = Math.min(min, Math.min(r.getStart().getLatitudeE6(), r.getEnd().getLatitudeE6()));
			max = Math.max(max, Math.max(r.getStart().getLatitudeE6(), r.getEnd().getLatitudeE6()));
		}
		return routes.isEmpty() ? 0 : max - min;
	}

	public int getLonSpanE6() {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (MKRoute r : routes) {
			min = Math.min(min, Math.min(r.getStart().getLongitudeE6(), r.getEnd().getLongitudeE6()));
			max = Math.max(max, Math.max(r.getStart().getLongitudeE6(), r.getEnd().getLongitudeE6()));
		}
		return routes.isEmpty() ? 0 : max - min;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		float d = mapView.getResources().getDisplayMetrics().density;
		paint.setColor(Color.rgb(60, 110, 230));
		paint.setStrokeWidth(5 * d);
		for (MKRoute r : routes) {
			Point a = mapView.toPixels(r.getStart());
			Point b = mapView.toPixels(r.getEnd());
			// Only the start and end points are joined by a straight line, unlike the Baidu SDK,
			// which draws the route along its path.
			canvas.drawLine(a.x, a.y, b.x, b.y, paint);
			canvas.drawCircle(a.x, a.y, 6 * d, paint);
			canvas.drawCircle(b.x, b.y, 6 * d, paint);
		}
	}
}
