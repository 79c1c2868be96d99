/*
 * Holds one station-site survey record as a flat set of string fields that ORMLite stores as a row
 * of the buildstationbean table and that Java serialization can also carry. The getters and
 * setters only read and write their fields, with no checks. The annotations therefore carry all
 * the rules: the database fills id on insert, and each field marked canBeNull = false must be set
 * before a create or update. toString gathers every field into one line for logging.
 */
package com.bradara.isite.module.domin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name is fixed here, so renaming the class does not move the data. The other columns
 * take the Java field names, so renaming a field changes the column it maps to, and existing rows
 * would then not match.
 */
@DatabaseTable(tableName = "buildstationbean")
public class BuildStationBean implements Serializable {
	/**
	 * Fixed serialization version id. Changing it makes instances serialized earlier unreadable.
	 * Adding fields while keeping it lets old data load, with the new fields left at their
	 * defaults.
	 */
	private static final long serialVersionUID = 5438860139960649393L;

	/**
	 * The database generates this key on create. A new instance holds 0 until ORMLite writes the
	 * generated value back after the insert, so 0 marks a record that has not been stored yet.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;// ID-客观
	@DatabaseField(canBeNull = false)
	private String siteID;// 站址ID-客观
	@DatabaseField(canBeNull = false)
	private String type;// 类型-客观
	@DatabaseField(canBeNull = false)
	private String department;// 部门-客观
	@DatabaseField(canBeNull = false)
	private String departmentID;// 部门id-客观
	@DatabaseField(canBeNull = false)
	private String project;// 项目-客观
	@DatabaseField(canBeNull = false)
	private String projectID;// 项目 ID -客观
	@DatabaseField
	private String siteNear;// 临近基站-客观
	@DatabaseField(canBeNull = false)
	private String siteCode;
	@DatabaseField(canBeNull = false)
	private String siteName;
	@DatabaseField(canBeNull = false)
	private String networkType;
	/**
	 * Stored and printed under this name as it stands.
	 */
	@DatabaseField
	private String siteperator;
	@DatabaseField
	private String siteDateID;// 用户id
	@DatabaseField
	private String siteDate;// 日期
	@DatabaseField(canBeNull = false)
	private String siteType;// 站点类型--室内外
	@DatabaseField(canBeNull = false)
	private String siteClass;// 归属类型
	@DatabaseField(canBeNull = false)
	private String siteLocation;// 局站所在位置
	@DatabaseField
	private String surveyConfig;// 环境-客观
	@DatabaseField
	private String surveyDate;// 建设日期-客观
	/**
	 * Longitude and latitude are kept as text, so no range or number format is checked. Callers
	 * must parse them before doing any arithmetic.
	 */
	@DatabaseField(canBeNull = false)
	private String longitude;// 经度-客观
	@DatabaseField(canBeNull = false)
	private String latitude;// 纬度-客观
	@DatabaseField(canBeNull = false)
	private String location;// 建设位置-客观
	/**
	 * The fields from here to explain are required too, so a record cannot be written until they
	 * are filled in, even as empty strings.
	 */
	@DatabaseField(canBeNull = false)
	private String build;// 建设情况--主观
	@DatabaseField(canBeNull = false)
	private String reason;// 不适合原因--主观
	@DatabaseField(canBeNull = false)
	private String canInstall;// 是否能安装--主观
	@DatabaseField(canBeNull = false)
	private String explain;// 备注-主观
	@DatabaseField
	private String remarkExplain;// 待解决问题-主观
	/**
	 * Photo names and paths come in two optional pairs matched only by their suffix. Nothing keeps
	 * a name and its path in step, so either can be set without the other.
	 */
	@DatabaseField
	private String imageName1;// 照片名一
	@DatabaseField
	private String imageName2;// 照片名二
	@DatabaseField
	private String imagePath1;// 照片路径一
	@DatabaseField
	private String imagePath2;// 照片路径二
	/**
	 * A flag stored as a String rather than a boolean. Any text, including null, is accepted, and
	 * its meaning depends only on the values callers store.
	 */
	@DatabaseField
	private String isSave;

