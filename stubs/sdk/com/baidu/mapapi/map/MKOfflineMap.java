// Stand-in for the Baidu map SDK's MKOfflineMap (not served by any registry): a small city list whose "downloads" progress on a main-looper timer.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

/**
 * A started city gains STEP percent every TICK_MS and reports each step as
 * onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID); a finished city also reports
 * onGetOfflineMapState(TYPE_NEW_OFFLINE, 1). There is no server: the maps are not real files.
 */
public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 6;
	private static final int STEP = 5;
	private static final long TICK_MS = 200;
	/** The first HOT_CITIES records are the hot list. */
	private static final int HOT_CITIES = 4;
	private static final MKOLSearchRecord[] CITIES = {
			new MKOLSearchRecord(131, "北京市", 41943040),
			new MKOLSearchRecord(289, "上海市", 36700160),
			new MKOLSearchRecord(257, "广州市", 29360128),
			new MKOLSearchRecord(340, "深圳市", 24117248),
			new MKOLSearchRecord(127, "合肥市", 12582912),
			new MKOLSearchRecord(158, "长沙市", 13631488),
			new MKOLSearchRecord(179, "杭州市", 19922944),
			new MKOLSearchRecord(315, "南京市", 18874368),
			new MKOLSearchRecord(218, "武汉市", 20971520) };

	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Like the SDK's map files, the cities taken live as long as the process, across instances. */
	private static final Map<Integer, MKOLUpdateElement> local = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private final Map<Integer, Runnable> running = new LinkedHashMap<Integer, Runnable>();
	private MKOfflineMapListener listener;

	public void init(MapController controller, MKOfflineMapListener listener) {
		this.listener = listener;
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (int i = 0; i < HOT_CITIES; i++) {
			list.add(CITIES[i]);
		}
		return list;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (MKOLSearchRecord r : CITIES) {
			list.add(r);
		}
		return list;
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return new ArrayList<MKOLUpdateElement>(local.values());
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return local.get(cityID);
	}

	/** Starts or resumes a city's download; false for an unknown city. */
	public boolean start(final int cityID) {
		MKOLUpdateElement e = local.get(cityID);
		if (e == null) {
			for (MKOLSearchRecord r : CITIES) {
				if (r.cityID == cityID) {
					e = new MKOLUpdateElement();
					e.cityID = r.cityID;
					e.cityName = r.cityName;
					e.size = r.size;
					local.put(cityID, e);
				}
			}
			if (e == null) {
				return false;
			}
		}
		if (e.ratio < 100 && !running.containsKey(cityID)) {
			final MKOLUpdateElement element = e;
			Runnable tick = new Runnable() {
				@Override
				public void run() {
					element.ratio = Math.min(100, element.ratio + STEP);
					if (element.ratio < 100) {
						handler.postDelayed(this, TICK_MS);
					} else {
						running.remove(cityID);
					}
					if (listener != null) {
						listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
						if (element.ratio == 100) {
							listener.onGetOfflineMapState(TYPE_NEW_OFFLINE, 1);
						}
					}
				}
			};
			running.put(cityID, tick);
			handler.postDelayed(tick, TICK_MS);
		}
		return true;
	}

	public void pause(int cityID) {
		Runnable tick = running.remove(cityID);
		if (tick != null) {
			handler.removeCallbacks(tick);
		}
	}

	public void remove(int cityID) {
		pause(cityID);
		local.remove(cityID);
	}

	public void destroy() {
		for (Runnable tick : running.values()) {
			handler.removeCallbacks(tick);
		}
		running.clear();
		listener = null;
	}
}
