/*
 * Starts a process for a business entity and, for a task request, fills in the first task of the
 * new instance with due and warning dates, assignment, note, action history and a BAM event.
 * create(ProcessCreateInfo) passes the request through the interceptors in turn, requires exactly
 * one active definition for the process key, and starts it with the entity reference number as
 * business key. createByMessage either reuses that path or starts definitions by message. Message
 * delivery finds waiting executions by subscription name. Suspension calls go to
 * ProcessSuspensionSupport inside this service's transaction.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.work.DateType;
import com.belvodex.eis.work.activiti.command.StartProcessByMessageCommand;
import com.belvodex.eis.work.activiti.command.StartProcessCommand;
import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.activiti.dao.TaskBusinessContextDao;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.activiti.domain.TaskBusinessContext;
import com.belvodex.eis.work.activiti.dto.TaskRef;
import com.belvodex.eis.work.activiti.services.WorkEventPublisher;
import com.belvodex.eis.work.domain.AssignToQueueCmd;
import com.belvodex.eis.work.domain.AssignToUserCmd;
import com.belvodex.eis.work.domain.TaskActionHistory.TaskActionType;
import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.eis.work.dto.PeriodInfo;
import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.eis.work.dto.ProcessInstanceInfo;
import com.belvodex.eis.work.dto.TaskActionHistoryDto;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.dto.TaskCreateInfo;
import com.belvodex.eis.work.service.EventProcessRegistry;
import com.belvodex.eis.work.service.FormMappingService;
import com.belvodex.eis.work.service.TaskActionHistoryService;
import com.belvodex.eis.work.spi.ProcessCreateInfoInterceptor;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.businesscalendar.domain.BusinessCalendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.ManagementService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Starts processes and manual tasks on the engine; the engine listener records their business
 * contexts. Suspension keeps the suspense date with the process context and its active tasks'
 * contexts.
 */
@Service
public class ProcessManagementServiceImpl implements ProcessManagementService {

	private static final Logger LOG = LoggerFactory.getLogger(ProcessManagementServiceImpl.class);

	/** Entity type of the definition reference in the create BAM event. */
	static final String PROCESS_DEFINITION_ENTITY_TYPE = "ProcessDefinition";

	@Autowired
	private ManagementService managementService;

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
	private ProcessSuspensionSupport processSuspensionSupport;

	@Autowired
	private TaskActionHistoryService taskActionHistoryService;

	@Autowired
	private EventProcessRegistry eventProcessRegistry;

	@Autowired
	private FormMappingService formMappingService;

	/**
	 * Stays an empty list when no interceptor bean exists, so intercept returns the request
	 * unchanged.
	 */
	@Autowired(required = false)
	private List<ProcessCreateInfoInterceptor> interceptors = Collections.emptyList();

	/**
	 * With no resolver, or none that returns a calendar, periods are added as plain elapsed time
	 * in resolveDate.
	 */
	@Autowired(required = false)
	private List<WorkBusinessCalendarResolver> calendarResolvers = Collections.emptyList();

	@Override
	@Transactional
	public ProcessInstanceInfo create(ProcessCreateInfo info) {
		// Only null is checked before the interceptors run; the key and entity checks come after,
		// so an interceptor may supply them.
		Assert.notNull(info, "info may not be null");
		info = intercept(info);
		Assert.hasText(info.getProcessKey(), "the process key may not be empty");
		Assert.notNull(info.getEntityRef(), "the entity of the process may not be null");
		// More than one active definition throws, which rolls back the transaction; none logs and
		// returns null without starting anything. Example: two active definitions for one key give
		// "2 active process definitions for the business type …".
		List<ProcessDefinition> active = processCreateInfoFactory.findActiveProcessDefinitions(info.getProcessKey());
		if (active.size() > 1) {
			throw new IllegalStateException(active.size() + " active process definitions for the business type " + info.getProcessKey());
		}
		if (active.isEmpty()) {
			LOG.info("No active process definition for the business type {}: no process created", info.getProcessKey());
			return null;
		}
		// Gives the start command a map even when the caller set no variables.
		if (info.getVariables() == null) {
			info.setVariables(new HashMap<>());
		}
		// The anonymous subclass sets the inherited processDefinitionId in its initializer, so the
		// start command is given the id of the one active definition found above.
		final String definitionId = active.get(0).getId();
		String businessKey = info.getEntityRef().getEntityRefNo();
		ProcessInstance instance = managementService.executeCommand(new StartProcessCommand(info, businessKey) {
			private static final long serialVersionUID = 1L;
			{
				processDefinitionId = definitionId;
			}
		});
		// The result carries the requested process key, not one read back from the instance.
		return toInstanceInfo(instance, info.getProcessKey());
	}

