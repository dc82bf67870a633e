/*
 * Turns an engine task into a TaskQueryDto row. fill copies the fields common to TaskInfo and adds
 * the process business context. It reads the live process context and falls back to its history
 * row when no live context exists. The running-task toDto then sets ACTIVE or SUSPENDED, the
 * warning date from the live task context and the runtime identity links. The historic toDto sets
 * COMPLETED, the warning date and agency from the task context history, and the historic identity
 * links. addLink collects every link and takes the first candidate group as the task's queue.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.activiti.dao.TaskBusinessContextDao;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContextHistory;
import com.belvodex.eis.work.activiti.domain.TaskBusinessContext;
import com.belvodex.eis.work.activiti.domain.TaskBusinessContextHistory;
import com.belvodex.eis.work.dto.EisIdentityLinkInfo;
import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.eis.work.query.dto.TaskQueryDto;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.activiti.engine.HistoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricIdentityLink;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.task.IdentityLink;
import org.activiti.engine.task.IdentityLinkType;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskInfo;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds the task row (TaskQueryDto) of an engine task, running or completed, with its task and
 * process business context (their history once moved) and its identity links.
 */
@Component
public class TaskQueryDtoAssembler {

	@Autowired
	private TaskService taskService;

	@Autowired
	private HistoryService historyService;

	@Autowired
	private TaskBusinessContextDao taskBusinessContextDao;

	@Autowired
	private ProcessBusinessContextDao processBusinessContextDao;

	@PersistenceContext
	private EntityManager entityManager;

	public TaskQueryDto toDto(Task task) {
		// A suspended task is labelled SUSPENDED and any other running task ACTIVE.
		TaskQueryDto dto = fill(task, (task.isSuspended() ? TaskStatus.SUSPENDED : TaskStatus.ACTIVE).name());
		TaskBusinessContext taskContext = taskBusinessContextDao.findByActivitiTaskId(task.getId());
		// With no task business context, the warning date stays unset.
		if (taskContext != null) {
			dto.setTaskWarningDate(taskContext.getWarningDate());
		}
		for (IdentityLink link : taskService.getIdentityLinksForTask(task.getId())) {
			addLink(dto, link.getType(), link.getUserId(), link.getGroupId());
		}
		return dto;
	}

	public TaskQueryDto toDto(HistoricTaskInstance task) {
		// Every historic task passed here is labelled COMPLETED.
		TaskQueryDto dto = fill(task, TaskStatus.COMPLETED.name());
		List<TaskBusinessContextHistory> found = entityManager
				.createQuery("from TaskBusinessContextHistory h where h.actTaskInstanceId = :taskId", TaskBusinessContextHistory.class)
				.setParameter("taskId", task.getId()).getResultList();
		// If several history rows match, only the first is used.
		if (!found.isEmpty()) {
			dto.setTaskWarningDate(found.get(0).getWarningDate());
			// The agency code from the task history replaces the process's agency only when it is
			// non-empty; otherwise the value set by fill stays.
			dto.setTaskAgencyCd(StringUtils.defaultIfEmpty(found.get(0).getAgencyCd(), dto.getTaskAgencyCd()));
		}
		for (HistoricIdentityLink link : historyService.getHistoricIdentityLinksForTask(task.getId())) {
			addLink(dto, link.getType(), link.getUserId(), link.getGroupId());
		}
		return dto;
	}

	private TaskQueryDto fill(TaskInfo task, String status) {
		TaskQueryDto dto = new TaskQueryDto();
		dto.setTaskId(task.getId());
		dto.setTaskName(task.getName());
		dto.setTaskDescription(task.getDescription());
		dto.setTaskDefinitionKey(task.getTaskDefinitionKey());
		dto.setTaskPriority(task.getPriority());
		dto.setTaskDueDate(task.getDueDate());
		dto.setTaskCreatedOn(task.getCreateTime());
		dto.setTaskAssignee(task.getAssignee());
		dto.setTaskStatus(status);
		dto.setProcessInstanceId(task.getProcessInstanceId());
		dto.setProcessDefinitionId(task.getProcessDefinitionId());
		// The process key is the text before the first ':' of the definition id. For example,
		// "leave:3:1234" gives "leave"; an id with no ':' is kept whole.
		dto.setProcessKey(StringUtils.substringBefore(task.getProcessDefinitionId(), ":"));
		// A task that belongs to no process returns here with all process fields unset.
		if (task.getProcessInstanceId() == null) {
			return dto;
		}
		ProcessBusinessContext processContext = processBusinessContextDao.findByProcessInstanceId(task.getProcessInstanceId());
		if (processContext != null) {
			dto.setProcessBusinessKey(processContext.getBusinessKey());
			dto.setProcessEntityType(processContext.getEntityType());
			dto.setProcessEntityRefNo(processContext.getEntityRefNo());
			dto.setProcessType(processContext.getProcessType());
			// The agency comes from the work agency reference when there is one, otherwise from
			// the context's own agency code.
			dto.setTaskAgencyCd(processContext.getWorkAgencyReference() != null ? processContext.getWorkAgencyReference().getAgencyCode()
					: processContext.getAgencyCd());
			// Returning here skips the history query whenever a live process context exists.
			return dto;
		}
		List<ProcessBusinessContextHistory> history = entityManager
				.createQuery("from ProcessBusinessContextHistory h where h.actProcessInstanceId = :id", ProcessBusinessContextHistory.class)
				.setParameter("id", task.getProcessInstanceId()).getResultList();
		// With neither a live context nor a history row, the business fields stay unset.
		if (!history.isEmpty()) {
			dto.setProcessBusinessKey(history.get(0).getBusinessKey());
			dto.setProcessEntityType(history.get(0).getEntityType());
			dto.setProcessEntityRefNo(history.get(0).getEntityRefNo());
			dto.setProcessType(history.get(0).getProcessType());
			dto.setTaskAgencyCd(history.get(0).getAgencyCd());
		}
		return dto;
	}

	private static void addLink(TaskQueryDto dto, String type, String userId, String groupId) {
		EisIdentityLinkInfo info = new EisIdentityLinkInfo();
		info.setType(type);
		info.setUserId(userId);
		info.setGroupId(groupId);
		dto.getIdentityLinks().add(info);
		// Only the first candidate link that carries a group sets the queue; later candidate
		// groups are kept only in the identity links list. User links have a null group and never
		// set it.
		if (dto.getTaskQueue() == null && IdentityLinkType.CANDIDATE.equals(type) && groupId != null) {
			dto.setTaskQueue(groupId);
		}
	}
}
