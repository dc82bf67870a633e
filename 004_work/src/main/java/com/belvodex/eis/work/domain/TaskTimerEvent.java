package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * A timer event already fired for an engine task.
 */
@Entity
@Internal
public class TaskTimerEvent extends BaseEntity {

	private static final long serialVersionUID = 1L;

	@Column(length = 64)
	private String taskId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
