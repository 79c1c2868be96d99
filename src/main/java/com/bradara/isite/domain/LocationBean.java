/*
 * A plain mutable holder that is filled through its setters, which do not check the values. A new
 * instance holds null strings and zero numbers until the first fix is copied in, and later fixes
 * overwrite those values in place.
 */
package com.bradara.isite.domain;

/**
 * The latest location fix: time, coordinates, address, accuracy radius and direction.
 */
public class LocationBean {
	private String locTime;
	private double latitude;
	private double longitude;
	private String addr;
	private float radius;
	private float derect;

	public String getLocTime() {
		return locTime;
	}

	public void setLocTime(String locTime) {
		this.locTime = locTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getDerect() {
		return derect;
	}

	public void setDerect(float derect) {
		this.derect = derect;
	}

	@Override
	public String toString() {
		// Lists all six fields by name. Only the log output depends on this format.
		return "LocationBean [locTime=" + locTime + ", latitude=" + latitude + ", longitude="
				+ longitude + ", addr=" + addr + ", radius=" + radius + ", derect=" + derect + "]";
	}
}
