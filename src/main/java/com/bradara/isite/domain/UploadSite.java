/*
 * A read-only value built in one step from a stored row: the constructor sets all twelve fields
 * and only getters follow. Apart from id, every field is a String, including the coordinates and
 * the date, so no parsing or validation happens here. A changed row needs a new UploadSite.
 */
package com.bradara.isite.domain;

/**
 * A station row of the isite table kept by MyDBService; id is its _id.
 */
public class UploadSite {
	private int id;
	private String station_name;
	private String longitude;
	private String latitude;
	private String address;
	private String remark;
	private String station_num;
	private String datetime;
	// 网络制式，如 "WCDMA,GSM"
	private String type;
	private String operators;
	private String pid;
	private String pname;

	/**
	 * Twelve positional arguments, eleven of them Strings, in the order of the fields above.
	 * Swapping two adjacent strings, such as longitude and latitude or pid and pname, still
	 * compiles and silently mixes the values.
	 */
	public UploadSite(int id, String station_name, String longitude, String latitude,
			String address, String remark, String station_num, String datetime, String type,
			String operators, String pid, String pname) {
		// The id is stored as given; this class never checks it against the table.
		this.id = id;
		this.station_name = station_name;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.remark = remark;
		this.station_num = station_num;
		this.datetime = datetime;
		this.type = type;
		this.operators = operators;
		this.pid = pid;
		this.pname = pname;
	}

	public int getId() {
		return id;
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

	public String getType() {
		return type;
	}

	public String getOperators() {
		return operators;
	}

	public String getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}

	@Override
	public String toString() {
		// Lists all twelve fields by name, for logging only.
		return "UploadSite [id=" + id + ", station_name=" + station_name + ", longitude="
				+ longitude + ", latitude=" + latitude + ", address=" + address + ", remark="
				+ remark + ", station_num=" + station_num + ", datetime=" + datetime + ", type="
				+ type + ", operators=" + operators + ", pid=" + pid + ", pname=" + pname + "]";
	}
}
