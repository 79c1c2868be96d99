// Stand-in for the Baidu map SDK's MapController (not served by any registry): moves and zooms its MapView and holds the gesture switches.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 19;

	private final MapView mapView;
	boolean clickEnabled = true;
	boolean scrollEnabled = true;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** The stand-in map moves at once; there is no animation. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.postInvalidate();
	}

	public void setZoom(float zoom) {
		mapView.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		mapView.postInvalidate();
	}

	public void zoomIn() {
		setZoom(mapView.zoom + 1);
	}

	public void zoomOut() {
		setZoom(mapView.zoom - 1);
	}

	/** Picks the largest whole zoom at which the spans fit in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		double degreesPerPixel = Math.max(latSpanE6 / 1e6 / mapView.height(), lonSpanE6 / 1e6 / mapView.width());
		if (degreesPerPixel <= 0) {
			setZoom(MAX_ZOOM);
			return;
		}
		setZoom((float) Math.floor(Math.log(360 / (256 * degreesPerPixel)) / Math.log(2)));
	}

	public void enableClick(boolean enable) {
		clickEnabled = enable;
	}

	public void setScrollGesturesEnabled(boolean enable) {
		scrollEnabled = enable;
	}

	/** The stand-in map is flat: no tilt. */
	public void setOverlooking(int angle) {
	}

	/** The stand-in map zooms only through this controller: there is no pinch gesture to switch. */
	public void setZoomGesturesEnabled(boolean enable) {
	}

	public void setZoomWithTouchEventCenterEnabled(boolean enable) {
	}

	/** The stand-in map is flat and north-up: no tilt or rotation gesture to switch. */
	public void setOverlookingGesturesEnabled(boolean enable) {
	}

	public void setRotationGesturesEnabled(boolean enable) {
	}
}
