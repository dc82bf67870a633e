/*
 * Runs named MyBatis statements inside the Activiti engine's own command context, so each query
 * uses the engine's SQL session and the statements registered with it. Each method wraps one
 * selectList in a command passed to ManagementService.executeCommand and reduces the rows to a map
 * or a single value.
 */
package com.belvodex.eis.work.activiti.services;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ManagementService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Runs the statements of mappers/WorkCustomQuery.xml inside the engine. The agency of a process is
 * its work agency reference's code (the stored code when it has none), from its history once it
 * has ended.
 */
@Service
public class WorkCustomQueryProviderImpl implements WorkCustomQueryProvider {

	/**
	 * Prefix of the mapped statement ids, for example NAMESPACE + "findTaskNamesById" names the
	 * statement eis.work.WorkCustomQuery.findTaskNamesById.
	 */
	static final String NAMESPACE = "eis.work.WorkCustomQuery.";

	@Autowired
	private ManagementService managementService;

	@Override
	public Map<String, String> findTaskNamesById(List<String> taskIds) {
		Map<String, String> names = new LinkedHashMap<>();
		// Null or empty input returns an empty map without a call into the engine.
		if (taskIds == null || taskIds.isEmpty()) {
			return names;
		}
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("taskIds", taskIds);
		// Each row comes back as a column map read by the keys id and name.
		List<Map<String, String>> rows = managementService
				.executeCommand(commandContext -> commandContext.getDbSqlSession().getSqlSession().selectList(NAMESPACE + "findTaskNamesById", parameters));
		// The LinkedHashMap keeps the row order; a repeated id keeps the last name read.
		for (Map<String, String> row : rows) {
			names.put(row.get("id"), row.get("name"));
		}
		return names;
	}

	@Override
	public String findAgencyCdForProcess(String processInstanceId) {
		List<String> found = managementService.executeCommand(
				commandContext -> commandContext.getDbSqlSession().getSqlSession().selectList(NAMESPACE + "findAgencyCdForProcess", processInstanceId));
		// Only the first row counts; no row gives null.
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public String findProcessInstanceIdByTaskId(String taskId) {
		List<String> found = managementService.executeCommand(commandContext -> commandContext.getDbSqlSession().getSqlSession()
				.selectList(NAMESPACE + "findProcessInstanceIdByTaskId", taskId));
		return found.isEmpty() ? null : found.get(0);
	}
}
