/*
 * Performs user and system actions on running tasks: completion, assignment to a user, queue or
 * both, notes, updates, attachments and process suspension. Most actions fetch the task through
 * findActiveTask, which rejects blank, unknown, completed and suspended tasks. They take a DTO
 * snapshot before the change for the BAM event, then make the engine calls and write a history
 * entry through record. The SYSTEM performer type skips the permission check and records the
 * system account instead of the signed-in user. Suspension goes to ProcessSuspensionSupport.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.work.WorkConstants;
import com.belvodex.eis.work.activiti.dao.TaskBusinessContextDao;
import com.belvodex.eis.work.activiti.domain.TaskBusinessContext;
import com.belvodex.eis.work.activiti.dto.TaskRef;
import com.belvodex.eis.work.activiti.services.WorkEventPublisher;
import com.belvodex.eis.work.domain.AssignToQueueAndUserCmd;
import com.belvodex.eis.work.domain.AssignToQueueCmd;
import com.belvodex.eis.work.domain.AssignToUserCmd;
import com.belvodex.eis.work.domain.TaskActionHistory.TaskActionType;
import com.belvodex.eis.work.dto.AttachmentInfo;
import com.belvodex.eis.work.dto.TaskActionHistoryDto;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.dto.TaskDataContext;
import com.belvodex.eis.work.dto.TaskPermission;
import com.belvodex.eis.work.query.ProcessDefinitionExtensionQuery;
import com.belvodex.eis.work.query.dto.DefinitionExtensionDto;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.service.BackupManagementService;
import com.belvodex.eis.work.service.FormValidationService;
import com.belvodex.eis.work.service.TaskActionHistoryService;
import com.belvodex.eis.work.service.TaskPermissionService;
import com.belvodex.eis.work.service.TaskQueryDtoAssembler;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.ResultStatus;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.businesscalendar.domain.BusinessCalendar;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Work on running tasks through the engine. Every action is kept in the task action history. The
 * outcome of a completion is its form property "outcome"; the custom task business code is kept as
 * the reason of the completion action. Notes are engine comments by the signed-in user (type
 * "comment", "urgent" for urgent notes). A reassignment keeps the time left until the due date,
 * counted on the calendar of the first WorkBusinessCalendarResolver that gives one.
 */
@Service
public class TaskManagementServiceImpl implements TaskManagementService {

	/** Form property naming the outcome of a completed task. */
	public static final String OUTCOME_PROPERTY = "outcome";

	static final String NOTE_COMMENT_TYPE = "comment";
	static final String URGENT_NOTE_COMMENT_TYPE = "urgent";

	@Autowired
	private TaskService taskService;

	@Autowired
	private FormService formService;

	@Autowired
	private HistoryService historyService;

	@Autowired
	private ManagementService managementService;

	@Autowired
	private IdentityService identityService;

	@Autowired
	private TaskQueryDtoAssembler taskQueryDtoAssembler;

	@Autowired
	private TaskPermissionService taskPermissionService;

	@Autowired
	private FormValidationService formValidationService;

	@Autowired
	private ProcessDefinitionExtensionQuery processDefinitionExtensionQuery;

	@Autowired
	private TaskBusinessContextDao taskBusinessContextDao;

	@Autowired
	private TaskActionHistoryService taskActionHistoryService;

	@Autowired
	private WorkEventPublisher workEventPublisher;

	@Autowired
	private BackupManagementService backupManagementService;

	@Autowired
	private ProcessSuspensionSupport processSuspensionSupport;

	/**
	 * With no resolver, or none that returns a calendar, a reassignment leaves the due date
	 * unchanged.
	 */
	@Autowired(required = false)
	private List<WorkBusinessCalendarResolver> calendarResolvers = Collections.emptyList();

	@Override
	@Transactional
	public ResultStatus completeTask(String taskKey, Map<String, String> properties) {
		return completeTask(taskKey, properties, null, TaskActionPerformerType.USER);
	}

	@Override
	@Transactional
	public ResultStatus completeTask(String taskKey, Map<String, String> properties, String customTaskBusinessCode) {
		return completeTask(taskKey, properties, customTaskBusinessCode, TaskActionPerformerType.USER);
	}

