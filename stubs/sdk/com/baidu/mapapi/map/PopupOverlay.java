// Stand-in for the Baidu map SDK's PopupOverlay (not served by any registry): the bubble layer; the app only ever hides it.
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
	}

	/** Nothing in the app shows a bubble, so there is never one to hide. */
	public void hidePop() {
	}
}
