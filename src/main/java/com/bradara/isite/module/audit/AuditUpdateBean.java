/*
 * Holds one audit as a single object: an AuditParentBean main record paired with its list of
 * AuditChildBean detail records. Both parts are set and read through plain getters and setters.
 */
package com.bradara.isite.module.audit;

import com.bradara.isite.domain.AuditChildBean;
import com.bradara.isite.domain.AuditParentBean;

import java.util.List;

/**
 * 一个审核的主要类
*/ 
public class AuditUpdateBean {

	/**
	 * 主表
	*/
	private AuditParentBean auditParentBean;
	/**
	 *	子表
	 */
	private List<AuditChildBean> auditChildBeans;
	
	public AuditParentBean getAuditParentBean() {
		return auditParentBean;
	}
	public void setAuditParentBean(AuditParentBean auditParentBean) {
		this.auditParentBean = auditParentBean;
	}
	public List<AuditChildBean> getAuditChildBeans() {
		return auditChildBeans;
	}
	public void setAuditChildBeans(List<AuditChildBean> auditChildBeans) {
		this.auditChildBeans = auditChildBeans;
	}
	@Override
	public String toString() {
		// The output is built from the parent bean's toString and the list's toString; a field
		// that was never set prints as null.
		return "AuditUpdateBean [auditParentBean=" + auditParentBean + ", auditChildBeans=" + auditChildBeans + "]";
	}
	
}
