/*
 * Pairs a list position with a local image path. toString joins them with a comma, so position 2
 * and path a.jpg print as "2,a.jpg".
 */
package com.bradara.isite.domain;

public class ImageBean {
	private int position;
	private String localUrl;
	public ImageBean(int position, String localUrl) {
		super();
		this.position = position;
		this.localUrl = localUrl;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getLocalUrl() {
		return localUrl;
	}
	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
	@Override
	public String toString() {
		return position+","+localUrl;
	}
}
