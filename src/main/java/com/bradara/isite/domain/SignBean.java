package com.bradara.isite.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * A sign-in made today at a station: content is the work signed for, date is "yyyy-MM-dd", and
 * isFinish turns true once the end of the work is signed.
 */
public class SignBean {
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	@DatabaseField
	private String stationName;
	@DatabaseField
	private String content;
	@DatabaseField
	private String date;
	@DatabaseField
	private boolean isFinish;

	public SignBean() {
	}

	public int getId() {
		return id;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
}