	public String getImageName1() {
		return imageName1;
	}

	public void setImageName1(String imageName1) {
		this.imageName1 = imageName1;
	}

	public String getImageName2() {
		return imageName2;
	}

	public void setImageName2(String imageName2) {
		this.imageName2 = imageName2;
	}

	public String getImagePath1() {
		return imagePath1;
	}

	public void setImagePath1(String imagePath1) {
		this.imagePath1 = imagePath1;
	}

	public String getImagePath2() {
		return imagePath2;
	}

	public void setImagePath2(String imagePath2) {
		this.imagePath2 = imagePath2;
	}

	public String getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(String departmentID) {
		this.departmentID = departmentID;
	}

	public String getProjectID() {
		return projectID;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}

	public String getSiteDateID() {
		return siteDateID;
	}

	public void setSiteDateID(String siteDateID) {
		this.siteDateID = siteDateID;
	}

	public int getId() {
		return id;
	}

	/**
	 * Setting the key by hand makes ORMLite treat this object as the row with that key on a later
	 * update or delete.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getSiteNear() {
		return siteNear;
	}

	public void setSiteNear(String siteNear) {
		this.siteNear = siteNear;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getSiteperator() {
		return siteperator;
	}

	public void setSiteperator(String siteperator) {
		this.siteperator = siteperator;
	}

	public String getSiteDate() {
		return siteDate;
	}

	public void setSiteDate(String siteDate) {
		this.siteDate = siteDate;
	}

	public String getSiteType() {
		return siteType;
	}

	public void setSiteType(String siteType) {
		this.siteType = siteType;
	}

	public String getSiteClass() {
		return siteClass;
	}

	public void setSiteClass(String siteClass) {
		this.siteClass = siteClass;
	}

	public String getSiteLocation() {
		return siteLocation;
	}

	public void setSiteLocation(String siteLocation) {
		this.siteLocation = siteLocation;
	}

	public String getSurveyConfig() {
		return surveyConfig;
	}

	public void setSurveyConfig(String surveyConfig) {
		this.surveyConfig = surveyConfig;
	}

	public String getSurveyDate() {
		return surveyDate;
	}

	public void setSurveyDate(String surveyDate) {
		this.surveyDate = surveyDate;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCanInstall() {
		return canInstall;
	}

	public void setCanInstall(String canInstall) {
		this.canInstall = canInstall;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getRemarkExplain() {
		return remarkExplain;
	}

	public void setRemarkExplain(String remarkExplain) {
		this.remarkExplain = remarkExplain;
	}

	public String getIsSave() {
		return isSave;
	}

	public void setIsSave(String isSave) {
		this.isSave = isSave;
	}

	/**
	 * Static accessor for the serialization constant; it reads nothing from an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Concatenates every field in declaration order and prints null for unset ones. A new field
	 * must be added here by hand, or it will be missing from the log output.
	 */
	public String toString() {
		return "BuildStationBean [id=" + id + ", siteID=" + siteID + ", type="
				+ type + ", department=" + department + ", departmentID="
				+ departmentID + ", project=" + project + ", projectID="
				+ projectID + ", siteNear=" + siteNear + ", siteCode="
				+ siteCode + ", siteName=" + siteName + ", networkType="
				+ networkType + ", siteperator=" + siteperator
				+ ", siteDateID=" + siteDateID + ", siteDate=" + siteDate
				+ ", siteType=" + siteType + ", siteClass=" + siteClass
				+ ", siteLocation=" + siteLocation + ", surveyConfig="
				+ surveyConfig + ", surveyDate=" + surveyDate + ", longitude="
				+ longitude + ", latitude=" + latitude + ", location="
				+ location + ", build=" + build + ", reason=" + reason
				+ ", canInstall=" + canInstall + ", explain=" + explain
				+ ", remarkExplain=" + remarkExplain + ", imageName1="
				+ imageName1 + ", imageName2=" + imageName2 + ", imagePath1="
				+ imagePath1 + ", imagePath2=" + imagePath2 + ", isSave="
				+ isSave + "]";
	}

}