	@Override
	@Transactional
	public ResultStatus completeTask(String taskKey, Map<String, String> properties, String customTaskBusinessCode,
			TaskActionPerformerType performerType) {
		// Empty properties are rejected before the task is looked up.
		if (properties == null || properties.isEmpty()) {
			throw new IllegalArgumentException("properties may not be empty");
		}
		Task task = findActiveTask(taskKey);
		// The snapshot is taken before the form is submitted, so the BAM event describes the task
		// as it was.
		TaskQueryDto original = taskQueryDtoAssembler.toDto(task);
		// A refused user gets the permission's status back rather than an exception, and nothing
		// is changed.
		if (performerType != TaskActionPerformerType.SYSTEM) {
			TaskPermission permission = taskPermissionService.checkPermissions(original, new TaskDataContext());
			if (!permission.isComplete()) {
				return permission.getCompleteStatus();
			}
		}
		DefinitionExtensionDto extension = processDefinitionExtensionQuery
				.findTaskDefinitionByProcessDefinitionIdAndTaskDefinitionId(task.getProcessDefinitionId(), task.getTaskDefinitionKey());
		// A failed validation is returned as is, and the form is not submitted.
		ResultStatus status = formValidationService.validateCompletionForm(formService.getTaskFormData(task.getId()), properties, extension);
		if (!status.isSuccess()) {
			return status;
		}
		// Submitting the task form data completes the task in the engine.
		formService.submitTaskFormData(task.getId(), properties);
		UserRef performer = performerType == TaskActionPerformerType.SYSTEM ? systemUser() : currentUser();
		// A missing outcome property records a null outcome.
		taskBusinessContextDao.recordTaskCompleted(task.getId(), performer, properties.get(OUTCOME_PROPERTY));
		// The custom business code becomes the history reason, cut to 255 characters.
		record(task.getId(), performer, TaskActionType.COMPLETE, customTaskBusinessCode, null);
		workEventPublisher.publishTaskCompleteBamEvent(original);
		return status;
	}

	@Override
	@Transactional
	public void assignTaskToUser(TaskAssignmentInfo assignmentInfo) {
		assignToUser(assignmentInfo, true);
	}

	@Override
	@Transactional
	public void assignTaskToUserWithoutBam(TaskAssignmentInfo assignmentInfo) {
		// Same as assignTaskToUser, but no BAM event is published.
		assignToUser(assignmentInfo, false);
	}

	@Override
	@Transactional
	public void assignTaskToQueue(TaskAssignmentInfo assignmentInfo) {
		// A queue code is required; the task is assigned to the queue as given.
		checkAssignment(assignmentInfo);
		if (StringUtils.isEmpty(assignmentInfo.getQueueCode())) {
			throw new IllegalArgumentException("The queue of the assignment may not be empty");
		}
		Task task = findActiveTask(assignmentInfo.getTaskId());
		TaskQueryDto original = taskQueryDtoAssembler.toDto(task);
		managementService.executeCommand(new AssignToQueueCmd(task.getId(), assignmentInfo.getQueueCode()));
		// The assignment's note is kept as the history note.
		record(task.getId(), currentUser(), TaskActionType.ASSIGN, null, assignmentInfo.getNote());
		workEventPublisher.publishTaskAssignBamEvent(original, assignmentInfo);
	}

	@Override
	@Transactional
	public void assignTaskToQueueAndUser(TaskAssignmentInfo assignmentInfo) {
		checkAssignment(assignmentInfo);
		// Both a queue code and an assignee login are required before the task is read.
		if (StringUtils.isEmpty(assignmentInfo.getQueueCode()) || assignmentInfo.getAssignee() == null
				|| StringUtils.isEmpty(assignmentInfo.getAssignee().getLoginName())) {
			throw new IllegalArgumentException("The assignment needs both a queue and a user");
		}
		Task task = findActiveTask(assignmentInfo.getTaskId());
		TaskQueryDto original = taskQueryDtoAssembler.toDto(task);
		managementService.executeCommand(
				new AssignToQueueAndUserCmd(task.getId(), assignmentInfo.getAssignee().getLoginName(), assignmentInfo.getQueueCode()));
		record(task.getId(), currentUser(), TaskActionType.ASSIGN, null, assignmentInfo.getNote());
		workEventPublisher.publishTaskAssignBamEvent(original, assignmentInfo);
	}

	@Override
	@Transactional
	public void submitProcessNote(TaskRef taskKey, EntityRef entityKey, String value) {
		submitProcessNote(taskKey, entityKey, value, null, null, null, false);
	}

