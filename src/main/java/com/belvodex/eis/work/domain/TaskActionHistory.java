package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Represents execution of some action perfomed on Task.
 * 
 * <br/>
 * Attributes:
 * <ul>
 * <li><code>taskId</code> - ID of Task.</li>
 * <li><code>performer</code> - the user who performed the action on Task.</li>
 * <li><code>action</code> - type of the perfomed on Task.</li>
 * <li><code>executedOn</code> - the date of perfomed on Task.</li>
 * <li><code>reason</code> - the reason of perfomed the action.</li>
 * </ul>
 */
@Entity
@CanExtend
@CanInvoke
public class TaskActionHistory extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Defines a list with available Task action types
	 */
	@CanInvoke
	public static enum TaskActionType {
		/**
		 * Stored by name, so renaming a constant breaks existing rows, while reordering does not.
		 */
		CREATE, ASSIGN, UPDATE, COMPLETE, ADD_ATTACHMENT, SUSPEND, UNSUSPEND
	}

	/**
	 * 64 characters, the length of a task id.
	 */
	@Column(length = WorkDataTypeFieldLengthConstants.TASK_ID_FIELD_LENGTH)
	private String taskId;

	@Column(length = 255)
	private String performer;

	@Enumerated(EnumType.STRING)
	@Column(length = 255)
	private TaskActionType action;

	/**
	 * Kept with full timestamp precision, not date only.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date executedOn;

	@Column(length = 255)
	private String reason;
	
	@Column(length = 255)
	private String note;
	
	public TaskActionHistory() {

	}

	/**
	 * reason and note stay null.
	 */
	public TaskActionHistory(String taskId, String performer, TaskActionType action, Date executedOn) {
		this();
		this.taskId = taskId;
		this.performer = performer;
		this.action = action;
		this.executedOn = executedOn;
	}

	/**
	 * Sets the four core fields through the shorter constructor first.
	 */
	public TaskActionHistory(String taskId, String performer, TaskActionType action,
			Date executedOn, String reason, String note) {
		this(taskId, performer, action, executedOn);
		this.reason = reason;
		this.note = note;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getPerformer() {
		return performer;
	}

	public void setPerformer(String performer) {
		this.performer = performer;
	}

	public TaskActionType getAction() {
		return action;
	}

	public void setAction(TaskActionType action) {
		this.action = action;
	}

	public Date getExecutedOn() {
		return executedOn;
	}

	public void setExecutedOn(Date executedOn) {
		this.executedOn = executedOn;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
