/*
 * Carries process-definition filter values, adding name, key and active-only fields to the
 * inherited search criteria, and tracks whether any of them was assigned so callers can tell an
 * unused filter through isEmpty.
 */
package com.belvodex.eis.work.query.dto;

import com.belvodex.eis.work.dto.ProcessDefinitionSearchCriteria;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.eis.work.query.QueryFilter;
import com.belvodex.ipb.base.annotations.Internal;

/**
 * A DTO that represents Process Definition table entity fields that are used as QueryFilter filed in TaskQuery.
 */
@Internal
public class ProcessDefinitionQueryFilter extends ProcessDefinitionSearchCriteria implements QueryFilter {
	/**
	 * Turned true by every setter here, including the two overridden parent setters; nothing in
	 * this class resets it, and passing null still counts as set.
	 */
	private boolean filterCriteriaSet = false;
	private String processName;
	private String processKey;
	private Boolean activeOnly;

	/**
	 * Overrides exist only to flip the flag before delegating to the parent setter.
	 */
	@Override
	public void setProcessType(ProcessType type) {
		filterCriteriaSet = true;
		super.setProcessType(type);
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.filterCriteriaSet = true;
		this.processName = processName;
	}

	@Override
	public void setEntityType(String processEntityType) {
		filterCriteriaSet = true;
		super.setEntityType(processEntityType);
	}

	public boolean isEmpty() {
		return !filterCriteriaSet;
	}

	public boolean isFilterCriteriaSet() {
		return this.filterCriteriaSet;
	}

	public Boolean getActiveOnly() {
		return activeOnly;
	}

	public void setActiveOnly(Boolean activeOnly) {
		this.filterCriteriaSet = true;
		this.activeOnly = activeOnly;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.filterCriteriaSet = true;
		this.processKey = processKey;
	}
}
