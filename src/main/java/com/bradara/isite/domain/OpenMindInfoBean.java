/*
 * Carries the result of a creation check: a reason text, a can-create flag that starts false and
 * an int report state that starts at 0, each with a plain getter and setter.
 */
package com.bradara.isite.domain;

import java.io.Serializable;

/**
 * 开站新建工单返回结果信息
 */
@SuppressWarnings("serial")
public class OpenMindInfoBean implements Serializable
{
    // 原因
    private String reason;
    // 是否可以创建
    private boolean isCanCreate = false;
    // 状态
    private int reportState = 0;

    @Override
    public String toString()
    {
        return "OpenMindInfoBean [reason=" + reason + ", isCanCreate=" + isCanCreate + ", reportState=" + reportState + "]";
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    /**
     * Under JavaBeans naming this getter and setter form the property canCreate, not isCanCreate.
     */
    public boolean isCanCreate()
    {
        return isCanCreate;
    }

    public void setCanCreate(boolean isCanCreate)
    {
        this.isCanCreate = isCanCreate;
    }

    public int getReportState()
    {
        return reportState;
    }

    public void setReportState(int reportState)
    {
        this.reportState = reportState;
    }

}
