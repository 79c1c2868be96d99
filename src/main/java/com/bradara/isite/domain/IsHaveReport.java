/*
 * Carries the same reason, canCreate flag and report state as InstallInfoBean, plus an
 * isHaveReport flag. All four fields start at Java defaults: null, false, false and 0. The setters
 * drop the "is" prefix, so bean tools see the properties canCreate and haveReport.
 */
package com.bradara.isite.domain;

import java.io.Serializable;

public class IsHaveReport implements Serializable {

private String reason;
private boolean isCanCreate;
private boolean isHaveReport;
private int reportState;

public int getReportState() {
	return reportState;
}


public void setReportState(int reportState) {
	this.reportState = reportState;
}


public boolean isHaveReport() {
	return isHaveReport;
}

public void setHaveReport(boolean isHaveReport) {
	this.isHaveReport = isHaveReport;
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


@Override
public String toString() {
	return "IsHaveReport [reason=" + reason + ", isCanCreate=" + isCanCreate
			+ ", isHaveReport=" + isHaveReport + ", reportState="
			+ reportState + "]";
}





}
