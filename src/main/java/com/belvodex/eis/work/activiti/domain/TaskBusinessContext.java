/*
 * Stores business data for one Activiti task as a JPA entity in table ACTEX_RU_TASK. Each row is
 * linked to the engine's task by the ACT_TASK_ID string and records who created and completed the
 * task, a warning date and a suspense date. TaskBusinessContextHistory's copy constructor copies
 * some of these fields into the history table.
 */
package com.belvodex.eis.work.activiti.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "ACTEX_RU_TASK")
@CanInvoke
@CanExtend
public class TaskBusinessContext extends BaseEntity {

	/**
	 * Activiti task id held as a plain string in column ACT_TASK_ID, with no mapped relation to
	 * the engine's task row.
	 */
	@Column(name = "ACT_TASK_ID")
	private String actTaskInstanceId;

	private String createdBy;

	private String completedBy;

	private Date warningDate;

	/**
	 * The suspense (waiting) date of the task while its process is suspended.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date suspenseDate;

	/**
	 * No-argument constructor that JPA uses to instantiate loaded rows.
	 */
	public TaskBusinessContext() {
	}

	@Override
	public String toString() {
		// Prints only the id from BaseEntity and the Activiti task id.
		return "TaskBusinessContext [" //
				+ "id=" + getId() //
				+ ", actTaskInstanceId=" + actTaskInstanceId //
				+ "]";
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

	public Date getSuspenseDate() {
		return suspenseDate;
	}

	public void setSuspenseDate(Date suspenseDate) {
		this.suspenseDate = suspenseDate;
	}
}
