/*
 * Gson sets the fields by reflection, so the class needs no setters or constructor. A key missing
 * from the JSON leaves a String field null and an int field 0. For example, a station without
 * "type" reports 0, which is outside the 1–6 codes listed, and one without "colorstate" reports 0,
 * the same as white.
 */
package com.bradara.isite.domain;

/**
 * One station of the station list (phone3_8!getStationsByPid), filled by Gson: the field names
 * are the JSON keys.
 */
public class StationRequestBean {
	/**
	 * Kept as a String even when it holds a number, so both quoted and unquoted ids parse without
	 * error.
	 */
	private String id;
	private String name;
	private String code;
	private String address;
	// 设备数量
	private String number;
	private String stationConfig;
	private String operators;
	private String networkType;
	private String imgurl;
	/**
	 * Latitude and longitude arrive as strings and must be parsed before any map use; a missing
	 * key gives null, not 0.
	 */
	private String latitude;
	private String longitude;
	// 1铁塔 2机房 3办事处 4仓库 5办公室 6拉远
	private int type;
	// 0-3: 白、绿、黄、红
	private int colorstate;
	/**
	 * Read from each station object like the other fields, so every element of the list carries
	 * its own copy.
	 */
	private int totalCount;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getAddress() {
		return address;
	}

	public String getNumber() {
		return number;
	}

	public String getStationConfig() {
		return stationConfig;
	}

	public String getOperators() {
		return operators;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getType() {
		return type;
	}

	public int getColorstate() {
		return colorstate;
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public String toString() {
		// Lists every field by name, for logging only.
		return "StationRequestBean [id=" + id + ", name=" + name + ", code=" + code + ", address="
				+ address + ", number=" + number + ", stationConfig=" + stationConfig
				+ ", operators=" + operators + ", networkType=" + networkType + ", imgurl="
				+ imgurl + ", latitude=" + latitude + ", longitude=" + longitude + ", type="
				+ type + ", colorstate=" + colorstate + ", totalCount=" + totalCount + "]";
	}
}
