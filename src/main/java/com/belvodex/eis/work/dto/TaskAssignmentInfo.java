/*
 * Mutable record of one task assignment: the task id, a user assignee or a queue code, a note, the
 * assignment type (USER or SYSTEM), a direct-assignment flag, and the previous user or queue.
 * Constructors that take no type default to USER. isAssignmentToQueue looks only at the queue
 * code, so an assignment that carries both a user and a queue counts as a queue assignment.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.UserRef;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

@CanInvoke
@CanExtend
public class TaskAssignmentInfo implements Serializable {
	private String taskId;
	private UserRef assignee;
	private String queueCode;
	private String note;
	private TaskAssignmentType assignmentType;
	/**
	 * Defaults to false and changes only through its setter. fromUser and fromQueueCode likewise
	 * stay null unless set.
	 */
	private boolean directAssignment;
	private UserRef fromUser;
	private String fromQueueCode;

	@CanInvoke
	public static enum TaskAssignmentType {
		USER, SYSTEM
	}

	/**
	 * Queue constructor. A literal null second argument is ambiguous between this overload and the
	 * UserRef one, so such a call needs a cast.
	 */
	public TaskAssignmentInfo(String taskId, String queueCode, String note) {
		this(taskId, queueCode, note, TaskAssignmentType.USER);
	}

	public TaskAssignmentInfo(String taskId, String queueCode, String note, TaskAssignmentType assignmentType) {
		super();
		this.taskId = taskId;
		this.queueCode = queueCode;
		this.note = note;
		this.assignmentType = assignmentType;
	}

	public TaskAssignmentInfo(String taskId, UserRef assignee, String note) {
		this(taskId, assignee, note, TaskAssignmentType.USER);
	}
	
	/**
	 * Delegates to the user constructor and only then stores queueCode, so both targets end up set
	 * and isAssignmentToQueue returns true whenever queueCode is non-empty.
	 */
	public TaskAssignmentInfo(String taskId, UserRef assignee, String queueCode, String note) {
		this(taskId, assignee, note, TaskAssignmentType.USER);
		this.queueCode = queueCode;
	}

	public TaskAssignmentInfo(String taskId, UserRef assignee, String note, TaskAssignmentType assignmentType) {
		super();
		this.taskId = taskId;
		this.assignee = assignee;
		this.note = note;
		this.assignmentType = assignmentType;
	}

	public boolean isAssignmentToQueue() {
		// StringUtils.isEmpty treats null and "" as empty but not " ", so a queue code of only
		// spaces still counts as a queue assignment.
		return !StringUtils.isEmpty(queueCode);
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public UserRef getAssignee() {
		return assignee;
	}

	public void setAssignee(UserRef assignee) {
		this.assignee = assignee;
	}

	public String getQueueCode() {
		return queueCode;
	}

	public void setQueueCode(String queueCode) {
		this.queueCode = queueCode;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public TaskAssignmentType getAssignmentType() {
		return assignmentType;
	}

	public void setAssignmentType(TaskAssignmentType assignmentType) {
		this.assignmentType = assignmentType;
	}

	public boolean isDirectAssignment() {
		return directAssignment;
	}

	public void setDirectAssignment(boolean directAssignment) {
		this.directAssignment = directAssignment;
	}

	public UserRef getFromUser() {
		return fromUser;
	}

	public void setFromUser(UserRef fromUser) {
		this.fromUser = fromUser;
	}

	public String getFromQueueCode() {
		return fromQueueCode;
	}

	public void setFromQueueCode(String fromQueueCode) {
		this.fromQueueCode = fromQueueCode;
	}

}
