/*
 * Holds one audit record for ORMLite storage: the audit's JSON text, the user and station it
 * belongs to, a time string, several classification strings and two flags. Each annotated field
 * maps to a column named after it, and id is generated on insert and has no setter. The class
 * declares no constructor, so the implicit no-argument constructor that ORMLite needs stays
 * available.
 */
package com.bradara.isite.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * <p>
 * Title:AuditParentBean
 * </p>
 * <p>
 * Description:审核JSON信息
 * </p>
 */
public class AuditParentBean implements Serializable
{
	private static final long serialVersionUID = -5631392498198931209L;
	/**
	 * Reads 0 on an object that has not yet been saved, since only ORMLite assigns it.
	 */
	@DatabaseField(generatedId=true,columnName="id")
	private int id;
	/**
	 * json and jsonObject are separate text columns; nothing in this class keeps them consistent
	 * with each other.
	 */
	@DatabaseField
	private String json;
	@DatabaseField
	private String userID;
	@DatabaseField
	private String stationID;
	@DatabaseField
	private String stationName;
	/**
	 * Kept as free text; no date format is parsed or checked here.
	 */
	@DatabaseField
	private String time;
	/**
	 * isSave and isUpload both start false and change independently; no code here ties one to the
	 * other.
	 */
	@DatabaseField
	private boolean isSave=false;
	@DatabaseField
	private boolean isUpload=false;
	@DatabaseField
	private String deviceType;//检查类型
	@DatabaseField
	private String workType;//类型
	@DatabaseField
	private String checkScope;//检查范围
	@DatabaseField
	private String aerialType;
	@DatabaseField
	private String skylightReason;//天窗原因
	@DatabaseField
	private String jsonObject;
	
	public String getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(String jsonObject) {
		this.jsonObject = jsonObject;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getCheckScope() {
		return checkScope;
	}

	public void setCheckScope(String checkScope) {
		this.checkScope = checkScope;
	}

	public String getAerialType() {
		return aerialType;
	}

	public void setAerialType(String aerialType) {
		this.aerialType = aerialType;
	}

	public String getSkylightReason() {
		return skylightReason;
	}

	public void setSkylightReason(String skylightReason) {
		this.skylightReason = skylightReason;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public String getJson() {
		return json;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getStationID() {
		return stationID;
	}

	public void setStationID(String stationID) {
		this.stationID = stationID;
	}

	public int getId() {
		return id;
	}

	/**
	 * Prints the full json text but omits deviceType, workType, checkScope, aerialType,
	 * skylightReason, jsonObject and isSave.
	 */
	@Override
	public String toString() {
		return "AuditParentBean [id=" + id + ", json=" + json + ", userID="
				+ userID + ", stationID=" + stationID + ", stationName="
				+ stationName + ", time=" + time + ", isUpload=" + isUpload
				+ "]";
	}
	
}
