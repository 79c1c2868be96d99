package com.bradara.isite.offlinemap;

/**
 * A city of the offline map list: its name, the map engine's city id and the download size as
 * shown.
 */
public class OfflineBean {
	private String cityName;
	private int cityID;
	private String size;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
