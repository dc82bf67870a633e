package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.dto.ProcessDefinitionInfo;
import com.belvodex.eis.work.dto.ManualTaskDefinition;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.eis.work.query.dto.ProcessDefinitionQueryFilter;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.List;

@Internal
public interface ProcessDefinitionService {

	/**
	 * Retrieves specific definition by process definition key, and returns its representation as instance
	 * of {@link ManualTaskDefinition}.
	 * @param processDefinitionKey a key of the process
	 * @return instance of {@link ManualTaskDefinition}
	 */
	ManualTaskDefinition retrieveDefinition(String processDefinitionKey);

	/**
	 * Finds process definitions by the process type and the entity type.
	 * @param processType {@link ProcessType} of the processes to find
	 * @param entityType entity type of the processes to find
	 * @return list of {@link ProcessDefinitionInfo}
	 */
	List<ProcessDefinitionInfo> findProcDefByProcAndEntityTypes(ProcessType processType, String entityType);

	/**
	 * Used to keep task privileges and task definition keys unique across definitions.
	 */
	boolean isTaskPrivilegeUnique(String taskPrivilege);
	boolean isTaskDefinitionKeyUnique(ManualTaskDefinition definition);
	/**
	 * generatePrivilegeName only derives a name. applyPrivilege returns a ManualTaskDefinition, so
	 * use its return value.
	 */
	String generatePrivilegeName(ManualTaskDefinition taskDefinition);
	ManualTaskDefinition applyPrivilege(ManualTaskDefinition taskDefinition);

	/**
	 * The filter's isEmpty reports whether any of its criteria were set.
	 */
	List<ManualTaskDefinition> findManualDefinitions(ProcessDefinitionQueryFilter filter);

	/**
	 * Takes a process definition key, like retrieveDefinition, but returns a list of definitions.
	 */
	List<ManualTaskDefinition> resolveTaskDefinitions(String processDefKey);
}
