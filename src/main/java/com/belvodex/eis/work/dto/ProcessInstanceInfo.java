/*
 * Describes a process instance as a serializable bean: engine ids and keys, the business context
 * id, the entity and sub-entity it concerns as flat type and reference strings, and its type and
 * status. There is no logic beyond getters and setters, and every field starts null.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

@CanInvoke
public class ProcessInstanceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processInstanceId;
	private String processDefinitionId;
	/**
	 * processKey and businessKey are separate strings; neither is derived from the other here.
	 */
	private String processKey;
	private String businessKey;
	/**
	 * Boxed, so null means no context id was set, which is distinct from 0.
	 */
	private Long processBusinessContextId;
	/** The task of a manual task process. */
	private String taskId;
	private String entityType;
	/**
	 * Flat strings, whereas ProcessInfo carries the entity as an EntityRef.
	 */
	private String entityRefNo;
	private String subentityType;
	private String subentityRefNo;
	/**
	 * A String, unlike the ProcessType value in ProcessDefinitionSearchCriteria.
	 */
	private String processType;
	/**
	 * Free text; nothing here limits its values.
	 */
	private String status;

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

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public Long getProcessBusinessContextId() {
		return processBusinessContextId;
	}

	public void setProcessBusinessContextId(Long processBusinessContextId) {
		this.processBusinessContextId = processBusinessContextId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityRefNo() {
		return entityRefNo;
	}

	public void setEntityRefNo(String entityRefNo) {
		this.entityRefNo = entityRefNo;
	}

	public String getSubentityType() {
		return subentityType;
	}

	public void setSubentityType(String subentityType) {
		this.subentityType = subentityType;
	}

	public String getSubentityRefNo() {
		return subentityRefNo;
	}

	public void setSubentityRefNo(String subentityRefNo) {
		this.subentityRefNo = subentityRefNo;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
