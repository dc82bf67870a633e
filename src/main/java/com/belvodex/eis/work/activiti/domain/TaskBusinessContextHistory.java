/*
 * Keeps a history copy of a task's business context as a JPA entity in table ACTEX_HI_TASKINST.
 * The copy constructor fills it from a TaskBusinessContext. Fields that exist only here
 * (lastPerformer, agencyCd and lastOutcome) have to be set through their setters.
 */
package com.belvodex.eis.work.activiti.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "ACTEX_HI_TASKINST")
@CanInvoke
@CanExtend
public class TaskBusinessContextHistory implements Serializable {

	private static final long serialVersionUID = -3220200119029769534L;
	/**
	 * The key has no generator and is assigned by hand; the copy constructor reuses the runtime
	 * context's id, so both rows share a key.
	 */
	@Id
	private Long id;

	@Column(name = "ACT_TASK_ID")
	private String actTaskInstanceId;
	private String createdBy;
	private String completedBy;
	private Date warningDate;

	/**
	 * No counterpart on TaskBusinessContext, so it stays null unless set after construction.
	 */
	private String lastPerformer;

	/**
	 * Column limited to 20 characters.
	 */
	@Column(length = 20)
	private String agencyCd;

	private String lastOutcome;

	@Temporal(TemporalType.TIMESTAMP)
	private Date suspenseDate;

	public TaskBusinessContextHistory() {
	}

	/**
	 * Copies only id, the Activiti task id, createdBy, completedBy and warningDate. suspenseDate
	 * exists on both classes but is not copied, so it stays null along with lastPerformer,
	 * agencyCd and lastOutcome. A null argument throws NullPointerException.
	 */
	public TaskBusinessContextHistory(TaskBusinessContext taskBusinessContext) {
		this();
		this.id = taskBusinessContext.getId();
		this.actTaskInstanceId = taskBusinessContext.getActTaskInstanceId();
		this.createdBy = taskBusinessContext.getCreatedBy();
		this.completedBy = taskBusinessContext.getCompletedBy();
		this.warningDate = taskBusinessContext.getWarningDate();
	}

	@Override
	public String toString() {
		return "TaskBusinessContextHistory [id=" + id + ", actTaskInstanceId=" + actTaskInstanceId + "]";
	}

	public String getActTaskInstanceId() {
		return actTaskInstanceId;
	}

	public void setActTaskInstanceId(String actTaskInstanceId) {
		this.actTaskInstanceId = actTaskInstanceId;
	}

	public Date getWarningDate() {
		return warningDate;
	}

	public void setWarningDate(Date warningDate) {
		this.warningDate = warningDate;
	}

	public String getLastPerformer() {
		return lastPerformer;
	}

	public void setLastPerformer(String lastPerformer) {
		this.lastPerformer = lastPerformer;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCompletedBy() {
		return completedBy;
	}

	public void setCompletedBy(String completedBy) {
		this.completedBy = completedBy;
	}

	public String getAgencyCd() {
		return agencyCd;
	}

	public void setAgencyCd(String agencyCd) {
		this.agencyCd = agencyCd;
	}

	public String getLastOutcome() {
		return lastOutcome;
	}

	public void setLastOutcome(String lastOutcome) {
		this.lastOutcome = lastOutcome;
	}

	public Date getSuspenseDate() {
		return suspenseDate;
	}

	public void setSuspenseDate(Date suspenseDate) {
		this.suspenseDate = suspenseDate;
	}
}
