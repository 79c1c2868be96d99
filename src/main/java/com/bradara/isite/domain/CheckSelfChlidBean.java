/*
 * An ORMLite-mapped row for one self-check item, holding a remark, a zhixing text, an image URL, a
 * step number, an upload number and an upload flag. CheckSelfParentBean keeps a list of these, and
 * its validate method reads each one's image URL.
 */
package com.bradara.isite.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CheckSelfChlidBean implements Serializable {

	private static final long serialVersionUID = -7319124916666593715L;
	/**
	 * ORMLite assigns this when the row is inserted. There is no setter, so a new object reports 0
	 * until then.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	@DatabaseField
	private int parentID;
	/**
	 * Starts as an empty string rather than null, unlike the other text columns.
	 */
	@DatabaseField
	private String beizhu = "";
	@DatabaseField
	private String zhixing;
	@DatabaseField
	private String imageURL;
	@DatabaseField
	private int stepID;
	@DatabaseField
	private int uploadID;
	/**
	 * Starts false. The isUpload/setUpload pair exposes this to bean tools as a property named
	 * upload.
	 */
	@DatabaseField
	private boolean isUpload = false;

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public int getUploadID() {
		return uploadID;
	}

	public void setUploadID(int uploadID) {
		this.uploadID = uploadID;
	}

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public int getStepID() {
		return stepID;
	}

	public void setStepID(int stepID) {
		this.stepID = stepID;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getId() {
		return id;
	}

	public String getZhixing() {
		return zhixing;
	}

	public void setZhixing(String zhixing) {
		this.zhixing = zhixing;
	}

	@Override
	public String toString() {
		return "CheckSelfChlidBean [id=" + id + ", parentID=" + parentID
				+ ", beizhu=" + beizhu + ", zhixing=" + zhixing + ", imageURL="
				+ imageURL + ", stepID=" + stepID + ", uploadID=" + uploadID
				+ ", isUpload=" + isUpload + "]";
	}
}
