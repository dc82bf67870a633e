/*
 * Returns the engine's attachments for a task as they are. For a process instance, it first checks
 * through the history service that the instance exists under the given definition key, and only
 * then returns that instance's attachments.
 */
package com.belvodex.eis.work.service;

import java.util.Collections;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.task.Attachment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Attachments are the engine's; a process's attachments are read only when the instance belongs to
 * the given definition key.
 */
@Service
public class WorkAttachmentServiceImpl implements WorkAttachmentService {

	@Autowired
	private TaskService taskService;

	@Autowired
	private HistoryService historyService;

	@Override
	public List<Attachment> getTaskAttachments(String taskId) {
		return taskService.getTaskAttachments(taskId);
	}

	@Override
	public List<Attachment> getProcessAttachments(String processInstanceId, String processDefinitionKey) {
		// Both criteria go into one query, so an instance id that belongs to another key yields
		// null and an empty list instead of that process's attachments.
		HistoricProcessInstance instance = historyService.createHistoricProcessInstanceQuery().processInstanceId(processInstanceId)
				.processDefinitionKey(processDefinitionKey).singleResult();
		return instance == null ? Collections.emptyList() : taskService.getProcessInstanceAttachments(processInstanceId);
	}
}
