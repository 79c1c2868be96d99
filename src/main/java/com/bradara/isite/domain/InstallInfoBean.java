/*
 * Carries a reason text, a canCreate flag and an integer report state, and is Serializable so it
 * can pass through Java serialization. The isCanCreate/setCanCreate pair exposes the flag to bean
 * tools as the property canCreate.
 */
package com.bradara.isite.domain;

import java.io.Serializable;

public class InstallInfoBean implements Serializable {

	private String reason;
	private boolean isCanCreate;

	private int reportState;

	@Override
	public String toString() {
		return "InstallInfoBean [reason=" + reason + ", isCanCreate="
				+ isCanCreate + ", reportState=" + reportState + "]";
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public boolean isCanCreate() {
		return isCanCreate;
	}

	public void setCanCreate(boolean isCanCreate) {
		this.isCanCreate = isCanCreate;
	}

	public int getReportState() {
		return reportState;
	}

	public void setReportState(int reportState) {
		this.reportState = reportState;
	}

}
