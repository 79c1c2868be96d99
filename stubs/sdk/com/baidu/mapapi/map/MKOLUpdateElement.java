// Stand-in for the Baidu map SDK's MKOLUpdateElement (not served by any registry): a city's offline map and its download progress.
package com.baidu.mapapi.map;

public class MKOLUpdateElement {
	public String cityName;
	public int cityID;
	/** Percent downloaded, 0-100. */
	public int ratio;
	/** Bytes. */
	public int size;
}
