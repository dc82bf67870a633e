/*
 * Serializable holder of one definition extension row, filled through setters. Only the id, task
 * model id, warning date, process type and engine definition id can be read back.
 * FormCompositeRulesResolverImpl reads the id to load a form's composite rules.
 */
package com.belvodex.eis.work.query.dto;

import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.ipb.base.annotations.Internal;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of the definition extension queries: the EIS extension of a process or task definition
 * with the engine definition it belongs to.
 */
@Internal
public class DefinitionExtensionDto implements Serializable {

	/**
	 * Fixed so that serialized instances still deserialize after compatible field changes;
	 * changing it makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Key used by FormCompositeRulesResolverImpl to find the form rules. While it is null, that
	 * resolver returns an empty list instead of querying.
	 */
	private Long id;
	private String actProcessModelId;
	private String actTaskModelId;
	private String deploymentId;
	private String elementName;
	/**
	 * Kept as text, unlike the two Date fields, so nothing here parses or checks it.
	 */
	private String warningDate;
	private String entityType;
	/**
	 * An enum here, whereas TaskQueryDto keeps its process type as a plain String.
	 */
	private ProcessType processType;
	private Date effectiveDate;
	private Date expirationDate;
	private String privilegeName;
	private String actDefinitionId;
	private String taskName;
	/**
	 * A primitive, so it reads false until setSuspendEnabled is called; it can never be null.
	 */
	private boolean suspendEnabled;
	private String tenantId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setActProcessModelId(String actProcessModelId) {
		this.actProcessModelId = actProcessModelId;
	}

	public String getActTaskModelId() {
		return actTaskModelId;
	}

	public void setActTaskModelId(String actTaskModelId) {
		this.actTaskModelId = actTaskModelId;
	}

	public void setDeploymentId(String deploymentId) {
		this.deploymentId = deploymentId;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public String getWarningDate() {
		return warningDate;
	}

	public void setWarningDate(String warningDate) {
		this.warningDate = warningDate;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public ProcessType getProcessType() {
		return processType;
	}

	public void setProcessType(ProcessType processType) {
		this.processType = processType;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setPrivilegeName(String privilegeName) {
		this.privilegeName = privilegeName;
	}

	public String getActDefinitionId() {
		return actDefinitionId;
	}

	public void setActDefinitionId(String actDefinitionId) {
		this.actDefinitionId = actDefinitionId;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setSuspendEnabled(boolean suspendEnabled) {
		this.suspendEnabled = suspendEnabled;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
