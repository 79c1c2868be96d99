/*
 * Holds one child record of a rectification entry as a Serializable row that ORMLite persists.
 * Each row has a parent link, four image and remark pairs, step, upload and audit ids, and four
 * upload flags. Every field but id is read and written through plain getters and setters. id has
 * no setter and is filled in by ORMLite. Adapter_UnCommitRectify looks up these rows by parentID
 * and by the third and fourth flags to decide whether a parent item may be deleted.
 */
package com.bradara.isite.module.audit_rectify;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 整改单 ItemBean **/
public class RectifyChildbean implements Serializable {

    /**
     * An explicit value stops Java serialization from computing one that would change with edits
     * to the class.
     */
    private static final long serialVersionUID = -7319124916666593715L;
    /**
     * Generated by the database on insert; a new object keeps 0 here until ORMLite creates the row
     * and writes the id back.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;// 主键

    /**
     * Holds the id of the parent record; the adapter matches it against RectifyParentBean.getId()
     * to find a parent's children.
     */
    @DatabaseField
    private int parentID;
    //照片1KEY
    @DatabaseField
    private String imageURL = "";
    //说明1
    @DatabaseField
    private String remark1 = "";
    //照片2KEY
    @DatabaseField
    private String imageURL2 = "";
    ////说明2KEY
    @DatabaseField
    private String remark2 = "";
    //          第三步 整改照片
    //照片3KEY
    @DatabaseField
    private String imageURL3 = "";
    //说明3
    @DatabaseField
    private String remark3 = "";

    //第四步 整改后照片

    //照片4KEY
    @DatabaseField
    private String imageURL4 = "";
    ////说明4KEY
    @DatabaseField
    private String remark4 = "";

    @DatabaseField
    private int stepID;

    @DatabaseField
    private int uploadID;

    /**
     * All four upload flags start false, so a newly created child already counts as pending in the
     * adapter's photo 3 and 4 query.
     */
    @DatabaseField
    private boolean isUpload = false;
    @DatabaseField
    private boolean isUpload2 = false;
    /**
     * Adapter_UnCommitRectify queries isUpload3, isUpload4 and parentID by column name. ORMLite
     * takes those names from the field names, so renaming these fields breaks that query. Only
     * these two flags decide whether a parent counts as incomplete in the list.
     */
    @DatabaseField
    private boolean isUpload3 = false;
    @DatabaseField
    private boolean isUpload4 = false;


    @DatabaseField
    private int auditID;

    public String getImageURL3() {
        return imageURL3;
    }

    public void setImageURL3(String imageURL3) {
        this.imageURL3 = imageURL3;
    }

    public String getRemark3() {
        return remark3;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    public String getImageURL4() {
        return imageURL4;
    }

    public void setImageURL4(String imageURL4) {
        this.imageURL4 = imageURL4;
    }

    public String getRemark4() {
        return remark4;
    }

    public void setRemark4(String remark4) {
        this.remark4 = remark4;
    }

    public boolean isUpload3() {
        return isUpload3;
    }

    /**
     * Once this and setUpload4 are both true and the row is updated in the database, the child
     * drops out of the adapter's pending query.
     */
    public void setUpload3(boolean isUpload3) {
        this.isUpload3 = isUpload3;
    }

    public boolean isUpload4() {
        return isUpload4;
    }

    public void setUpload4(boolean isUpload4) {
        this.isUpload4 = isUpload4;
    }

    public boolean isUpload2() {
        return isUpload2;
    }

    public void setUpload2(boolean isUpload2) {
        this.isUpload2 = isUpload2;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getImageURL2() {
        return imageURL2;
    }

    public void setImageURL2(String imageURL2) {
        this.imageURL2 = imageURL2;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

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

    /**
     * Static accessor for the serialization constant; that constant has no DatabaseField
     * annotation, so it is not stored as a column.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * There is no matching setter because ORMLite assigns id itself, by reflection on the private
     * field.
     */
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Includes every persisted field, so one log line shows a row's links, image keys, remarks
        // and all four upload flags.
        return "RectifyChildbean [id=" + id + ", parentID=" + parentID + ", imageURL=" + imageURL + ", remark1=" + remark1 + ", imageURL2=" + imageURL2 + ", remark2=" + remark2 + ", imageURL3=" + imageURL3 + ", remark3=" + remark3 + ", imageURL4=" + imageURL4 + ", remark4=" + remark4 + ", stepID=" + stepID + ", uploadID=" + uploadID + ", isUpload=" + isUpload + ", isUpload2=" + isUpload2 + ", isUpload3=" + isUpload3 + ", isUpload4=" + isUpload4 + ", auditID=" + auditID + "]";
    }


}
