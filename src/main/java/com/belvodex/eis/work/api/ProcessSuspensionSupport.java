/*
 * Changes the suspension state of a running process instance and keeps the business contexts in
 * step. Each public call first looks up the running instance through findInstance and checks its
 * current state, then changes the engine state if needed. It then writes the suspense date into
 * the process context and each task context through recordSuspenseDate. suspend and unsuspend also
 * write a history entry and publish a BAM event per task, while changeSuspensionDate publishes
 * events only. currentUser, the acting login as a UserRef, is shared with the other services of
 * this package.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.activiti.dao.TaskBusinessContextDao;
import com.belvodex.eis.work.activiti.domain.EisDefinitionExtension;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.activiti.domain.TaskBusinessContext;
import com.belvodex.eis.work.activiti.services.WorkEventPublisher;
import com.belvodex.eis.work.domain.TaskActionHistory.TaskActionType;
import com.belvodex.eis.work.dto.TaskActionHistoryDto;
import com.belvodex.eis.work.service.TaskActionHistoryService;
import com.belvodex.eis.work.service.TaskQueryDtoAssembler;
import com.belvodex.eis.work.utils.WorkTaskUtils;
import com.belvodex.ipb.base.datatypes.UserRef;

import java.util.Date;
import java.util.List;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Suspension of a process as both ProcessManagementService and TaskManagementService do it: the
 * engine suspends the process and its tasks, the suspense (waiting) date is kept with the process
 * context and its tasks' contexts, each task gets its action history and BAM event. Callers run it
 * in their transaction.
 */
@Component
public class ProcessSuspensionSupport {

	/** Comment type of the suspension reason and comment. */
	static final String SUSPEND_COMMENT_TYPE = "suspend";

	@Autowired
	private RuntimeService runtimeService;

	@Autowired
	private RepositoryService repositoryService;

	@Autowired
	private TaskService taskService;

	@Autowired
	private ProcessCreateInfoFactoryImpl processCreateInfoFactory;

	@Autowired
	private ProcessBusinessContextDao processBusinessContextDao;

	@Autowired
	private TaskBusinessContextDao taskBusinessContextDao;

	@Autowired
	private WorkEventPublisher workEventPublisher;

	@Autowired
	private TaskQueryDtoAssembler taskQueryDtoAssembler;

	@Autowired
	private TaskActionHistoryService taskActionHistoryService;

	/**
	 * Null codes stand for the process key and each task's definition key. A definition whose EIS
	 * extension does not enable suspension cannot be suspended.
	 */
	public void suspend(String processId, Date suspenseDate, String comment, String subsystemCode, String taskCode) {
		// Throws when the id is blank or no running instance has it.
		ProcessInstance instance = findInstance(processId);
		if (instance.isSuspended()) {
			throw new IllegalStateException("The process " + processId + " is already suspended");
		}
		ProcessDefinition definition = repositoryService.getProcessDefinition(instance.getProcessDefinitionId());
		EisDefinitionExtension extension = processCreateInfoFactory.findProcessExtension(definition.getDeploymentId(), definition.getKey());
		// A definition without an EIS extension may be suspended; only an extension that disables
		// suspension blocks it.
		if (extension != null && !extension.isSuspendEnabled()) {
			throw new IllegalStateException("The definition " + definition.getId() + " does not allow suspension");
		}
		// Tasks are read before the engine suspends the process. This list is used for the comment
		// and the suspense dates.
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(processId).list();
		if (StringUtils.isNotBlank(comment)) {
			// The comment goes on the first task returned, or only on the process when it has no
			// task. Its type is "suspend" and it is trimmed.
			taskService.addComment(tasks.isEmpty() ? null : tasks.get(0).getId(), processId, SUSPEND_COMMENT_TYPE, comment.trim());
		}
		// The comment is added before the process is suspended.
		runtimeService.suspendProcessInstanceById(processId);
		recordSuspenseDate(processId, suspenseDate, tasks);
		UserRef user = currentUser();
		// Tasks are queried again after suspension, so each event and history entry is built from
		// the task as it is now.
		for (Task task : taskService.createTaskQuery().processInstanceId(processId).list()) {
			// Null codes fall back to the definition key and to each task's definition key.
			workEventPublisher.publishTaskSuspendBamEvent(suspenseDate, taskQueryDtoAssembler.toDto(task), user,
					StringUtils.defaultString(subsystemCode, definition.getKey()), StringUtils.defaultString(taskCode, task.getTaskDefinitionKey()));
			record(task.getId(), TaskActionType.SUSPEND, comment);
		}
	}

