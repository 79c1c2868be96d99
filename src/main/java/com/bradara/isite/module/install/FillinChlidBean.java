/*
 * Holds one answered item of a fill-in report, stored by ORMLite, with parentID holding the id of
 * its FillinBean. Each item records where it sits in the report's JSON (jsonPosition, itemStyle,
 * page) and what was entered (value, remark, imageURL). It also records whether it has been
 * uploaded. Adapter_UnSubmitFillIn queries these rows by parentID, uploadType "image" and isUpload
 * to decide how a report is labelled.
 */
package com.bradara.isite.module.install;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class FillinChlidBean implements Serializable{
	
	private static final long serialVersionUID = -7319124916666593715L;
	
	/**
	 * Generated by ORMLite on insert; there is no setter, so code cannot reassign it.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	/**
	 * Must equal FillinBean.getId() of the owning report, because the adapter's queries find
	 * children only through this column.
	 */
	@DatabaseField
	private int parentID;
	@DatabaseField
	private int itemID;
	/**
	 * Defaults to "text"; only rows set to "image" are counted by the adapter's pending-upload
	 * query.
	 */
	@DatabaseField
	private String uploadType ="text";
	/**
	 * value and remark start as empty strings rather than null, unlike imageURL, which has no
	 * initializer.
	 */
	@DatabaseField
	private String value = "";
	@DatabaseField
	private String remark = "";
	/**
	 * ImageURL本地图片路径
	 */
	@DatabaseField
	private String imageURL;
	/**
	 * Plain int column that defaults to 0 until set.
	 */
	@DatabaseField
	private int uploadID;
	/**
	 * item的类型，对应json字符串中itemStyle字段的值
	 */
	@DatabaseField
	private int itemStyle;
	/**
	 * 是否必填项，对应json字符串中isMustFilin的值
	 */
	@DatabaseField
	private int isMustFilin;
	/**
	 * 是否已经上传了，默认false（只对于有图片的item有用）
	 */
	@DatabaseField
	private boolean isUpload = false;
	/**
	 * 该条item在json字符串中的位置position
	 */
	@DatabaseField
	private int jsonPosition;
	/**
	 * 记录表格对应标签名(如：经度、纬度)
	 */
	@DatabaseField
	private String labelName="";
	/**
	 * 在哪个Fragment里
	 */
	@DatabaseField
	private int page=0;
	
	/**
	 * 需要保存或是填写反馈内容的字段名称
	 */
	@DatabaseField
	private String fieldName="";
	
	
	
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public String getLabelName() {
		return labelName;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public int getIsMustFilin() {
		return isMustFilin;
	}
	public void setIsMustFilin(int isMustFilin) {
		this.isMustFilin = isMustFilin;
	}
	public int getJsonPosition() {
		return jsonPosition;
	}
	public void setJsonPosition(int jsonPosition) {
		this.jsonPosition = jsonPosition;
	}
	public int getItemStyle() {
		return itemStyle;
	}
	public void setItemStyle(int itemStyle) {
		this.itemStyle = itemStyle;
	}
	public int getParentID() {
		return parentID;
	}
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}
	public int getItemID() {
		return itemID;
	}
	public void setItemID(int itemID) {
		this.itemID = itemID;
	}
	public String getUploadType() {
		return uploadType;
	}
	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public int getUploadID() {
		return uploadID;
	}
	public void setUploadID(int uploadID) {
		this.uploadID = uploadID;
	}
	public boolean isUpload() {
		return isUpload;
	}
	/**
	 * Setting this true removes an image row from the adapter's pending-upload query.
	 */
	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
	public int getId() {
		return id;
	}
	
	@Override
	public String toString() {
		return "FillinChlidBean [id=" + id + ", parentID=" + parentID + ", itemID=" + itemID + ", uploadType="
				+ uploadType + ", value=" + value + ", remark=" + remark + ", imageURL=" + imageURL + ", uploadID="
				+ uploadID + ", itemStyle=" + itemStyle + ", isMustFilin=" + isMustFilin + ", isUpload=" + isUpload
				+ ", jsonPosition=" + jsonPosition + ", labelName=" + labelName + ", page=" + page + "]";
	}
	
	
}
