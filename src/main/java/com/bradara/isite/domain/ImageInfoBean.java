/*
 * A plain holder for an image name and its imgrul string, both null until set. toString prints
 * both for logging.
 */
package com.bradara.isite.domain;

public class ImageInfoBean {

	private String name;
	private String imgrul;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgrul() {
		return imgrul;
	}

	public void setImgrul(String imgrul) {
		this.imgrul = imgrul;
	}

	@Override
	public String toString() {
		return "ImageInfoBean [name=" + name + ", imgrul=" + imgrul + "]";
	}

}
