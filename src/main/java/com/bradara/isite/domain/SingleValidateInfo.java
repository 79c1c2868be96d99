/*
 * Carries whether one item can be accepted, with a reason text and an int report state; until
 * their setters run, the flag is false and the state is 0.
 */
package com.bradara.isite.domain;

import java.io.Serializable;

/**
 * 单个数字化工单可以验收或者不能被验收的原因信息
 */
public class SingleValidateInfo implements Serializable
{
    // 状态
    private int reportState;
    // 原因
    private String reason;
    // 是否可以被验收
    private boolean isCanCreate = false;

    public int getReportState()
    {
        return reportState;
    }

    public void setReportState(int reportState)
    {
        this.reportState = reportState;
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
     * isCanCreate and setCanCreate form the JavaBeans property canCreate, the same naming used by
     * OpenMindInfoBean.
     */
    public boolean isCanCreate()
    {
        return isCanCreate;
    }

    public void setCanCreate(boolean isCanCreate)
    {
        this.isCanCreate = isCanCreate;
    }

    @Override
    public String toString()
    {
        return "SingleValidateInfo [reason=" + reason + ", isCanCreate=" + isCanCreate + ", reportState=" + reportState + "]";
    }

}
