/*
 * An ORMLite entity that is also Serializable, so one history entry can be passed in an Intent.
 * The id field has no getter or setter: only ORMLite reads and writes it, and it stays 0 until the
 * row is created. Every other field has a plain getter and setter with no checks.
 */
package com.bradara.isite.domain;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A station picked from the online search, kept as search history: the station (json), the whole
 * result list it came from (jsonAll), when it was picked, and the project and server it belongs
 * to.
 */
public class SearchBean implements Serializable {

	/**
	 * A fixed serial version keeps stored serialized copies compatible; changing it breaks reading
	 * the earlier ones.
	 */
	private static final long serialVersionUID = 4170517425318315733L;
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	@DatabaseField
	private String stationID;
	@DatabaseField
	private String stationName;
	@DatabaseField
	private String address;
	/**
	 * LONG_STRING maps the field to a text column without ORMLite's default 255-character string
	 * width, so a full station JSON fits without being cut.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String json;
	/**
	 * The whole result list is usually much longer than one station, which is why it also needs
	 * LONG_STRING.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String jsonAll;
	/**
	 * Stored as a numeric column, so ordering by time sorts numerically rather than as text.
	 */
	@DatabaseField
	private long time;
	@DatabaseField
	private String pid;
	@DatabaseField
	private String http;

	public SearchBean() {
	}

	public String getStationID() {
		return stationID;
	}

	public void setStationID(String stationID) {
		this.stationID = stationID;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getJsonAll() {
		return jsonAll;
	}

	public void setJsonAll(String jsonAll) {
		this.jsonAll = jsonAll;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getHttp() {
		return http;
	}

	public void setHttp(String http) {
		this.http = http;
	}
}
