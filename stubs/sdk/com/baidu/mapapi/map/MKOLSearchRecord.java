// Stand-in for the Baidu map SDK's MKOLSearchRecord (not served by any registry): a city offered for offline download.
package com.baidu.mapapi.map;

public class MKOLSearchRecord {
	public String cityName;
	public int cityID;
	/** Bytes. */
	public int size;

	MKOLSearchRecord(int cityID, String cityName, int size) {
		this.cityID = cityID;
		this.cityName = cityName;
		this.size = size;
	}
}
