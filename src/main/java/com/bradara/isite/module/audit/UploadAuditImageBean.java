package com.bradara.isite.module.audit;

/**
 * One photo waiting for upload: id is the local child row, type which of its photos it is (1 and
 * 2 for audit photos, 3 and 4 for rectify photos), uploadID the server step and auditID the audit
 * point.
 */
public class UploadAuditImageBean {
	private int id;
	private String imageURL;
	private String remark;
	private int type;
	private int uploadID;
	private int auditID;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUploadID() {
		return uploadID;
	}

	public void setUploadID(int uploadID) {
		this.uploadID = uploadID;
	}

	public int getAuditID() {
		return auditID;
	}

	public void setAuditID(int auditID) {
		this.auditID = auditID;
	}
}
