/*
 * ORMLite entity with one row per sample. It holds a generated id, the user code, the time,
 * latitude, longitude and address as strings, a device label and the upload flag.
 */
package com.bradara.isite.module.random;

import com.j256.ormlite.field.DatabaseField;

/**
 * A random location sample waiting in randomSimple.db to be sent with submitRandomSampling;
 * isUpload turns true once the server has accepted it.
 */
public class RandomSimpleBean {
	/**
	 * ORMLite fills this in on create, so there is no setter and it reads 0 before the row is
	 * inserted.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	@DatabaseField
	private String userCode;
	@DatabaseField
	private String time;
	@DatabaseField
	private String latitude;
	@DatabaseField
	private String longitude;
	@DatabaseField
	private String address;
	@DatabaseField
	private String device;
	/**
	 * No columnName is given, so ORMLite names this column after the field, isUpload.
	 */
	@DatabaseField
	private boolean isUpload;

	/**
	 * ORMLite needs this no-argument constructor to build the objects it reads back from the
	 * table.
	 */
	public RandomSimpleBean() {
	}

	public int getId() {
		return id;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
}
