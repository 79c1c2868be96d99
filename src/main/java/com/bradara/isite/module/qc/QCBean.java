/*
 * Holds one quality report as plain strings and builds lists of them from a JSON array.
 * parserQCBean makes one bean per array element, in order, taking the station ID from the caller
 * and the other seven fields from keys of the same names. toString lists all eight fields.
 */
package com.bradara.isite.module.qc;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QCBean {
	private String stationID;
	private String stationName;
	private String reportType;
	private String reportID;
	private String signTime;
	private String createMan;
	private String tel;
	private String content;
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
	public String getReportType() {
		return reportType;
	}
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
	public String getReportID() {
		return reportID;
	}
	public void setReportID(String reportID) {
		this.reportID = reportID;
	}
	public String getSignTime() {
		return signTime;
	}
	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}
	public String getCreateMan() {
		return createMan;
	}
	public void setCreateMan(String createMan) {
		this.createMan = createMan;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	@Override
	public String toString() {
		return "QCBean [stationID=" + stationID + ", stationName="
				+ stationName + ", reportType=" + reportType + ", reportID="
				+ reportID + ", signTime=" + signTime + ", createMan="
				+ createMan + ", tel=" + tel + ", content=" + content + "]";
	}

	
	/**
	 * The output always has the same length as the input. getString throws JSONException for a
	 * missing key, and the catch wraps one element at a time, so a failing element is still added
	 * with only the fields read before the failure. For example, an element without "tel" keeps
	 * station ID, name, type, sign time and creator, while tel, content and report ID stay null.
	 */
	public static List<QCBean> parserQCBean(JSONArray jsonArray , String stationID) {
		List<QCBean> qcBeans = new ArrayList<QCBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			QCBean qcBean = new QCBean();
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// This is set before any JSON read, so even an element that fails to parse carries
				// the station ID.
				qcBean.setStationID(stationID);
				qcBean.setStationName(jsonObject.getString("stationName"));
				qcBean.setReportType(jsonObject.getString("reportType"));
				qcBean.setSignTime(jsonObject.getString("signTime"));
				qcBean.setCreateMan(jsonObject.getString("createMan"));
				qcBean.setTel(jsonObject.getString("tel"));
				qcBean.setContent(jsonObject.getString("content"));
				qcBean.setReportID(jsonObject.getString("reportID"));
			} catch (JSONException e) {
				e.printStackTrace();
				Log.v("QCBean", "数据解析出错了");
			}
			qcBeans.add(qcBean);
		}
		return qcBeans;
	}
}