	/**
	 * Each interceptor receives the previous one's result, and the returned object may be a
	 * different instance, so callers must use the return value.
	 */
	private ProcessCreateInfo intercept(ProcessCreateInfo info) {
		for (ProcessCreateInfoInterceptor interceptor : interceptors) {
			info = interceptor.intercept(info);
		}
		return info;
	}

	private ProcessInstanceInfo toInstanceInfo(ProcessInstance instance, String processKey) {
		ProcessInstanceInfo result = new ProcessInstanceInfo();
		result.setProcessInstanceId(instance.getProcessInstanceId());
		result.setProcessDefinitionId(instance.getProcessDefinitionId());
		result.setProcessKey(processKey);
		result.setBusinessKey(instance.getBusinessKey());
		// The context id is filled in only if a context exists for the instance at this point;
		// otherwise it is left unset.
		ProcessBusinessContext context = processBusinessContextDao.findByProcessInstanceId(instance.getProcessInstanceId());
		if (context != null) {
			result.setProcessBusinessContextId(context.getId());
		}
		return result;
	}

	@Override
	@Transactional
	public ProcessInstanceInfo create(TaskCreateInfo info) {
		// The cast selects the process overload. A null result means no active definition, so no
		// task work is done.
		ProcessInstanceInfo result = create((ProcessCreateInfo) info);
		if (result == null) {
			return null;
		}
		// Takes the earliest-created task of the new instance. If the process has no task yet, the
		// result is returned without a task id and none of the settings below apply.
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(result.getProcessInstanceId()).orderByTaskCreateTime().asc().list();
		if (tasks.isEmpty()) {
			return result;
		}
		Task task = tasks.get(0);
		result.setTaskId(task.getId());
		TaskAssignmentInfo assignment = info.getTaskAssignmentInfo();
		if (info.getDescription() != null) {
			task.setDescription(info.getDescription());
		}
		if (info.getPriority() != null) {
			task.setPriority(info.getPriority());
		}
		// The task's due date is replaced only when a date resolves; otherwise it keeps the date
		// it started with.
		Date dueDate = resolveDate(info.getDueTypeDate(), info.getDueDate(), info.getDuePeriodInfo(), assignment, info.getEntityRef());
		if (dueDate != null) {
			task.setDueDate(dueDate);
		}
		// Description, priority and due date are written in one save before the assignment
		// commands run.
		taskService.saveTask(task);
		// The warning date is kept on the task business context, not on the engine task, and is
		// dropped silently when no context exists.
		Date warningDate = resolveDate(info.getWarningTypeDate(), info.getWarningDate(), info.getWarningPeriodInfo(), assignment,
				info.getEntityRef());
		TaskBusinessContext taskContext = taskBusinessContextDao.findByActivitiTaskId(task.getId());
		if (warningDate != null && taskContext != null) {
			taskContext.setWarningDate(warningDate);
			taskBusinessContextDao.record(taskContext);
		}
		// A queue assignment takes precedence over a named assignee. Without assignment info the
		// task stays as the process created it.
		if (assignment != null && assignment.isAssignmentToQueue()) {
			managementService.executeCommand(new AssignToQueueCmd(task.getId(), assignment.getQueueCode()));
		} else if (assignment != null && assignment.getAssignee() != null) {
			managementService.executeCommand(new AssignToUserCmd(task.getId(), assignment.getAssignee().getLoginName()));
		}
		// A blank note adds no comment. The history entry below still gets the note, cut to 255
		// characters: a 300-character note becomes its first 252 characters plus "...".
		if (StringUtils.isNotBlank(info.getNote())) {
			taskService.addComment(task.getId(), task.getProcessInstanceId(), info.getNote());
		}
		// With no signed-in login the creator is null and the history entry has no user.
		UserRef creator = ProcessSuspensionSupport.currentUser();
		taskActionHistoryService.createActionHistory(new TaskActionHistoryDto(task.getId(), creator == null ? null : creator.getLoginName(), null,
				StringUtils.abbreviate(info.getNote(), 255), TaskActionType.CREATE, new Date()));
		// The BAM event refers to the definition by an EntityRef of type ProcessDefinition whose
		// number is the process key.
		workEventPublisher.publishTaskCreateBamEvent(new TaskRef(task.getId(), task.getProcessInstanceId(), task.getName()), info.getEntityRef(),
				new EntityRef(PROCESS_DEFINITION_ENTITY_TYPE, info.getProcessKey()));
		return result;
	}

	@Override
	@Transactional
	public void suspendProcess(String processId, Date suspenseDate, String reason, String comment) {
		// Reason and comment are each trimmed and joined by a space, and an empty result becomes
		// null. Example: reason " late " with comment null gives "late"; both blank gives null, so
		// no suspend comment is added. Null codes let the support class use its defaults.
		processSuspensionSupport.suspend(processId, suspenseDate,
				StringUtils.trimToNull(StringUtils.join(new String[] {StringUtils.trimToEmpty(reason), StringUtils.trimToEmpty(comment)}, ' ')), null,
				null);
	}

