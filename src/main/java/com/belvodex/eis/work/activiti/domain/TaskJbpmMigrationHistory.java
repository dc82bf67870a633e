/*
 * Records, in table ACTEX_HI_JBPM_MIGRATION, the jbpmTaskId value paired with each task id, as a
 * JPA entity.
 */
package com.belvodex.eis.work.activiti.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "ACTEX_HI_JBPM_MIGRATION")
@CanInvoke
public class TaskJbpmMigrationHistory implements Serializable {

	/**
	 * Task id is the primary key, so each task has at most one row and one jbpmTaskId.
	 */
	@Id
	private String taskId;

	private Long jbpmTaskId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Long getJbpmTaskId() {
		return jbpmTaskId;
	}

	public void setJbpmTaskId(Long jbpmTaskId) {
		this.jbpmTaskId = jbpmTaskId;
	}
}
