/*
 * Stores a copy of a fired event's task id, event type and date. The explicit no-argument
 * constructor is needed by JPA, because declaring the copying constructor removes the default one.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A fired timer event of a task that has ended.
 */
@Entity
@Internal
public class TaskTimerEventHistory extends BaseEntity {

	private static final long serialVersionUID = 1L;

	@Column(length = WorkDataTypeFieldLengthConstants.TASK_ID_FIELD_LENGTH)
	private String taskId;

	@Column(length = 64)
	private String eventType;

	@Temporal(TemporalType.TIMESTAMP)
	private Date eventDate;

	public TaskTimerEventHistory() {
	}

	/**
	 * A null event throws NullPointerException on the first getter.
	 */
	public TaskTimerEventHistory(TaskTimerEvent event) {
		this.taskId = event.getTaskId();
		this.eventType = event.getEventType();
		this.eventDate = event.getEventDate();
	}
}
