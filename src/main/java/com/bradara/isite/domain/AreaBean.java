package com.bradara.isite.domain;

/**
 * A project area from the area list, filled by Gson: pid is its id, pname its name.
 */
public class AreaBean {
	private String pid;
	private String pname;

	public String getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}
}
