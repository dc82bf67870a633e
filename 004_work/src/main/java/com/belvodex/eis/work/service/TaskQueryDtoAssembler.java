package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.activiti.dao.TaskBusinessContextDao;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.activiti.domain.TaskBusinessContext;
import com.belvodex.eis.work.dto.EisIdentityLinkInfo;
import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.eis.work.query.dto.TaskQueryDto;

import java.util.List;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.IdentityLink;
import org.activiti.engine.task.IdentityLinkType;
import org.activiti.engine.task.Task;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds the task row (TaskQueryDto) of a running engine task with its task and process business
 * context and its identity links.
 */
@Component
public class TaskQueryDtoAssembler {

	@Autowired
	private TaskService taskService;

	@Autowired
	private TaskBusinessContextDao taskBusinessContextDao;

	@Autowired
	private ProcessBusinessContextDao processBusinessContextDao;

	public TaskQueryDto toDto(Task task) {
		TaskQueryDto dto = new TaskQueryDto();
		dto.setTaskId(task.getId());
		dto.setTaskName(task.getName());
		dto.setTaskDescription(task.getDescription());
		dto.setTaskDefinitionKey(task.getTaskDefinitionKey());
		dto.setTaskPriority(task.getPriority());
		dto.setTaskDueDate(task.getDueDate());
		dto.setTaskCreatedOn(task.getCreateTime());
		dto.setTaskAssignee(task.getAssignee());
		dto.setTaskStatus((task.isSuspended() ? TaskStatus.SUSPENDED : TaskStatus.ACTIVE).name());
		dto.setProcessInstanceId(task.getProcessInstanceId());
		dto.setProcessDefinitionId(task.getProcessDefinitionId());
		dto.setProcessKey(StringUtils.substringBefore(task.getProcessDefinitionId(), ":"));
		TaskBusinessContext taskContext = taskBusinessContextDao.findByActivitiTaskId(task.getId());
		if (taskContext != null) {
			dto.setTaskWarningDate(taskContext.getWarningDate());
		}
		ProcessBusinessContext processContext = task.getProcessInstanceId() == null ? null
				: processBusinessContextDao.findByProcessInstanceId(task.getProcessInstanceId());
		if (processContext != null) {
			dto.setProcessBusinessKey(processContext.getBusinessKey());
			dto.setProcessEntityType(processContext.getEntityType());
			dto.setProcessEntityRefNo(processContext.getEntityRefNo());
			dto.setProcessType(processContext.getProcessType());
			dto.setTaskAgencyCd(processContext.getWorkAgencyReference() != null ? processContext.getWorkAgencyReference().getAgencyCode()
					: processContext.getAgencyCd());
		}
		List<IdentityLink> links = taskService.getIdentityLinksForTask(task.getId());
		for (IdentityLink link : links) {
			EisIdentityLinkInfo info = new EisIdentityLinkInfo();
			info.setType(link.getType());
			info.setUserId(link.getUserId());
			info.setGroupId(link.getGroupId());
			dto.getIdentityLinks().add(info);
			if (dto.getTaskQueue() == null && IdentityLinkType.CANDIDATE.equals(link.getType()) && link.getGroupId() != null) {
				dto.setTaskQueue(link.getGroupId());
			}
		}
		return dto;
	}
}
