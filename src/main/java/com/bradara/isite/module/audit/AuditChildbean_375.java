package com.bradara.isite.module.audit;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 维护、巡检和录入的明细项目
 */
public class AuditChildbean_375 implements Serializable {
	/**
	 * Changing this value stops instances serialized with the current value from being read back.
	 */
	private static final long serialVersionUID = -7319124916666593715L;
	/**
	 * The database assigns id on insert. There is no setter, so a new object holds 0 until it is
	 * created.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	/**
	 * Links this row to its parent record. The adapter queries the column by the string
	 * "parentID", so renaming this field breaks that query.
	 */
	@DatabaseField
	private int parentID;
	/**
	 * imageURL starts as null, while remark1, imageURL2 and remark2 start as an empty string.
	 */
	@DatabaseField
	private String imageURL;// 照片
	@DatabaseField
	private String remark1 = "";// 备注
	@DatabaseField
	private String imageURL2 = "";// 照片
	@DatabaseField
	private String remark2 = "";// 备注
	@DatabaseField
	private int stepID;
	@DatabaseField
	private int uploadID;
	/**
	 * New rows start with both steps not uploaded, so the adapter counts them as pending. It
	 * matches the columns by the strings "isUpload" and "isUpload2".
	 */
	@DatabaseField
	private boolean isUpload = false;
	@DatabaseField
	private boolean isUpload2 = false;
	@DatabaseField
	private int auditID;

	/**
	 * isUpload2:是否上传第二步的数据 1.true为上传，false为未上传
	 * @return the isUpload2
	 */
	
	public boolean isUpload2() {
		return isUpload2;
	}

	/**
	 * @param isUpload2 the isUpload2 to set
	 */
	
	public void setUpload2(boolean isUpload2) {
		this.isUpload2 = isUpload2;
	}

	/**
	 * remark1:现场情况备注
	 * @return the remark1
	 */

	public String getRemark1() {
		return remark1;
	}

	/**
	 * @param remark1 the remark1 to set
	 */

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	/**
	 * imageURL2:现场情况 2
	 * @return the imageURL2
	 */

	public String getImageURL2() {
		return imageURL2;
	}

	/**
	 * @param imageURL2 the imageURL2 to set
	 */

	public void setImageURL2(String imageURL2) {
		this.imageURL2 = imageURL2;
	}

	/**
	 * remark2:整改情况备注
	 * @return the remark2
	 */

	public String getRemark2() {
		return remark2;
	}

	/**
	 * @param remark2 the remark2 to set
	 */

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	/**
	 * auditID:流程ID
	 * @return the auditID
	 */
	
	public int getAuditID() {
		return auditID;
	}

	/**
	 * @param auditID the auditID to set
	 */
	
	public void setAuditID(int auditID) {
		this.auditID = auditID;
	}

	/**
	 * uploadID:上传请求id
	 * @return the uploadID
	 */

	public int getUploadID() {
		return uploadID;
	}

	/**
	 * @param uploadID the uploadID to set
	 */
	
	public void setUploadID(int uploadID) {
		this.uploadID = uploadID;
	}

	/**
	 * isUpload:是否已经上传
	 * @return the isUpload
	 */
	
	public boolean isUpload() {
		return isUpload;
	}

	/**
	 * @param isUpload the isUpload to set
	 */
	
	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	/**
	 * parentID:该明细项目对应的录入ID
	 * @return the parentID
	 */

	public int getParentID() {
		return parentID;
	}

	/**
	 * @param parentID the parentID to set
	 */
	
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	/**
	 * imageURL:最新的URL
	 * @return the imageURL
	 */

	public String getImageURL() {
		return imageURL;
	}

	/**
	 * @param imageURL the imageURL to set
	 */

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	/**
	 * @return the stepID
	 */
	
	public int getStepID() {
		return stepID;
	}

	/**
	 * @param stepID the stepID to set
	 */
	
	public void setStepID(int stepID) {
		this.stepID = stepID;
	}

	/**
	 * Static accessor for the serialization id, separate from the database id.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the id
	 */

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return "AuditChildbean_375 [id=" + id + ", parentID=" + parentID + ", imageURL=" + imageURL + ", remark1=" + remark1 + ", imageURL2=" + imageURL2 + ", remark2=" + remark2 + ", stepID=" + stepID + ", uploadID=" + uploadID + ", isUpload=" + isUpload
				+ ", isUpload2=" + isUpload2 + ", auditID=" + auditID + "]";
	}

}
