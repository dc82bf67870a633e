/*
 * For each process key in its latest deployed version, looks up the matching process definition
 * record and, when that record's entity type equals the source agency's, asks the history DAO to
 * move that key's completed tasks from the source agency code to the target's. The counts returned
 * by the DAO calls are summed, and with no matching definition the result is 0.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.dao.EisProcessDefinitionDao;
import com.belvodex.eis.work.activiti.domain.EisProcessDefinition;
import com.belvodex.eis.work.api.WorkAgencyChangeCompletedTaskService;
import com.belvodex.eis.work.dao.TaskBusinessContextHistoryAgencyDao;
import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.ProcessDefinition;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Moves the history of the completed tasks of every deployed process key whose entity type is the source agency's
 * from the source agency code to the target's; returns how many completed tasks moved.
 */
@Service
public class WorkAgencyChangeCompletedTaskServiceImpl implements WorkAgencyChangeCompletedTaskService {

	@Autowired
	private RepositoryService repositoryService;

	@Autowired
	private EisProcessDefinitionDao eisProcessDefinitionDao;

	@Autowired
	private TaskBusinessContextHistoryAgencyDao taskBusinessContextHistoryAgencyDao;

	@Override
	@Transactional
	public int updateWorkAgency(WorkAgencyReferenceInfo sourceWorkAgency, WorkAgencyReferenceInfo targetWorkAgency) {
		int moved = 0;
		// latestVersion() yields one definition per key, so each key is updated once even when
		// several versions of it are deployed.
		for (ProcessDefinition definition : repositoryService.createProcessDefinitionQuery().latestVersion().list()) {
			EisProcessDefinition eisDefinition = eisProcessDefinitionDao.findEisProcDefByProcDefId(definition.getId());
			if (eisDefinition != null && sourceWorkAgency.getEntityType().equals(eisDefinition.getEntityType())) {
				// Example: two matching keys that move 3 and 4 completed tasks give a result of 7.
				moved += taskBusinessContextHistoryAgencyDao.updateCompletedTaskAgencies(sourceWorkAgency.getAgencyCode(), targetWorkAgency.getAgencyCode(),
						definition.getKey());
			}
		}
		return moved;
	}
}
