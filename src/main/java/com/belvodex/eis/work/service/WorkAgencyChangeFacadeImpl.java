/*
 * Validates both agencies, throwing before anything is written if either fails. When asked, it
 * first records which of the source agency's running processes have an assigned task. It then
 * moves every running process through the active-task service, points the recorded processes back
 * at the source reference and takes them off the count. After that the completed-task service
 * moves the history. The two change events are published only once the final count is known.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.activiti.services.WorkEventPublisher;
import com.belvodex.eis.work.api.WorkAgencyChangeActiveTaskService;
import com.belvodex.eis.work.api.WorkAgencyChangeCompletedTaskService;
import com.belvodex.eis.work.dao.WorkAgencyReferenceDao;
import com.belvodex.eis.work.domain.WorkAgencyReference;
import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.eis.work.events.WorkAgencyChangeEvent;
import com.belvodex.ipb.base.datatypes.ResultStatus;
import com.belvodex.ipb.base.datatypes.ValidationException;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.activiti.engine.ManagementService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.task.Task;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Moves the work of the source agency to the target agency: the running processes and the completed tasks'
 * history. With checkAssignedTasks the running processes that have an assigned task are left out and stay
 * with the source agency. Returns the moved running processes plus the moved completed tasks. Agencies that
 * fail validation are refused with a ValidationException naming the message keys.
 */
@Service
public class WorkAgencyChangeFacadeImpl implements WorkAgencyChangeFacade {

	private static final Logger LOG = LoggerFactory.getLogger(WorkAgencyChangeFacadeImpl.class);

	@Autowired
	private WorkAgencyChangeValidationService workAgencyChangeValidationService;

	@Autowired
	private WorkAgencyChangeActiveTaskService workAgencyChangeActiveTaskService;

	@Autowired
	private WorkAgencyChangeCompletedTaskService workAgencyChangeCompletedTaskService;

	@Autowired
	private WorkAgencyReferenceDao workAgencyReferenceDao;

	@Autowired
	private ProcessBusinessContextDao processBusinessContextDao;

	@Autowired
	private TaskService taskService;

	@Autowired
	private ManagementService managementService;

	@Autowired
	private WorkEventPublisher workEventPublisher;

	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;

	@Override
	@Transactional
	public int updateWorkAgency(WorkAgencyReferenceInfo sourceAgency, WorkAgencyReferenceInfo targetAgency, boolean checkAssignedTasks) {
		check(workAgencyChangeValidationService.validateWorkAgencyDto(sourceAgency));
		check(workAgencyChangeValidationService.validateWorkAgencyDto(targetAgency));
		// The assigned processes must be found before the move, because the query matches on the
		// source reference id that the move replaces.
		List<String> assigned = checkAssignedTasks ? findAssignedProcessInstances(sourceAgency) : Collections.emptyList();
		int moved = workAgencyChangeActiveTaskService.updateWorkAgency(sourceAgency, targetAgency);
		// A non-empty list means the source reference was found by the lookup, so findReference
		// below returns it.
		if (!assigned.isEmpty()) {
			WorkAgencyReference source = findReference(sourceAgency);
			for (String processInstanceId : assigned) {
				ProcessBusinessContext context = processBusinessContextDao.findByProcessInstanceId(processInstanceId);
				context.setWorkAgencyReference(source);
				context.setAgencyCd(source.getAgencyCode());
				// Both the reference and the agency code column are set back, so the process is
				// kept under the source agency again.
				processBusinessContextDao.saveOrUpdate(context);
			}
			// Example: if the move reports 5 processes and 2 of them have an assigned task, the
			// running count becomes 3.
			moved -= assigned.size();
		}
		moved += workAgencyChangeCompletedTaskService.updateWorkAgency(sourceAgency, targetAgency);
		LOG.info("Moved {} items of work from {} to {}", moved, sourceAgency, targetAgency);
		// The events go out only after every step above has succeeded; the application event takes
		// the target first and the source second.
		applicationEventPublisher.publishEvent(new WorkAgencyChangeEvent(targetAgency, sourceAgency));
		workEventPublisher.publishWorkAgencyChangeEvent(sourceAgency.getAgencyCode(), targetAgency.getAgencyCode(), sourceAgency.getReferenceNumber(),
				targetAgency.getReferenceNumber());
		return moved;
	}

	/**
	 * The running processes of the agency that have an active task with an assignee.
	 */
	private List<String> findAssignedProcessInstances(WorkAgencyReferenceInfo agency) {
		WorkAgencyReference reference = findReference(agency);
		if (reference == null) {
			return Collections.emptyList();
		}
		// A native query over the engine's task table, whose name the ManagementService supplies.
		// It selects the tasks with an assignee whose process instance has a business context row
		// under the reference id.
		List<Task> tasks = taskService.createNativeTaskQuery()
				.sql("select RES.* from " + managementService.getTableName(TaskEntity.class) + " RES where RES.ASSIGNEE_ is not null"
						+ " and RES.PROC_INST_ID_ in (select C.ACT_PROC_INST_ID from ACTEX_RU_PROCINST C where C."
						+ ProcessBusinessContext.COLUMN_WORK_AGENCY_REFERENCE_ID + " = #{referenceId})")
				.parameter("referenceId", reference.getId()).list();
		// distinct keeps a process with several assigned tasks from being reset and subtracted
		// more than once.
		return tasks.stream().map(Task::getProcessInstanceId).distinct().collect(Collectors.toList());
	}

	private WorkAgencyReference findReference(WorkAgencyReferenceInfo agency) {
		// Looks up by code and entity type in the same tenant that the active-task service uses,
		// so both see the same reference.
		return workAgencyReferenceDao.findWorkAgency(agency.getAgencyCode(), agency.getEntityType(), WorkAgencyChangeValidationServiceImpl.TENANT_ID);
	}

	private static void check(ResultStatus status) {
		// The exception text is the status's string form, which carries all messages that the
		// validation gathered.
		if (!status.isSuccess()) {
			throw new ValidationException(status.toString());
		}
	}
}
