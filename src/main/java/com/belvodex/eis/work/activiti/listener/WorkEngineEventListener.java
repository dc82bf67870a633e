/*
 * onEvent routes each engine event by its type. Process starts build a context and its history
 * entry from the start command's data. Task creation adds a task context. Task completion or
 * deletion has the task DAO move the context to history, then copies the agency code onto the
 * history row. Process ends go to the context service. Only the five event types registered in
 * afterPropertiesSet reach onEvent.
 */
package com.belvodex.eis.work.activiti.listener;

import com.belvodex.eis.work.activiti.command.ProcessCreateInfoWrapper;
import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextHistoryDao;
import com.belvodex.eis.work.activiti.dao.TaskBusinessContextDao;
import com.belvodex.eis.work.activiti.domain.EisDefinitionExtension;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.activiti.domain.TaskBusinessContext;
import com.belvodex.eis.work.activiti.domain.TaskBusinessContextHistory;
import com.belvodex.eis.work.api.ProcessCreateInfoFactoryImpl;
import com.belvodex.eis.work.api.ProcessSuspensionSupport;
import com.belvodex.eis.work.dao.TaskBusinessContextHistoryDao;
import com.belvodex.eis.work.dto.PeriodInfo;
import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.eis.work.service.ProcessBusinessContextMapper;
import com.belvodex.eis.work.service.ProcessBusinessContextService;
import com.belvodex.eis.work.WorkConstants;
import com.belvodex.ipb.base.datatypes.UserRef;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.delegate.event.ActivitiEntityEvent;
import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ProcessDefinitionImpl;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keeps the business contexts in step with the engine: a process started by a start command
 * (ProcessCreateInfoWrapper) gets its ProcessBusinessContext, every task its TaskBusinessContext
 * (with the warning date that its definition's EIS extension sets as a period from now);
 * completed or deleted tasks and ended processes move them to history. Registered with the engine
 * as a global event listener when the context starts.
 */
@Component
public class WorkEngineEventListener implements ActivitiEventListener, InitializingBean {

	/**
	 * Used only to register this listener with the engine.
	 */
	@Autowired
	private RuntimeService runtimeService;

	@Autowired
	private ProcessBusinessContextMapper processBusinessContextMapper;

	@Autowired
	private ProcessBusinessContextService processBusinessContextService;

	@Autowired
	private ProcessBusinessContextDao processBusinessContextDao;

	@Autowired
	private ProcessBusinessContextHistoryDao processBusinessContextHistoryDao;

	@Autowired
	private TaskBusinessContextDao taskBusinessContextDao;

	/**
	 * Read after the task DAO has moved a context, to fetch the new history row.
	 */
	@Autowired
	private TaskBusinessContextHistoryDao taskBusinessContextHistoryDao;

	@Autowired
	private ProcessCreateInfoFactoryImpl processCreateInfoFactory;

	@Override
	public void afterPropertiesSet() {
		runtimeService.addEventListener(this, ActivitiEventType.PROCESS_STARTED, ActivitiEventType.PROCESS_COMPLETED,
				ActivitiEventType.TASK_CREATED, ActivitiEventType.TASK_COMPLETED, ActivitiEventType.ENTITY_DELETED);
	}

	@Override
	public void onEvent(ActivitiEvent event) {
		// Events that are not entity events leave entity null, so the instanceof checks below skip
		// them.
		Object entity = event instanceof ActivitiEntityEvent ? ((ActivitiEntityEvent) event).getEntity() : null;
		switch (event.getType()) {
		case PROCESS_STARTED:
			if (entity instanceof ExecutionEntity) {
				recordProcessStart((ExecutionEntity) entity);
			}
			break;
		case PROCESS_COMPLETED:
			processBusinessContextService.recordActProcessInstanceEnd(event.getProcessInstanceId());
			break;
		case TASK_CREATED:
			if (entity instanceof TaskEntity) {
				recordTaskCreated((TaskEntity) entity);
			}
			break;
		case TASK_COMPLETED:
			if (entity instanceof TaskEntity) {
				recordTaskEnd((TaskEntity) entity, ProcessSuspensionSupport.currentUser());
			}
			break;
		// For a deleted task no user is passed, so no completing user or performer is recorded.
		// Among deleted executions, only process instances end the process context.
		case ENTITY_DELETED:
			if (entity instanceof TaskEntity) {
				recordTaskEnd((TaskEntity) entity, null);
			} else if (entity instanceof ExecutionEntity && ((ExecutionEntity) entity).isProcessInstanceType()) {
				processBusinessContextService.recordActProcessInstanceEnd(((ExecutionEntity) entity).getId());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isFailOnException() {
		// Returning true makes a failure in any handler fail the engine operation that raised the
		// event, instead of being ignored.
		return true;
	}

	private void recordProcessStart(ExecutionEntity execution) {
		// Only starts run through a ProcessCreateInfoWrapper command carry the ProcessCreateInfo
		// needed to build a context.
		Command<?> command = Context.getCommandContext() == null ? null : Context.getCommandContext().getCommand();
		// A process started by another process (its super execution is set) gets no context of its
		// own. An existing context is kept, so a repeated event adds no second row.
		if (!(command instanceof ProcessCreateInfoWrapper) || execution.getSuperExecutionId() != null
				|| processBusinessContextDao.findByProcessInstanceId(execution.getProcessInstanceId()) != null) {
			return;
		}
		ProcessCreateInfo info = ((ProcessCreateInfoWrapper) command).getProcessCreateInfo();
		ProcessBusinessContext context = processBusinessContextMapper.mapToBusinessContextEntity(info);
		// The engine ids and business key are set after mapping, so they take precedence over any
		// values the mapper gave.
		context.setActProcessInstanceId(execution.getProcessInstanceId());
		context.setActProcessDefinitionId(execution.getProcessDefinitionId());
		context.setBusinessKey(execution.getBusinessKey());
		// The process type comes from the definition's EIS extension, found by deployment id and
		// key. Without an extension or a type, the mapped value stays.
		EisDefinitionExtension extension = processCreateInfoFactory.findProcessExtension(execution.getProcessDefinition().getDeploymentId(),
				execution.getProcessDefinition().getKey());
		if (extension != null && extension.getProcessType() != null) {
			context.setProcessType(extension.getProcessType().name());
		}
		processBusinessContextDao.saveOrUpdate(context);
		processBusinessContextHistoryDao.saveOrUpdate(processBusinessContextMapper.mapToBusinessContextHistoryEntity(info, context));
	}

	private void recordTaskCreated(TaskEntity task) {
		// An existing context for this task id means the creation was already recorded, so nothing
		// is added.
		if (taskBusinessContextDao.findByActivitiTaskId(task.getId()) != null) {
			return;
		}
		TaskBusinessContext context = new TaskBusinessContext();
		context.setActTaskInstanceId(task.getId());
		UserRef user = ProcessSuspensionSupport.currentUser();
		context.setCreatedBy(user != null ? user.getLoginName() : WorkConstants.SYSTEM_ACCOUNT_LOGIN);
		// A task without an execution has no definition to look up, so it gets no warning date.
		if (task.getExecution() != null) {
			ProcessDefinitionImpl definition = task.getExecution().getProcessDefinition();
			EisDefinitionExtension extension = processCreateInfoFactory.findTaskExtension(definition.getDeploymentId(),
					definition.getKey(), task.getTaskDefinitionKey());
			if (extension != null && StringUtils.isNotBlank(extension.getWarningDate())) {
				// The extension's warning text is parsed as a period and added to the current
				// time. For example, a two-day period read at 10:00 gives a warning at 10:00 two
				// days later.
				context.setWarningDate(new DateTime().plus(new PeriodInfo(extension.getWarningDate()).getJodaPeriod()).toDate());
			}
		}
		taskBusinessContextDao.record(context);
	}

	private void recordTaskEnd(TaskEntity task, UserRef user) {
		// Tasks with no live context are ignored.
		TaskBusinessContext context = taskBusinessContextDao.findByActivitiTaskId(task.getId());
		if (context == null) {
			return;
		}
		// After the move, the history row is fetched by the removed context's id. When none is
		// found, no agency code is set.
		taskBusinessContextDao.recordTaskCompleted(task.getId(), user, null);
		TaskBusinessContextHistory history = taskBusinessContextHistoryDao.findById(context.getId());
		// The agency code prefers the process context's agency reference and falls back to its
		// stored agencyCd. A task outside a process, or one whose process has no context, gets
		// none.
		ProcessBusinessContext processContext = task.getProcessInstanceId() == null ? null
				: processBusinessContextDao.findByProcessInstanceId(task.getProcessInstanceId());
		if (history != null && processContext != null) {
			history.setAgencyCd(processContext.getWorkAgencyReference() != null ? processContext.getWorkAgencyReference().getAgencyCode()
					: processContext.getAgencyCd());
		}
	}

}
