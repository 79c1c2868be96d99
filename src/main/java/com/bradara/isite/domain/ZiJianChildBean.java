/*
 * Serializable ORMLite record for one check item, holding its remark, score, image path and step,
 * plus the parentID of the ZiJianParentBean row it belongs to. Every field except the
 * database-generated id has a getter and setter; id has only a getter.
 */
package com.bradara.isite.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ZiJianChildBean implements Serializable{

	private static final long serialVersionUID = -7319124916666593715L;
	/**
	 * Filled in by ORMLite on insert, and there is no setter, so a bean that has not been stored
	 * keeps the default 0.
	 */
	@DatabaseField(generatedId=true,columnName="id")
	private int id;
	@DatabaseField
	private int parentID;//对应parent中的id
    @DatabaseField
	private String beizhu;//备注
	/**
	 * Kept as text. ZiJianParentBean.validate trims it and parses it with Integer.parseInt,
	 * treating blank or 0 as not scored.
	 */
	@DatabaseField
	private String fenshu;//分数
	@DatabaseField
	private String imageURL;//图片地址
	@DatabaseField
	private int stepID;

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
	public String getFenshu() {
		return fenshu;
	}
	public void setFenshu(String fenshu) {
		this.fenshu = fenshu;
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
	 * Lists every column, so two beans can be compared field by field in logs.
	 */
	@Override
	public String toString() {
		return "ZiJianChildBean [id=" + id + ", parentID=" + parentID
				+ ", beizhu=" + beizhu + ", fenshu=" + fenshu + ", imageURL="
				+ imageURL + ", stepID=" + stepID + "]";
	}
	
}
