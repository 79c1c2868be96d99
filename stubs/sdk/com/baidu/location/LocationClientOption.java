// Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry): how often a LocationClient delivers and whether with an address.
package com.baidu.location;

/**
 * Only the scan span and the address type change what the stand-in client does. It takes fixes
 * from whatever provider Android has, in Android's own coordinates, with no cache of its own and
 * no POI search, so the other settings have nothing to switch.
 */
public class LocationClientOption {
	int scanSpan;
	String addrType = "";

	/** Milliseconds between fixes while started; below 1000 a start gives one fix. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** "all" asks for the address with each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setPriority(int priority) {
	}

	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}
}
