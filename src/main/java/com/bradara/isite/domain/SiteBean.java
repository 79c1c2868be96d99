/*
 * An immutable-in-practice holder: every field is set once by the constructor and read through
 * getters, with no setters. Coordinates are kept as strings, so callers parse them before using
 * them as numbers. To change a station, build a new SiteBean.
 */
package com.bradara.isite.domain;

import java.util.List;

/**
 * A locally saved station with its pictures, as DBService stores it.
 */
public class SiteBean {
	private String station_name;
	private String longitude;
	private String latitude;
	private String address;
	private String remark;
	private String station_num;
	private String datetime;
	/**
	 * The constructor keeps the caller's list itself, not a copy, so later changes to that list
	 * show up here.
	 */
	private List<ImageBean> images;

	/**
	 * The arguments are positional, and seven of them are Strings, so swapping two of them (for
	 * example longitude and latitude) still compiles.
	 */
	public SiteBean(String station_name, String longitude, String latitude, String address,
			String remark, String station_num, String datetime, List<ImageBean> images) {
		this.station_name = station_name;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.remark = remark;
		this.station_num = station_num;
		this.datetime = datetime;
		this.images = images;
	}

	public String getStation_name() {
		return station_name;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getAddress() {
		return address;
	}

	public String getRemark() {
		return remark;
	}

	public String getStation_num() {
		return station_num;
	}

	public String getDatetime() {
		return datetime;
	}

	public List<ImageBean> getImages() {
		return images;
	}

	@Override
	public String toString() {
		// Includes images through List.toString, which calls toString on each ImageBean.
		return "SiteBean [station_name=" + station_name + ", longitude=" + longitude + ", latitude="
				+ latitude + ", address=" + address + ", remark=" + remark + ", station_num="
				+ station_num + ", datetime=" + datetime + ", images=" + images + "]";
	}
}