	/**
	 * The subsystem and task codes and the note subject have no place in an engine comment and are
	 * not kept.
	 */
	@Override
	@Transactional
	public void submitProcessNote(TaskRef taskKey, EntityRef entityKey, String value, String subsystemCode, String taskCode,
			Boolean noteSubjectId, boolean urgent) {
		// The entity reference must have a type and a number, and the note must not be blank.
		if (TaskRef.isEmpty(taskKey) || entityKey == null || StringUtils.isEmpty(entityKey.getEntityType())
				|| StringUtils.isEmpty(entityKey.getEntityRefNo()) || StringUtils.isBlank(value)) {
			throw new IllegalArgumentException("The task, the entity and the note may not be empty");
		}
		Task task = findActiveTask(taskKey.getTaskId());
		UserRef author = currentUser();
		// The engine takes the comment's author from the authenticated user id. It is reset in
		// finally so later engine calls on this thread do not inherit the author. With no login
		// the comment has no author.
		identityService.setAuthenticatedUserId(author == null ? null : author.getLoginName());
		try {
			// No history entry or BAM event is written for a note.
			taskService.addComment(task.getId(), task.getProcessInstanceId(), urgent ? URGENT_NOTE_COMMENT_TYPE : NOTE_COMMENT_TYPE, value);
		} finally {
			identityService.setAuthenticatedUserId(null);
		}
	}

	@Override
	@Transactional
	public void updateTask(TaskQueryDto originalTaskQuery) {
		updateTask(originalTaskQuery, TaskActionPerformerType.USER);
	}

	@Override
	@Transactional
	public void updateTask(TaskQueryDto originalTaskQuery, TaskActionPerformerType performerType) {
		// Unlike completion, a refused or invalid update throws instead of returning a status.
		if (originalTaskQuery == null || StringUtils.isEmpty(originalTaskQuery.getTaskId())) {
			throw new IllegalArgumentException("The task to update may not be empty");
		}
		Task task = findActiveTask(originalTaskQuery.getTaskId());
		TaskQueryDto original = taskQueryDtoAssembler.toDto(task);
		if (performerType != TaskActionPerformerType.SYSTEM && !taskPermissionService.checkPermissions(original, new TaskDataContext()).isUpdate()) {
			throw new IllegalStateException("The task " + task.getId() + " may not be updated by the user");
		}
		ResultStatus status = taskPermissionService.checkTaskInformationForUpdate(originalTaskQuery);
		if (!status.isSuccess()) {
			throw new IllegalArgumentException("Wrong task values: " + status);
		}
		// The start event carries the snapshot taken before the change.
		workEventPublisher.publishTaskUpdateStartBamEvent(original, System.currentTimeMillis());
		// All three values are copied as given, so a null due date or description in the DTO
		// clears the stored one.
		task.setDueDate(originalTaskQuery.getTaskDueDate());
		task.setPriority(originalTaskQuery.getTaskPriority());
		task.setDescription(originalTaskQuery.getTaskDescription());
		taskService.saveTask(task);
		TaskBusinessContext context = taskBusinessContextDao.findByActivitiTaskId(task.getId());
		if (context != null) {
			// The warning date lives on the task business context and is skipped when no context
			// exists; a null clears it.
			context.setWarningDate(originalTaskQuery.getTaskWarningDate());
			taskBusinessContextDao.record(context);
		}
		record(task.getId(), performerType == TaskActionPerformerType.SYSTEM ? systemUser() : currentUser(), TaskActionType.UPDATE, null, null);
		// The task is read again after saving, so the end event carries the new values.
		workEventPublisher.publishTaskUpdateEndBamEvent(taskQueryDtoAssembler.toDto(taskService.createTaskQuery().taskId(task.getId()).singleResult()),
				System.currentTimeMillis());
	}

	/**
	 * The document handle becomes the attachment's URL, its name, type and description the
	 * attachment's.
	 */
	@Override
	@Transactional
	public void attachDocument(TaskRef taskRef, AttachmentInfo documentInfo) {
		// A document without a repository id is rejected; without a name, the repository id
		// becomes the attachment name.
		if (TaskRef.isEmpty(taskRef) || documentInfo == null || StringUtils.isEmpty(documentInfo.getDocumentRepositoryId())) {
			throw new IllegalArgumentException("The task and the document may not be empty");
		}
		Task task = findActiveTask(taskRef.getTaskId());
		TaskQueryDto dto = taskQueryDtoAssembler.toDto(task);
		taskService.createAttachment(documentInfo.getDocumentType(), task.getId(), task.getProcessInstanceId(),
				StringUtils.defaultString(documentInfo.getDocumentName(), documentInfo.getDocumentRepositoryId()), documentInfo.getDescription(),
				documentInfo.getDocumentRepositoryId());
		// The history note is the document name, which may be null.
		record(task.getId(), currentUser(), TaskActionType.ADD_ATTACHMENT, null, documentInfo.getDocumentName());
		// The event gets an entity reference only when the task's process has an entity type.
		workEventPublisher.publishTaskAddAttachmentBamEvent(new TaskRef(task.getId(), task.getProcessInstanceId(), task.getName()),
				dto.getProcessEntityType() == null ? null : new EntityRef(dto.getProcessEntityType(), dto.getProcessEntityRefNo()), documentInfo);
	}

