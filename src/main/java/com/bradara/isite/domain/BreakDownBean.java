/*
 * An ORMLite entity with one column for each @DatabaseField field. The no-argument constructor
 * lets ORMLite build a row object when it reads; the getters and setters are the only other
 * access. The class is Serializable, so a whole report can be put into an Intent or Bundle as one
 * object.
 */
package com.bradara.isite.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A fault report kept in breakdown.db until it is submitted: station, fault type, detail, plan,
 * whether it is solved, the photo path ("" when there is none) and the date it was recorded.
 */
public class BreakDownBean implements Serializable {

	/**
	 * A fixed version number keeps serialized copies readable after compatible field changes;
	 * changing it makes earlier serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 2911253047465146127L;
	/**
	 * The database assigns the id when the row is created. There is no setter, so the id stays 0
	 * until ORMLite writes the generated value back.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	@DatabaseField
	private String stationID;
	@DatabaseField
	private String stationName;
	@DatabaseField
	private String type;
	@DatabaseField
	private String detail;
	@DatabaseField
	private String plan;
	/**
	 * ORMLite reads and writes fields directly unless useGetSet is set, so the
	 * getIsSolved/setIsSolved names have no effect on the isSolved column.
	 */
	@DatabaseField
	private boolean isSolved;
	/**
	 * A new object starts with "" rather than null, so getImageURL returns "" until a path is set.
	 */
	@DatabaseField
	private String imageURL = "";
	@DatabaseField
	private String date;

	/**
	 * ORMLite needs this constructor to create objects for queried rows.
	 */
	public BreakDownBean() {
	}

	public int getId() {
		return id;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public boolean getIsSolved() {
		return isSolved;
	}

	public void setIsSolved(boolean isSolved) {
		this.isSolved = isSolved;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
