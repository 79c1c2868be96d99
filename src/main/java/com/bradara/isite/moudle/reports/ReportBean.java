/*
 * Holds one pending report (station id and name, report type, sign-in time and qdID) and builds
 * the four groups of reports from a server reply. parserReportBean reads the arrays today,
 * yesterDay, lastday and abate in that order. It makes one bean per element from five string keys
 * and returns the groups in that same order. The groups are added only after all four arrays
 * parse, so the result holds either four lists or none.
 */
package com.bradara.isite.moudle.reports;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportBean {

	/**
	 * 站点ID
	 */
	private String stationID;

	/**
	 * 站点名称
	 */
	private String stationName;

	/**
	 * 报告类型
	 */
	private String reportType;

	/**
	 * 签到时间
	 */
	private String signTime;

	/**
	 * qdID
	 */
	private String qdID;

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

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getQdID() {
		return qdID;
	}

	public void setQdID(String qdID) {
		this.qdID = qdID;
	}

	@Override
	public String toString() {
		// Activity_Report_Wait_Input logs lists.toString(), which prints each bean through this
		// method.
		return "ReportBean [stationID=" + stationID + ", stationName="
				+ stationName + ", reportType=" + reportType + ", signTime="
				+ signTime + ", qdID=" + qdID + "]";
	}

	/**
	 * 解析数据
	 * 
	 * @param result
	 * @return
	 */
	public static List<List<ReportBean>> parserReportBean(JSONObject result) {
		// Starts empty and stays empty if any step throws, which the caller reads as a parse
		// failure.
		List<List<ReportBean>> lists = new ArrayList<List<ReportBean>>();
		try {
			// 解析今日数据
			JSONArray todayArray = result.getJSONArray("today");
			List<ReportBean> list1 = new ArrayList<ReportBean>();
			for (int i = 0; i < todayArray.length(); i++) {
				JSONObject jsonObject = todayArray.getJSONObject(i);
				ReportBean reportBean = new ReportBean();
				// Each of the five keys must exist; getString also turns numbers into their text,
				// so a numeric qdID is accepted.
				reportBean.setQdID(jsonObject.getString("qdID"));
				reportBean.setReportType(jsonObject.getString("reportType"));
				reportBean.setSignTime(jsonObject.getString("signTime"));
				reportBean.setStationName(jsonObject.getString("stationName"));
				reportBean.setStationID(jsonObject.getString("stationID"));
				list1.add(reportBean);
			}

			// 解析昨日数据
			JSONArray yesterDayArray = result.getJSONArray("yesterDay");
			List<ReportBean> list2 = new ArrayList<ReportBean>();
			for (int i = 0; i < yesterDayArray.length(); i++) {
				JSONObject jsonObject = yesterDayArray.getJSONObject(i);
				ReportBean reportBean = new ReportBean();
				reportBean.setQdID(jsonObject.getString("qdID"));
				reportBean.setReportType(jsonObject.getString("reportType"));
				reportBean.setSignTime(jsonObject.getString("signTime"));
				reportBean.setStationName(jsonObject.getString("stationName"));
				reportBean.setStationID(jsonObject.getString("stationID"));
				list2.add(reportBean);
			}

			// 解析前日数据
			JSONArray lastdayArray = result.getJSONArray("lastday");
			List<ReportBean> list3 = new ArrayList<ReportBean>();
			for (int i = 0; i < lastdayArray.length(); i++) {
				JSONObject jsonObject = lastdayArray.getJSONObject(i);
				ReportBean reportBean = new ReportBean();
				reportBean.setQdID(jsonObject.getString("qdID"));
				reportBean.setReportType(jsonObject.getString("reportType"));
				reportBean.setSignTime(jsonObject.getString("signTime"));
				reportBean.setStationName(jsonObject.getString("stationName"));
				reportBean.setStationID(jsonObject.getString("stationID"));
				list3.add(reportBean);
			}

			// 解析已放弃的数据
			JSONArray abateArray = result.getJSONArray("abate");
			List<ReportBean> list4 = new ArrayList<ReportBean>();
			for (int i = 0; i < abateArray.length(); i++) {
				JSONObject jsonObject = abateArray.getJSONObject(i);
				ReportBean reportBean = new ReportBean();
				reportBean.setQdID(jsonObject.getString("qdID"));
				reportBean.setReportType(jsonObject.getString("reportType"));
				reportBean.setSignTime(jsonObject.getString("signTime"));
				reportBean.setStationName(jsonObject.getString("stationName"));
				reportBean.setStationID(jsonObject.getString("stationID"));
				list4.add(reportBean);
			}

			// Adding the groups here, after all parsing, keeps the result at either four groups or
			// none; index 0 holds today and index 3 holds the abate entries.
			lists.add(list1);
			lists.add(list2);
			lists.add(list3);
			lists.add(list4);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("ReportBean", "数据解析出错");
		}
		Log.v("ReportBean", "数据解析成功");
		return lists;
	}
}
