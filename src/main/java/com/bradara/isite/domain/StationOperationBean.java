package com.bradara.isite.domain;

/**
 * One button of the station panel: its action type, label and icon.
 */
public class StationOperationBean {
	private int type;
	private String name;
	private int drawableID;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDrawableID() {
		return drawableID;
	}

	public void setDrawableID(int drawableID) {
		this.drawableID = drawableID;
	}
}
