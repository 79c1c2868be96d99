// Stand-in for the Baidu map SDK's MapView (not served by any registry): a plain view that keeps overlays, centre and zoom.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

/**
 * Pixels map linearly to degrees around the centre: at zoom z one pixel is 360 / (256 * 2^z)
 * degrees on both axes. A drag pans the map and ends with onMapMoveFinish; a tap goes to the
 * topmost marker under it (ItemizedOverlay.onTap(int)), else to the ItemizedOverlays'
 * onTap(GeoPoint, MapView) and the touch listener's onMapClick.
 */
public class MapView extends FrameLayout {
	private static final String KEY_LAT = "mapview_latitudeE6";
	private static final String KEY_LON = "mapview_longitudeE6";
	private static final String KEY_ZOOM = "mapview_zoom";

	/** Places a child view at a map point. */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int x;
		public int y;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height, alignment);
			this.point = point;
			this.x = x;
			this.y = y;
		}
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection() {
		@Override
		public GeoPoint fromPixels(int x, int y) {
			return MapView.this.fromPixels(x, y);
		}
	};
	private final int touchSlop;
	/** The SDK opens on Beijing at zoom 12. */
	volatile GeoPoint center = new GeoPoint(39915000, 116404000);
	volatile float zoom = 12;
	private MKMapTouchListener touchListener;
	private MKMapViewListener viewListener;
	private float lastX, lastY;
	private boolean moved;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public void refresh() {
		postInvalidate();
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		viewListener = listener;
	}

	/** Nothing renders in the background, so there is nothing to pause or resume. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		touchListener = null;
		viewListener = null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_LAT, center.getLatitudeE6());
		outState.putInt(KEY_LON, center.getLongitudeE6());
		outState.putFloat(KEY_ZOOM, zoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LAT)) {
			center = new GeoPoint(savedInstanceState.getInt(KEY_LAT), savedInstanceState.getInt(KEY_LON));
			zoom = savedInstanceState.getFloat(KEY_ZOOM);
			postInvalidate();
		}
	}

	/** The stand-in draws no zoom buttons of its own. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** The stand-in has no double-tap zoom. */
	public void setDoubleClickZooming(boolean on) {
	}

	int width() {
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	int height() {
		return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	private double degreesPerPixel() {
		return 360 / (256 * Math.pow(2, zoom));
	}

	GeoPoint fromPixels(int x, int y) {
		GeoPoint c = center;
		// Degrees scale linearly with pixels on both axes, unlike the Baidu SDK, whose map uses a
		// Mercator projection; away from the centre, points here sit where the SDK would not draw
		// them.
		double d = degreesPerPixel() * 1e6;
		return new GeoPoint((int) Math.round(c.getLatitudeE6() - (y - height() / 2.0) * d),
				(int) Math.round(c.getLongitudeE6() + (x - width() / 2.0) * d));
	}

	Point toPixels(GeoPoint point) {
		GeoPoint c = center;
		double d = degreesPerPixel() * 1e6;
		return new Point((int) Math.round(width() / 2.0 + (point.getLongitudeE6() - c.getLongitudeE6()) / d),
				(int) Math.round(height() / 2.0 - (point.getLatitudeE6() - c.getLatitudeE6()) / d));
	}

	/** About 111 km to a degree. */
	float metresToPixels(float metres) {
		return (float) (metres / (degreesPerPixel() * 111320));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (controller.scrollEnabled && (moved || Math.abs(event.getX() - lastX) > touchSlop
					|| Math.abs(event.getY() - lastY) > touchSlop)) {
				moved = true;
				Point c = toPixels(center);
				center = fromPixels(c.x - (int) (event.getX() - lastX), c.y - (int) (event.getY() - lastY));
				invalidate();
			} else {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (moved) {
				if (viewListener != null) {
					viewListener.onMapMoveFinish();
				}
			} else if (controller.clickEnabled) {
				tap((int) event.getX(), (int) event.getY());
			}
			break;
		default:
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private void tap(int x, int y) {
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i) instanceof ItemizedOverlay) {
				ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) list.get(i);
				int index = itemized.hit(x, y, this);
				if (index >= 0 && itemized.onTap(index)) {
					return;
				}
			}
		}
		GeoPoint point = fromPixels(x, y);
		for (Overlay overlay : list) {
			if (overlay instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlay).onTap(point, this)) {
				return;
			}
		}
		if (touchListener != null) {
			touchListener.onMapClick(point);
		}
	}
}
