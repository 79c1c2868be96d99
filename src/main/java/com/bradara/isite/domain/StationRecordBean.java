package com.bradara.isite.domain;

/**
 * A site log to upload for station id: the work done, start and end time, remark and where it
 * was written.
 */
public class StationRecordBean {
	private String id;
	private String record;
	private String stime;
	private String etime;
	private String remark;
	private String latitude;
	private String longitude;

	public String getId() {
		return id;
	}

	public String getRecord() {
		return record;
	}

	public String getStime() {
		return stime;
	}

	public String getEtime() {
		return etime;
	}

	public String getRemark() {
		return remark;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
