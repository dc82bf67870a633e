/*
 * Serializable row of the task queries, with one field per selected column and a list of the
 * task's identity links. The getters return the stored objects themselves, so a change made
 * through a returned Date or list shows in the row. Serializing a row also serializes each
 * identity link, so those elements must be serializable too.
 */
package com.belvodex.eis.work.query.dto;

import com.belvodex.eis.work.dto.EisIdentityLinkInfo;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A task row of the task queries: the engine task joined with its task and process business
 * context, with its identity links.
 */
@CanInvoke
public class TaskQueryDto implements Serializable {

	/**
	 * Fixed so that serialized rows stay readable after compatible field changes; changing it
	 * breaks deserializing rows written before.
	 */
	private static final long serialVersionUID = 1L;

	private String taskId;
	private String taskName;
	private String taskDescription;
	private String taskDefinitionKey;
	/**
	 * Integer rather than int, so a missing priority reads as null and not as 0.
	 */
	private Integer taskPriority;
	/**
	 * Mutable Date objects are stored and returned without copies, so calling setTime on a
	 * returned date changes this row. The same holds for the warning and creation dates.
	 */
	private Date taskDueDate;
	private Date taskWarningDate;
	private Date taskCreatedOn;
	/**
	 * The assignee and the queue are separate fields; either one may be null when the task is held
	 * by the other.
	 */
	private String taskAssignee;
	private String taskQueue;
	private String taskAgencyCd;
	private String taskStatus;
	private String processInstanceId;
	private String processDefinitionId;
	private String processKey;
	private String processBusinessKey;
	private String processEntityType;
	private String processEntityRefNo;
	/**
	 * Plain text here, unlike the ProcessType enum in DefinitionExtensionDto, so any value is
	 * accepted.
	 */
	private String processType;
	/**
	 * Starts as an empty list, so getIdentityLinks returns a list that can take additions until a
	 * setter call replaces it.
	 */
	private List<EisIdentityLinkInfo> identityLinks = new ArrayList<>();

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskDescription() {
		return taskDescription;
	}

	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}

	public String getTaskDefinitionKey() {
		return taskDefinitionKey;
	}

	public void setTaskDefinitionKey(String taskDefinitionKey) {
		this.taskDefinitionKey = taskDefinitionKey;
	}

	public Integer getTaskPriority() {
		return taskPriority;
	}

	public void setTaskPriority(Integer taskPriority) {
		this.taskPriority = taskPriority;
	}

	public Date getTaskDueDate() {
		return taskDueDate;
	}

	public void setTaskDueDate(Date taskDueDate) {
		this.taskDueDate = taskDueDate;
	}

	public Date getTaskWarningDate() {
		return taskWarningDate;
	}

	public void setTaskWarningDate(Date taskWarningDate) {
		this.taskWarningDate = taskWarningDate;
	}

	public Date getTaskCreatedOn() {
		return taskCreatedOn;
	}

	public void setTaskCreatedOn(Date taskCreatedOn) {
		this.taskCreatedOn = taskCreatedOn;
	}

	public String getTaskAssignee() {
		return taskAssignee;
	}

	public void setTaskAssignee(String taskAssignee) {
		this.taskAssignee = taskAssignee;
	}

	public String getTaskQueue() {
		return taskQueue;
	}

	public void setTaskQueue(String taskQueue) {
		this.taskQueue = taskQueue;
	}

	public String getTaskAgencyCd() {
		return taskAgencyCd;
	}

	public void setTaskAgencyCd(String taskAgencyCd) {
		this.taskAgencyCd = taskAgencyCd;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getProcessBusinessKey() {
		return processBusinessKey;
	}

	public void setProcessBusinessKey(String processBusinessKey) {
		this.processBusinessKey = processBusinessKey;
	}

	public String getProcessEntityType() {
		return processEntityType;
	}

	public void setProcessEntityType(String processEntityType) {
		this.processEntityType = processEntityType;
	}

	public String getProcessEntityRefNo() {
		return processEntityRefNo;
	}

	public void setProcessEntityRefNo(String processEntityRefNo) {
		this.processEntityRefNo = processEntityRefNo;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	/**
	 * Returns the live list. Adding to it changes this row.
	 */
	public List<EisIdentityLinkInfo> getIdentityLinks() {
		return identityLinks;
	}

	/**
	 * Replaces the list outright, and a null argument makes the getter return null.
	 */
	public void setIdentityLinks(List<EisIdentityLinkInfo> identityLinks) {
		this.identityLinks = identityLinks;
	}
}
