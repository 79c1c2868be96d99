// Stand-in for the Baidu map SDK's BMapManager (not served by any registry): the map engine handle; the stand-in maps need no engine.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/**
	 * There is no key check and no network for the engine, so it is ready at once and the listener
	 * never hears of an error.
	 */
	public boolean init(MKGeneralListener listener) {
		return true;
	}

	public void start() {
	}

	public void destroy() {
	}
}
