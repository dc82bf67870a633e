/*
 * A serializable bean of two search criteria, both null until set.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

/**
 * Criteria to find process definitions by their process type and entity type.
 */
@CanInvoke
@CanExtend
public class ProcessDefinitionSearchCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A ProcessType value here, while ProcessInstanceInfo and WorkFilterCriteria hold the process
	 * type as a String.
	 */
	private ProcessType processType;
	private String entityType;

	public ProcessType getProcessType() {
		return processType;
	}

	public void setProcessType(ProcessType processType) {
		this.processType = processType;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
}
