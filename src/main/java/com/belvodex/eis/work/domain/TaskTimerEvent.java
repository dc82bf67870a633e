/*
 * Persists one fired timer event of an engine task: its task id, event type name and time.
 * TaskTimerEventHistory's constructor copies exactly these three values, so a field added here is
 * not carried into history unless that constructor copies it too.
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
 * A timer event already fired for an engine task.
 */
@Entity
@Internal
public class TaskTimerEvent extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Uses the same length constant as TaskTimerEventHistory, so a copied task id fits.
	 */
	@Column(length = WorkDataTypeFieldLengthConstants.TASK_ID_FIELD_LENGTH)
	private String taskId;

	/** The TaskTimerEventType name of the fired event. */
	@Column(length = 64)
	private String eventType;

	/** When the event was fired. */
	@Temporal(TemporalType.TIMESTAMP)
	private Date eventDate;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}
}