	@Override
	@Transactional
	public void unsuspendProcess(String processId) {
		processSuspensionSupport.unsuspend(processId);
	}

	/**
	 * With a message, starts by that message each definition bound to the event whose message start
	 * event has that name; with none, creates each bound definition as {@link #create(ProcessCreateInfo)}
	 * does. The variables come from the event through the definition's start form.
	 */
	@Override
	@Transactional
	public List<ProcessInstanceInfo> createByMessage(BusinessEvent businessEvent, String message) {
		List<ProcessInstanceInfo> started = new ArrayList<>();
		// Each process key the registry binds to the event is handled on its own, and the results
		// are collected in registry order.
		for (String processKey : eventProcessRegistry.retrieveProcessDefinition(businessEvent)) {
			ProcessCreateInfo info = new ProcessCreateInfo(businessEvent, processKey, formMappingService.mapEventToTypeVars(businessEvent, processKey));
			// A blank message takes the full create path, which can return null; null results are
			// left out of the list.
			if (StringUtils.isBlank(message)) {
				ProcessInstanceInfo created = create(info);
				if (created != null) {
					started.add(created);
				}
			} else if (repositoryService.createProcessDefinitionQuery().processDefinitionKey(processKey).messageEventSubscriptionName(message).count() > 0) {
				ProcessCreateInfo intercepted = intercept(info);
				ProcessInstance instance = managementService
						.executeCommand(new StartProcessByMessageCommand(intercepted, intercepted.getEntityRef().getEntityRefNo(), message));
				started.add(toInstanceInfo(instance, processKey));
			}
		}
		return started;
	}

	/**
	 * Delivers the message to every execution waiting for it; nothing happens when none waits.
	 */
	@Override
	@Transactional
	public void sendGlobalMessage(String message) {
		Assert.hasText(message, "message may not be empty");
		// An empty subscription list makes deliver a no-op.
		deliver(message, runtimeService.createExecutionQuery().messageEventSubscriptionName(message).list());
	}

	/**
	 * Delivers the message to the customer's instances of the definition that wait for it; nothing
	 * happens when none waits.
	 */
	@Override
	@Transactional
	public void sendInstanceMessage(String processId, EntityRef customerRef, String message) {
		Assert.hasText(message, "message may not be empty");
		// processId is compared with each context's definition id, so only instances of that exact
		// definition receive the message.
		for (ProcessBusinessContext context : processBusinessContextDao.findByEntityRef(customerRef)) {
			if (processId.equals(context.getActProcessDefinitionId())) {
				deliver(message, runtimeService.createExecutionQuery().processInstanceId(context.getActProcessInstanceId())
						.messageEventSubscriptionName(message).list());
			}
		}
	}

	/**
	 * Each execution is notified separately by its id, in the order the query returned them.
	 */
	private void deliver(String message, List<Execution> executions) {
		LOG.debug("Message {} goes to {} executions", message, executions.size());
		for (Execution execution : executions) {
			runtimeService.messageEventReceived(message, execution.getId());
		}
	}

	@Override
	@Transactional
	public void changeSuspensionDate(String processId, Date suspenseDate) {
		processSuspensionSupport.changeSuspensionDate(processId, suspenseDate);
	}

	/**
	 * A fixed date wins unless the type says PERIOD; a period runs from now, on the calendar of the
	 * first WorkBusinessCalendarResolver that gives one.
	 */
	private Date resolveDate(String type, Date date, PeriodInfo period, TaskAssignmentInfo assignment, EntityRef entity) {
		// A fixed date is used only when it is present and the type is not PERIOD. Example: type
		// PERIOD with a fixed date and an empty period returns the fixed date; no date and a
		// two-day period with no resolvers returns now plus two days.
		boolean usePeriod = DateType.PERIOD.name().equals(type) || date == null;
		if (!usePeriod) {
			return date;
		}
		// A missing or empty period returns the given date unchanged, which may be null.
		if (period == null || period.isEmpty()) {
			return date;
		}
		Date now = new Date();
		// The first resolver that returns a calendar decides; its addPeriod does the counting from
		// now.
		for (WorkBusinessCalendarResolver resolver : calendarResolvers) {
			BusinessCalendar calendar = resolver.findWorkCalendar(assignment, entity);
			if (calendar != null) {
				return calendar.addPeriod(now, period.getJodaPeriod());
			}
		}
		// Fallback when no resolver gives a calendar: the Joda period is added to the current
		// instant as plain time.
		return new DateTime(now).plus(period.getJodaPeriod()).toDate();
	}
}
