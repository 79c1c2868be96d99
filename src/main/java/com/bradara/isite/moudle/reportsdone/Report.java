/*
 * Plain holder of one station report's fields, filled through setters. createMan, tel and reportID
 * have setters and no getters here.
 */
package com.bradara.isite.moudle.reportsdone;

/**
 * A report made at a station (phone4_0!getReportsByStation). iscanlook is false for a report
 * uploaded as a file from the web, which the phone cannot show.
 */
public class Report {
	private String content;
	private String createMan;
	private String tel;
	private String signTime;
	/**
	 * Set from the server's reportID.
	 */
	private int reportID;
	private String reportType;
	private int stationID;
	private String stationName;
	/**
	 * True when the phone can open the report's content.
	 */
	private boolean iscanlook;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateMan(String createMan) {
		this.createMan = createMan;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public void setReportID(int reportID) {
		this.reportID = reportID;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public int getStationID() {
		return stationID;
	}

	public void setStationID(int stationID) {
		this.stationID = stationID;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public boolean isIscanlook() {
		return iscanlook;
	}

	public void setIscanlook(boolean iscanlook) {
		this.iscanlook = iscanlook;
	}
}