	public void unsuspend(String processId) {
		ProcessInstance instance = findInstance(processId);
		if (!instance.isSuspended()) {
			throw new IllegalStateException("The process " + processId + " is not suspended");
		}
		// The process is activated before its tasks are read, so the events describe the active
		// tasks.
		runtimeService.activateProcessInstanceById(processId);
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(processId).list();
		// A null date clears the suspense date on the process context and on every task context
		// found.
		recordSuspenseDate(processId, null, tasks);
		for (Task task : tasks) {
			workEventPublisher.publishTaskUnsuspendBamEvent(processKey(instance), taskQueryDtoAssembler.toDto(task));
			record(task.getId(), TaskActionType.UNSUSPEND, null);
		}
	}

	/**
	 * Only the dates are replaced and events published; no history entry is written and the engine
	 * state is left as it is.
	 */
	public void changeSuspensionDate(String processId, Date suspenseDate) {
		ProcessInstance instance = findInstance(processId);
		if (!instance.isSuspended()) {
			throw new IllegalStateException("The process " + processId + " is not suspended");
		}
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(processId).list();
		recordSuspenseDate(processId, suspenseDate, tasks);
		UserRef user = currentUser();
		for (Task task : tasks) {
			workEventPublisher.publishTaskSuspenseUpdateBamEvent(suspenseDate, processKey(instance), taskQueryDtoAssembler.toDto(task), user);
		}
	}

	private ProcessInstance findInstance(String processId) {
		Assert.hasText(processId, "processId may not be empty");
		ProcessInstance instance = runtimeService.createProcessInstanceQuery().processInstanceId(processId).singleResult();
		if (instance == null) {
			throw new IllegalStateException("No running process " + processId);
		}
		return instance;
	}

	/**
	 * A missing process or task context is skipped silently. The process keeps the date as its
	 * suspense end date and each task keeps it as its suspense date.
	 */
	private void recordSuspenseDate(String processId, Date suspenseDate, List<Task> tasks) {
		ProcessBusinessContext context = processBusinessContextDao.findByProcessInstanceId(processId);
		if (context != null) {
			context.setSuspenseEndDate(suspenseDate);
			processBusinessContextDao.saveOrUpdate(context);
		}
		for (Task task : tasks) {
			TaskBusinessContext taskContext = taskBusinessContextDao.findByActivitiTaskId(task.getId());
			if (taskContext != null) {
				taskContext.setSuspenseDate(suspenseDate);
				taskBusinessContextDao.record(taskContext);
			}
		}
	}

	private void record(String taskId, TaskActionType action, String reason) {
		UserRef user = currentUser();
		// The reason is cut to 255 characters, keeping 252 plus "..." when longer; null stays
		// null.
		taskActionHistoryService.createActionHistory(new TaskActionHistoryDto(taskId, user == null ? null : user.getLoginName(),
				StringUtils.abbreviate(reason, 255), null, action, new Date()));
	}

	/**
	 * Takes the text before the first colon of the definition id, for example "invoice" from
	 * "invoice:3:1207"; an id without a colon is returned whole.
	 */
	private static String processKey(ProcessInstance instance) {
		return StringUtils.substringBefore(instance.getProcessDefinitionId(), ":");
	}

	/**
	 * Returns null when no login is current; otherwise a UserRef that carries only the login name.
	 */
	public static UserRef currentUser() {
		String login = WorkTaskUtils.currentLogin();
		return login == null ? null : UserRef.builder().setLoginName(login).build();
	}
}
