package com.bradara.isite.domain;

/**
 * One site log of a station (phone!getBaseLogListByBid), filled by Gson. image1 and image2 are
 * server paths.
 */
public class RecordBean {
	private String record;
	private String remark;
	private String stime;
	private String author;
	private String image1;
	private String image2;

	public String getRecord() {
		return record;
	}

	public String getRemark() {
		return remark;
	}

	public String getStime() {
		return stime;
	}

	public String getAuthor() {
		return author;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}
}
