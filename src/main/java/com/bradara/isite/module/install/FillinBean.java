/*
 * Holds one fill-in report record, stored by ORMLite through the @DatabaseField annotations and
 * Serializable so it can be passed as a whole object. Its id comes from the database and has no
 * setter. FillinChlidBean rows point back to it through parentID. Adapter_UnSubmitFillIn reads
 * stationName, time and state to label each list row.
 */
package com.bradara.isite.module.install;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class FillinBean implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable while the class stays compatible.
	 */
	private static final long serialVersionUID = -5631392498198931209L;


	/**
	 * Assigned by ORMLite when the row is created; it stays 0 on a bean that was never stored.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;

	@DatabaseField
	private String json;

	@DatabaseField
	private String userID;

	@DatabaseField
	private String stationID;

	@DatabaseField
	private String stationName;

	/**
	 * 0安装；1巡检
	 */
	@DatabaseField
	private int reportType;

	/**
	 * Stored and shown as text exactly as set; no date parsing happens here.
	 */
	@DatabaseField
	private String time;

	/**
	 * 状态：-1未提交；0审核不通过；1审核通过；2待审核
	 */
	@DatabaseField
	private int state = -1;
	/**
	 * 巡检反馈id
	 */
	@DatabaseField
	private int reportID;
	/**
	 * 是否子项全部上传完
	 */
	@DatabaseField
	private boolean isUpload;
	/**
	 * 是否是保存状态
	 */
	@DatabaseField
	private boolean isSave;
	
	/**
	 * Plain text column with no default, so it is null until set.
	 */
	@DatabaseField
	private String reason;

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getReportID() {
		return reportID;
	}

	public void setReportID(int reportID) {
		this.reportID = reportID;
	}

	public String getJson() {
		return json;
	}

	public String getTime() {
		return time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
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

	@Override
	public String toString() {
		// Lists every stored field, so a long json value makes the output long.
		return "InstallParentBean [id=" + id + ", json=" + json + ", userID=" + userID + ", stationID=" + stationID
				+ ", stationName=" + stationName + ", reportType=" + reportType + ", time=" + time + ", state=" + state
				+ ", reportID=" + reportID + ", isUpload=" + isUpload + ", isSave=" + isSave + ", reason=" + reason
				+ "]";
	}


}
