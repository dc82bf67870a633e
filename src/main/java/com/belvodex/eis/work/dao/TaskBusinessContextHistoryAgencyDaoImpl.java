/*
 * Changes agency codes in task business context history by running a MyBatis mapped update through
 * the engine's SQL session inside an Activiti command. It returns the number of rows the update
 * changed.
 */
package com.belvodex.eis.work.dao;

import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.ManagementService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Runs the update of mappers/TaskBusinessContextHistoryAgency.xml inside the engine, since it joins the
 * engine's task history and definitions.
 */
@Repository
public class TaskBusinessContextHistoryAgencyDaoImpl implements TaskBusinessContextHistoryAgencyDao {

	/**
	 * The namespace and id of the mapped statement; it must match the mapper file.
	 */
	static final String UPDATE_STATEMENT = "eis.work.TaskBusinessContextHistoryAgency.updateCompletedTaskAgencies";

	@Autowired
	private ManagementService managementService;

	@Override
	@Transactional
	public int updateCompletedTaskAgencies(String oldAgencyCode, String newAgencyCode, String key, String taskElementId) {
		// The map keys are the parameter names the mapped statement binds.
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("oldAgencyCode", oldAgencyCode);
		parameters.put("newAgencyCode", newAgencyCode);
		parameters.put("key", key);
		parameters.put("taskElementId", taskElementId);
		// The lambda runs in the engine's command context, so the update uses that context's SQL
		// session.
		return managementService.executeCommand(commandContext -> commandContext.getDbSqlSession().getSqlSession().update(UPDATE_STATEMENT, parameters));
	}

	@Override
	@Transactional
	public int updateCompletedTaskAgencies(String oldAgencyCode, String newAgencyCode, String key) {
		// Passes null as the task element id.
		return updateCompletedTaskAgencies(oldAgencyCode, newAgencyCode, key, null);
	}
}
