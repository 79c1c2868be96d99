// Stand-in for the Baidu map SDK's ItemizedOverlay (not served by any registry): a list of markers the MapView draws and hit-tests.
package com.baidu.mapapi.map;

import java.util.ArrayList;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final ArrayList<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public ArrayList<T> getAllItem() {
		return new ArrayList<T>(items);
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public void removeAll() {
		items.clear();
	}

	/** Called by the MapView when the marker at index is tapped. */
	public boolean onTap(int index) {
		return false;
	}

	/** Called by the MapView when a tap hits none of the markers. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (T item : items) {
			Drawable marker = bounds(item, mapView);
			if (marker != null) {
				marker.draw(canvas);
			}
		}
	}

	/** Index of the topmost marker under the pixel, or -1. */
	int hit(int x, int y, MapView mapView) {
		for (int i = items.size() - 1; i >= 0; i--) {
			Drawable marker = bounds(items.get(i), mapView);
			if (marker != null && marker.getBounds().contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/** Places the item's marker with its bottom centre on the item's point. */
	private Drawable bounds(T item, MapView mapView) {
		Drawable marker = item.marker != null ? item.marker : defaultMarker;
		if (marker == null) {
			return null;
		}
		Point p = mapView.toPixels(item.point);
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(new Rect(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y));
		return marker;
	}
}
