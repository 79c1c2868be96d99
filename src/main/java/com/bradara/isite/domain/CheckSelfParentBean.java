/*
 * Models a self-check report for a station as an ORMLite row, with an in-memory list of
 * CheckSelfChlidBean items. Callers build the list with setSize or setChildBeans and may append to
 * it with addChildBean. Then they call validate, which checks the stored json text and each
 * child's image URL.
 */
package com.bradara.isite.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckSelfParentBean implements Serializable {

	private static final long serialVersionUID = -5631392498198931209L;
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
	@DatabaseField
	private String time;
	@DatabaseField
	private int state = -1;
	@DatabaseField
	private int reportID;
	@DatabaseField
	private String reason;

	/**
	 * This field has no annotation, so ORMLite does not store the children with this row. The list
	 * is null until setSize or setChildBeans runs, and addChildBean and validate need it set.
	 */
	private List<CheckSelfChlidBean> childBeans;

	public List<CheckSelfChlidBean> getChildBeans() {
		return childBeans;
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

	/**
	 * Also unmapped. It only records the last setSize argument and appears in toString.
	 */
	private int size;

	public void setSize(int size) {
		this.size = size;
		// Replaces any existing list and discards earlier children. For example, setSize(3) yields
		// three blank children at indexes 0 to 2, and zero or a negative size yields an empty
		// list.
		childBeans = new ArrayList<CheckSelfChlidBean>();
		for (int i = 0; i < size; i++) {
			childBeans.add(new CheckSelfChlidBean());
		}
	}

	public void addChildBean(CheckSelfChlidBean CheckSelfChlidBean) {
		childBeans.add(CheckSelfChlidBean);
	}

	public void removeChildBean(ZiJianChildBean ziJianChildBean) {
		childBeans.remove(ziJianChildBean);
	}

	public void setChildBeans(List<CheckSelfChlidBean> childBeans) {
		this.childBeans = childBeans;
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
		return "CheckSelfParentBean [id=" + id + ", json=" + json
				+ ", userID=" + userID + ", stationID=" + stationID
				+ ", stationName=" + stationName + ", time=" + time
				+ ", state=" + state + ", reportID=" + reportID + ", reason="
				+ reason + ", childBeans=" + childBeans 
				+ ", size=" + size + "]";
	}

	/**
	 * Returns null when every child has an image URL. Otherwise it returns a message for the first
	 * child whose URL is null or blank, numbered from 1. The json text is parsed on each pass, so
	 * an empty child list returns null without reading json. Example: two children with a blank
	 * URL at index 1 give "2:" followed by the prompt.
	 */
	public String validate() throws JSONException {
		for (int i = 0; i < childBeans.size(); i++) {
			// throws JSONException when json is malformed
			new JSONArray(json);
			if (childBeans.get(i).getImageURL() == null
					|| childBeans.get(i).getImageURL().trim().equals("")) {
				return i + 1 + ":" + "请上传图片";
			}
		}
		return null;
	}
}