	@Override
	@Transactional
	public void suspendProcess(String processId, Date suspenseDate, String subsystemCode, String taskCode) {
		// The null comment means no suspend comment is added.
		processSuspensionSupport.suspend(processId, suspenseDate, null, subsystemCode, taskCode);
	}

	@Override
	@Transactional
	public void unsuspendProcess(String processId) {
		processSuspensionSupport.unsuspend(processId);
	}

	private void assignToUser(TaskAssignmentInfo assignmentInfo, boolean publish) {
		checkAssignment(assignmentInfo);
		// A login name is checked here, before the backup redirect runs.
		if (assignmentInfo.getAssignee() == null || StringUtils.isEmpty(assignmentInfo.getAssignee().getLoginName())) {
			throw new IllegalArgumentException("The user of the assignment may not be empty");
		}
		Task task = findActiveTask(assignmentInfo.getTaskId());
		TaskQueryDto original = taskQueryDtoAssembler.toDto(task);
		// The redirect may change the assignment info, so its assignee is read again below: with
		// an assignee the task goes to that user, otherwise to the info's queue.
		backupManagementService.redirectToBackupIfNeeded(assignmentInfo);
		if (assignmentInfo.getAssignee() != null) {
			managementService.executeCommand(new AssignToUserCmd(task.getId(), assignmentInfo.getAssignee().getLoginName()));
		} else {
			managementService.executeCommand(new AssignToQueueCmd(task.getId(), assignmentInfo.getQueueCode()));
		}
		// Only a due date still in the future is moved. Example: now Monday 10:00 and due
		// Wednesday 10:00 give a two-day day-time period, which the calendar then adds to now.
		Date due = task.getDueDate();
		Date now = new Date();
		if (due != null && due.after(now)) {
			for (WorkBusinessCalendarResolver resolver : calendarResolvers) {
				BusinessCalendar calendar = resolver.findWorkCalendar(assignmentInfo, new EntityRef(original.getProcessEntityType(),
						original.getProcessEntityRefNo()));
				if (calendar != null) {
					// The task is read again after the assignment command, so the save starts from
					// the assigned task and not from the object read before it.
					Task assigned = taskService.createTaskQuery().taskId(task.getId()).singleResult();
					assigned.setDueDate(calendar.addPeriod(now, new Period(now.getTime(), due.getTime(), PeriodType.dayTime())));
					taskService.saveTask(assigned);
					// The first resolver that returns a calendar decides, and the rest are not
					// asked.
					break;
				}
			}
		}
		// The history entry is written whether or not the BAM event is published.
		record(task.getId(), currentUser(), TaskActionType.ASSIGN, null, assignmentInfo.getNote());
		if (publish) {
			workEventPublisher.publishTaskAssignBamEvent(original, assignmentInfo);
		}
	}

	private static void checkAssignment(TaskAssignmentInfo assignmentInfo) {
		if (assignmentInfo == null || StringUtils.isEmpty(assignmentInfo.getTaskId())) {
			throw new IllegalArgumentException("The assignment and its task may not be empty");
		}
	}

	/**
	 * A task that is not running throws, with a message that tells a completed task apart from an
	 * unknown id. A suspended task is rejected as well.
	 */
	private Task findActiveTask(String taskId) {
		if (StringUtils.isEmpty(taskId)) {
			throw new IllegalArgumentException("The task id may not be empty");
		}
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if (task == null) {
			boolean completed = historyService.createHistoricTaskInstanceQuery().taskId(taskId).finished().count() > 0;
			throw new IllegalStateException(completed ? "The task " + taskId + " is completed" : "No task " + taskId);
		}
		if (task.isSuspended()) {
			throw new IllegalStateException("The task " + taskId + " is suspended");
		}
		return task;
	}

	private void record(String taskId, UserRef performer, TaskActionType action, String reason, String note) {
		// Reason and note are each cut to 255 characters, 252 plus "..." when longer; nulls stay
		// null.
		taskActionHistoryService.createActionHistory(new TaskActionHistoryDto(taskId, performer == null ? null : performer.getLoginName(),
				StringUtils.abbreviate(reason, 255), StringUtils.abbreviate(note, 255), action, new Date()));
	}

	private static UserRef currentUser() {
		return ProcessSuspensionSupport.currentUser();
	}

	private static UserRef systemUser() {
		// The system account's reference carries only its login name.
		return UserRef.builder().setLoginName(WorkConstants.SYSTEM_ACCOUNT_LOGIN).build();
	}
}
