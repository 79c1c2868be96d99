/*
 * Holds one audit picture row for ORMLite storage. Each annotated field maps to a column named
 * after the field, and id is assigned by ORMLite when the row is inserted. parentID links to
 * another record only through the int value stored in it. The class declares no constructor, so
 * the implicit no-argument constructor that ORMLite needs stays available.
 */
package com.bradara.isite.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * <p>
 * Title:AuditChildBean
 * </p>
 * <p>
 * Description:审核图片
 * </p>
 */
public class AuditChildBean implements Serializable
{
	private static final long serialVersionUID = -7319124916666593715L;
	/**
	 * Has no setter, so it stays 0 on a new object until ORMLite fills it on insert.
	 */
	@DatabaseField(generatedId=true,columnName="id")
	private int id;
	@DatabaseField
	private int auditID;
	/**
	 * A plain int, not an ORMLite foreign field, so nothing checks that the referenced row exists.
	 */
	@DatabaseField
	private int parentID;//外键ID
	@DatabaseField
	private String imageURL;//图片路径
	@DatabaseField
	private int stepID;//小步骤
	@DatabaseField
	private int uploadID;
	/**
	 * Starts false on every new object and changes only through setUpload.
	 */
	@DatabaseField
	private boolean isUpload=false;
	
	public int getAuditID() {
		return auditID;
	}

	public void setAuditID(int auditID) {
		this.auditID = auditID;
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

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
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

	/**
	 * Leaves out auditID, so two objects that differ only in auditID print the same.
	 */
	@Override
	public String toString() {
		return "AuditChildBean [id=" + id + ", parentID=" + parentID
				+ ", imageURL=" + imageURL + ", stepID=" + stepID
				+ ", uploadID=" + uploadID + ", isUpload=" + isUpload + "]";
	}
	
}
