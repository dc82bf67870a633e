/*
 * Turns each publish call into an activity entity of the matching type, fills it from its non-null
 * arguments and persists it in the caller's transaction through store. Helpers share the filling:
 * fromTask and fromTaskRef copy task and process data, setEntity copies an entity reference, and
 * fromTaskValues with putValue writes string values into a generic AuditActivity. storeUpdate,
 * storeAccessMyProfile, storeBackup, storeInboxSharing and storeDefinition each serve a family of
 * events that differ only in their name. A null argument leaves its fields unset instead of being
 * dereferenced.
 */
package com.belvodex.eis.work.activiti.services;

import com.belvodex.eis.work.activiti.dto.TaskRef;
import com.belvodex.eis.work.domain.bam.AccessMyProfileActivity;
import com.belvodex.eis.work.domain.bam.AddTaskAttachmentActivity;
import com.belvodex.eis.work.domain.bam.AssignByGetMyNewTaskActivity;
import com.belvodex.eis.work.domain.bam.AssignTaskActivity;
import com.belvodex.eis.work.domain.bam.CompleteTaskActivity;
import com.belvodex.eis.work.domain.bam.CreateBackupActivity;
import com.belvodex.eis.work.domain.bam.CreateTaskActivity;
import com.belvodex.eis.work.domain.bam.EscalateTaskActivity;
import com.belvodex.eis.work.domain.bam.InboxSharingActivity;
import com.belvodex.eis.work.domain.bam.ManualTaskActivity;
import com.belvodex.eis.work.domain.bam.ManualTaskAddActivity;
import com.belvodex.eis.work.domain.bam.ManualTaskMigrationActivity;
import com.belvodex.eis.work.domain.bam.ManualTaskSearchActivity;
import com.belvodex.eis.work.domain.bam.ManualTaskUpdateActivity;
import com.belvodex.eis.work.domain.bam.TaskInquiryActivity;
import com.belvodex.eis.work.domain.bam.TaskListInquiryActivity;
import com.belvodex.eis.work.domain.bam.TaskMigrateActivity;
import com.belvodex.eis.work.domain.bam.UnsuspendTaskActivity;
import com.belvodex.eis.work.domain.bam.UpdateTaskActivity;
import com.belvodex.eis.work.domain.bam.WorkAgencyChangeActivity;
import com.belvodex.eis.work.domain.bam.WorkInquiryActivity;
import com.belvodex.eis.work.dto.AttachmentInfo;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.utils.WorkTaskUtils;
import com.belvodex.epb.security.model.UserStatus;
import com.belvodex.ipb.bam.domain.Activity;
import com.belvodex.ipb.bam.domain.AuditActivity;
import com.belvodex.ipb.bam.swf.TaskActivity;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Publishing an event stores its activity: the signed-in user's login, the event name and time,
 * and the data of the event's arguments.
 */
@Service
@Transactional
public class WorkEventPublisherImpl implements WorkEventPublisher {

	private static final Logger LOG = LoggerFactory.getLogger(WorkEventPublisherImpl.class);

	/**
	 * Event names, one per publish method, written onto the activity by store; some activity types
	 * are shared by several names, so the name is what tells those events apart.
	 */
	public static final String TASK_CREATE = "TASK_CREATE";
	public static final String TASK_ESCALATE = "TASK_ESCALATE";
	public static final String TASK_COMPLETE = "TASK_COMPLETE";
	public static final String TASK_ASSIGN = "TASK_ASSIGN";
	public static final String TASK_ADD_ATTACHMENT = "TASK_ADD_ATTACHMENT";
	public static final String TASKS_VIEW = "TASKS_VIEW";
	public static final String TASK_GET_NEXT = "TASK_GET_NEXT";
	public static final String TASK_UPDATE_START = "TASK_UPDATE_START";
	public static final String TASK_UPDATE_END = "TASK_UPDATE_END";
	public static final String TASK_UPDATE_CANCEL = "TASK_UPDATE_CANCEL";
	public static final String TASK_UPDATE_INTERRUPT = "TASK_UPDATE_INTERRUPT";
	public static final String TASK_MIGRATE = "TASK_MIGRATE";
	public static final String USER_BACKUP_CHANGED_BY_INDIVIDUAL = "USER_BACKUP_CHANGED_BY_INDIVIDUAL";
	public static final String USER_BACKUP_CHANGED_BY_MANAGER = "USER_BACKUP_CHANGED_BY_MANAGER";
	public static final String USER_INBOX_SHARING_REMOVE = "USER_INBOX_SHARING_REMOVE";
	public static final String USER_INBOX_SHARING_ADD = "USER_INBOX_SHARING_ADD";
	public static final String MANAGER_INBOX_SHARING_REMOVE = "MANAGER_INBOX_SHARING_REMOVE";
	public static final String MANAGER_INBOX_SHARING_ADD = "MANAGER_INBOX_SHARING_ADD";
	public static final String USER_STATUS_CHANGED = "USER_STATUS_CHANGED";
	public static final String USER_WORK_TASK_LIST_INQUIRY = "USER_WORK_TASK_LIST_INQUIRY";
	public static final String DEFINITION_MANUAL_TASK_SEARCH = "DEFINITION_MANUAL_TASK_SEARCH";
	public static final String DEFINITION_MANUAL_TASK_ADD = "DEFINITION_MANUAL_TASK_ADD";
	public static final String DEFINITION_MANUAL_TASK_UPDATE = "DEFINITION_MANUAL_TASK_UPDATE";
	public static final String DEFINITION_MANUAL_TASK_UPDATE_EXPIRE_DATE = "DEFINITION_MANUAL_TASK_UPDATE_EXPIRE_DATE";
	public static final String DEFINITION_MANUAL_TASK_MIGRATION = "DEFINITION_MANUAL_TASK_MIGRATION";
	public static final String WORK_INQUIRY = "WORK_INQUIRY";
	public static final String TASK_INQUIRY = "TASK_INQUIRY";
	public static final String USER_ACCESS_MY_PROFILE_START = "USER_ACCESS_MY_PROFILE_START";
	public static final String USER_ACCESS_MY_PROFILE_END = "USER_ACCESS_MY_PROFILE_END";
	public static final String USER_ACCESS_MY_PROFILE_CANCEL = "USER_ACCESS_MY_PROFILE_CANCEL";
	public static final String USER_ACCESS_MY_PROFILE_INTERRUPT = "USER_ACCESS_MY_PROFILE_INTERRUPT";
	public static final String TASK_SUSPEND = "TASK_SUSPEND";
	public static final String TASK_UNSUSPEND = "TASK_UNSUSPEND";
	public static final String TASK_SUSPENSE_UPDATE = "TASK_SUSPENSE_UPDATE";
	public static final String WORK_AGENCY_CHANGE = "WORK_AGENCY_CHANGE";

	/** Primary entity class of the user events. */
	public static final String USER_ENTITY = "UserProfile";

	/**
	 * Each activity is persisted into this context and written when the surrounding transaction
	 * flushes or commits.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public void publishTaskCreateBamEvent(TaskRef task, EntityRef processRef, EntityRef definitionKey) {
		// The task's ids come from the TaskRef and the primary entity from processRef; the process
		// key is the definition key's reference number, when one is given.
		CreateTaskActivity activity = fromTaskRef(new CreateTaskActivity(), task, processRef);
		if (definitionKey != null) {
			activity.setProcessKey(definitionKey.getEntityRefNo());
		}
		store(activity, TASK_CREATE);
	}

	@Override
	public void publishTaskEscalateBamEvent(TaskQueryDto originalTaskQuery) {
		// The task as it was before escalation supplies ids, process key and primary entity; a
		// null query stores an activity with only the event name and user.
		store(fromTask(new EscalateTaskActivity(), originalTaskQuery), TASK_ESCALATE);
	}

	@Override
	public void publishTaskCompleteBamEvent(TaskQueryDto originalTaskQuery) {
		store(fromTask(new CompleteTaskActivity(), originalTaskQuery), TASK_COMPLETE);
	}

	@Override
	public void publishTaskAssignBamEvent(TaskQueryDto originalTaskQuery, TaskAssignmentInfo assignmentInfo) {
		AssignTaskActivity activity = fromTask(new AssignTaskActivity(), originalTaskQuery);
		// The assignee and queue before the change come from the original task and the new ones
		// from assignmentInfo, so the activity records both ends of the move.
		activity.setAssignedFromUser(originalTaskQuery == null ? null : originalTaskQuery.getTaskAssignee());
		activity.setAssignedFromQueue(originalTaskQuery == null ? null : originalTaskQuery.getTaskQueue());
		if (assignmentInfo != null) {
			activity.setTaskAssignee(login(assignmentInfo.getAssignee()));
			activity.setTaskQueue(assignmentInfo.getQueueCode());
			// a redirection to a backup names the user or queue the task was meant for
			if (assignmentInfo.getFromUser() != null) {
				activity.setBackupUser(login(assignmentInfo.getFromUser()));
			}
			if (assignmentInfo.getFromQueueCode() != null) {
				activity.setBackupQueue(assignmentInfo.getFromQueueCode());
			}
		}
		store(activity, TASK_ASSIGN);
	}

	@Override
	public void publishTaskAddAttachmentBamEvent(TaskRef task, EntityRef processRef, AttachmentInfo documentInformation) {
		AddTaskAttachmentActivity activity = fromTaskRef(new AddTaskAttachmentActivity(), task, processRef);
		// Only an id made of digits reaches Long.valueOf: "4711" gives task number 4711, while an
		// id such as "t-12" leaves it unset.
		if (task != null && NumberUtils.isDigits(task.getTaskId())) {
			activity.setTaskNumber(Long.valueOf(task.getTaskId()));
		}
		if (documentInformation != null) {
			activity.setDocumentType(documentInformation.getDocumentType());
			activity.setFolderPath(documentInformation.getDocumentPath());
		}
		store(activity, TASK_ADD_ATTACHMENT);
	}

	@Override
	public void publishTasksViewBamEvent(EntityRef entityRef) {
		// A plain Activity suffices because only the viewed entity is recorded.
		Activity activity = new Activity();
		setEntity(activity, entityRef);
		store(activity, TASKS_VIEW);
	}

	@Override
	public void publishTaskGetNextBamEvent(TaskQueryDto originalTaskQuery) {
		AssignByGetMyNewTaskActivity activity = fromTask(new AssignByGetMyNewTaskActivity(), originalTaskQuery);
		// get-next assigns the task to the signed-in user, taken from the queue it waited in
		activity.setTaskAssignee(WorkTaskUtils.currentLogin());
		if (originalTaskQuery != null) {
			activity.setTaskQueue(originalTaskQuery.getTaskQueue());
			// The previous assignee, if any, is kept as the referenced user.
			activity.setReferencedUser(originalTaskQuery.getTaskAssignee());
		}
		store(activity, TASK_GET_NEXT);
	}

	@Override
	public void publishTaskUpdateStartBamEvent(TaskQueryDto originalTaskQuery, Long eventTime) {
		storeUpdate(originalTaskQuery, eventTime, TASK_UPDATE_START);
	}

	@Override
	public void publishTaskUpdateEndBamEvent(TaskQueryDto originalTaskQuery, Long eventTime) {
		storeUpdate(originalTaskQuery, eventTime, TASK_UPDATE_END);
	}

	@Override
	public void publishTaskUpdateCancelBamEvent(TaskQueryDto originalTaskQuery, Long eventTime) {
		storeUpdate(originalTaskQuery, eventTime, TASK_UPDATE_CANCEL);
	}

	@Override
	public void publishTaskUpdateInterruptBamEvent(TaskQueryDto originalTaskQuery, Long eventTime) {
		storeUpdate(originalTaskQuery, eventTime, TASK_UPDATE_INTERRUPT);
	}

	@Override
	public void publishTaskMigrateBamEvent(TaskRef task, EntityRef processKey, long eventTime) {
		TaskMigrateActivity activity = fromTaskRef(new TaskMigrateActivity(), task, processKey);
		// Sets the event date from the caller's time, read as epoch milliseconds by
		// java.util.Date.
		activity.setEventDate(new Date(eventTime));
		store(activity, TASK_MIGRATE);
	}

	@Override
	public void publishUserBackupChangedByIndividualBamEvent(String userCode, UserRef userKey, String processCode) {
		// storeBackup reads its arguments by position: userKey becomes the backup user and
		// processCode the backup queue.
		storeBackup(userCode, userKey, processCode, USER_BACKUP_CHANGED_BY_INDIVIDUAL);
	}

	@Override
	public void publishUserBackupChangedByManagerBamEvent(String userCode, UserRef userKey, String processCode) {
		storeBackup(userCode, userKey, processCode, USER_BACKUP_CHANGED_BY_MANAGER);
	}

	@Override
	public void publishUserInboxSharingRemoveBamEvent(String managerCode, List<UserProfile> userKeys) {
		// managerCode becomes the primary entity and the profiles in userKeys become the
		// comma-joined referenced users.
		storeInboxSharing(managerCode, userKeys, USER_INBOX_SHARING_REMOVE);
	}

	@Override
	public void publishUserInboxSharingAddBamEvent(String managerCode, List<UserProfile> userKeys) {
		storeInboxSharing(managerCode, userKeys, USER_INBOX_SHARING_ADD);
	}

	@Override
	public void publishManagerInboxSharingRemoveBamEvent(String userCode, List<UserProfile> userKeys) {
		// Same handling as the user events, with userCode as the primary entity.
		storeInboxSharing(userCode, userKeys, MANAGER_INBOX_SHARING_REMOVE);
	}

	@Override
	public void publishManagerInboxSharingAddBamEvent(String userCode, List<UserProfile> userKeys) {
		storeInboxSharing(userCode, userKeys, MANAGER_INBOX_SHARING_ADD);
	}

	@Override
	public void publishUserStatusChangedBamEvent(String userCode, UserStatus operatorStatus) {
		AuditActivity activity = new AuditActivity();
		activity.setPrimaryEntityClass(USER_ENTITY);
		activity.setPrimaryEntityRefNo(userCode);
		// The status is stored by its enum constant name; a null status adds no value.
		putValue(activity.getStringValues(), "userStatus", operatorStatus == null ? null : operatorStatus.name());
		store(activity, USER_STATUS_CHANGED);
	}

	@Override
	public void publishUserWorkTaskListInquiryBamEvent() {
		TaskListInquiryActivity activity = new TaskListInquiryActivity();
		activity.setPrimaryEntityClass(USER_ENTITY);
		// The inquiring user is both the actor and the primary entity.
		activity.setPrimaryEntityRefNo(WorkTaskUtils.currentLogin());
		store(activity, USER_WORK_TASK_LIST_INQUIRY);
	}

	@Override
	public void publishDefinitionManualTaskSearchBamEvent() {
		// Records only the event name and user, with no entity or task data.
		store(new ManualTaskSearchActivity(), DEFINITION_MANUAL_TASK_SEARCH);
	}

	@Override
	public void publishDefinitionManualTaskAddBamEvent(String systemCode, String taskCode, String subsystemCode, Date startDate) {
		// startDate does not reach the activity; only the system, task and subsystem codes are
		// recorded.
		storeDefinition(new ManualTaskAddActivity(), systemCode, taskCode, subsystemCode, DEFINITION_MANUAL_TASK_ADD);
	}

	@Override
	public void publishDefinitionManualTaskUpdateBamEvent(String systemCode, String taskCode, String subsystemCode, Date startDate) {
		storeDefinition(new ManualTaskUpdateActivity(), systemCode, taskCode, subsystemCode, DEFINITION_MANUAL_TASK_UPDATE);
	}

	@Override
	public void publishDefinitionManualTaskUpdateExpireDateBamEvent(String systemCode, String taskCode, String subsystemCode, Date startDate) {
		// Uses the same activity type as a plain definition update, so only the event name tells
		// the two apart.
		storeDefinition(new ManualTaskUpdateActivity(), systemCode, taskCode, subsystemCode, DEFINITION_MANUAL_TASK_UPDATE_EXPIRE_DATE);
	}

	@Override
	public void publishDefinitionManualTaskMigrationBamEvent(String systemCode, String taskCode, String subsystemCode) {
		storeDefinition(new ManualTaskMigrationActivity(), systemCode, taskCode, subsystemCode, DEFINITION_MANUAL_TASK_MIGRATION);
	}

	@Override
	public void publishWorkInquiryBamEvent(String userCode) {
		WorkInquiryActivity activity = new WorkInquiryActivity();
		activity.setPrimaryEntityClass(USER_ENTITY);
		activity.setPrimaryEntityRefNo(userCode);
		store(activity, WORK_INQUIRY);
	}

	@Override
	public void publishTaskInquiryBamEvent(TaskQueryDto originalTaskQuery) {
		store(fromTask(new TaskInquiryActivity(), originalTaskQuery), TASK_INQUIRY);
	}

	@Override
	public void publishUserAccessMyProfileStartBamEvent(Long startTime) {
		storeAccessMyProfile(startTime, USER_ACCESS_MY_PROFILE_START);
	}

	@Override
	public void publishUserAccessMyProfileEndBamEvent(Long eventTime) {
		storeAccessMyProfile(eventTime, USER_ACCESS_MY_PROFILE_END);
	}

	@Override
	public void publishUserAccessMyProfileCancelBamEvent(Long eventTime) {
		storeAccessMyProfile(eventTime, USER_ACCESS_MY_PROFILE_CANCEL);
	}

	@Override
	public void publishUserAccessMyProfileInterruptBamEvent(Long eventTime) {
		storeAccessMyProfile(eventTime, USER_ACCESS_MY_PROFILE_INTERRUPT);
	}

	@Override
	public void publishTaskSuspendBamEvent(Date suspenseDate, TaskQueryDto originalTaskQuery, UserRef userRef, String subsystemCode,
			String taskCode) {
		// The suspension is stored as a generic AuditActivity: the task's ids and the suspense
		// date become string values, and the user's login and the codes below are added when
		// non-null.
		AuditActivity activity = fromTaskValues(originalTaskQuery, suspenseDate);
		putValue(activity.getStringValues(), "user", login(userRef));
		putValue(activity.getStringValues(), "subsystemCode", subsystemCode);
		putValue(activity.getStringValues(), "taskCode", taskCode);
		store(activity, TASK_SUSPEND);
	}

	@Override
	public void publishTaskUnsuspendBamEvent(String processCode, TaskQueryDto originalTaskQuery) {
		UnsuspendTaskActivity activity = fromTask(new UnsuspendTaskActivity(), originalTaskQuery);
		// The task's own process key wins; processCode fills it only when the task gave none,
		// which includes a null originalTaskQuery.
		if (activity.getProcessKey() == null) {
			activity.setProcessKey(processCode);
		}
		store(activity, TASK_UNSUSPEND);
	}

	@Override
	public void publishTaskSuspenseUpdateBamEvent(Date suspenseDate, String processCode, TaskQueryDto originalTaskQuery, UserRef userRef) {
		AuditActivity activity = fromTaskValues(originalTaskQuery, suspenseDate);
		putValue(activity.getStringValues(), "processCode", processCode);
		putValue(activity.getStringValues(), "user", login(userRef));
		store(activity, TASK_SUSPENSE_UPDATE);
	}

	@Override
	public void publishWorkAgencyChangeEvent(String fromAgency, String toAgency, String fromReference, String toReference) {
		WorkAgencyChangeActivity activity = new WorkAgencyChangeActivity();
		activity.setAgencyCdFrom(fromAgency);
		activity.setAgencyCdTo(toAgency);
		// The references have no dedicated fields, so they go into the string values; a null
		// reference is left out.
		putValue(activity.getStringValues(), "referenceFrom", fromReference);
		putValue(activity.getStringValues(), "referenceTo", toReference);
		store(activity, WORK_AGENCY_CHANGE);
	}

	/**
	 * Shared by the four update events, which differ only in eventName.
	 */
	private void storeUpdate(TaskQueryDto originalTaskQuery, Long eventTime, String eventName) {
		// the time given for the update session also correlates its start, end, cancel and interrupt
		UpdateTaskActivity activity = fromTask(new UpdateTaskActivity(eventTime), originalTaskQuery);
		// Without a time, the event date is not set here.
		if (eventTime != null) {
			activity.setEventDate(new Date(eventTime));
		}
		store(activity, eventName);
	}

	/**
	 * The time goes to the activity's constructor and, when non-null, also becomes its event date;
	 * the signed-in user is the primary entity.
	 */
	private void storeAccessMyProfile(Long time, String eventName) {
		AccessMyProfileActivity activity = new AccessMyProfileActivity(time);
		activity.setPrimaryEntityClass(USER_ENTITY);
		activity.setPrimaryEntityRefNo(WorkTaskUtils.currentLogin());
		if (time != null) {
			activity.setEventDate(new Date(time));
		}
		store(activity, eventName);
	}

	/**
	 * userCode is the primary entity; the backup user's login and the backup queue code are the
	 * data.
	 */
	private void storeBackup(String userCode, UserRef backupUser, String backupQueue, String eventName) {
		CreateBackupActivity activity = new CreateBackupActivity();
		activity.setPrimaryEntityClass(USER_ENTITY);
		activity.setPrimaryEntityRefNo(userCode);
		activity.setBackupUser(login(backupUser));
		activity.setBackupQueue(backupQueue);
		store(activity, eventName);
	}

	private void storeInboxSharing(String userCode, List<UserProfile> users, String eventName) {
		InboxSharingActivity activity = new InboxSharingActivity();
		activity.setPrimaryEntityClass(USER_ENTITY);
		activity.setPrimaryEntityRefNo(userCode);
		if (users != null) {
			// Null profiles are dropped and logins joined with commas, then abbreviate cuts the
			// text to at most 1024 characters, ending a cut list with an ellipsis. Example:
			// profiles a, null, b give "a,b".
			activity.setReferencedUser(StringUtils.abbreviate(users.stream().filter(user -> user != null).map(UserProfile::getLoginName)
					.collect(Collectors.joining(",")), 1024));
		}
		store(activity, eventName);
	}

	/**
	 * The manual task definition is identified by the system code as entity reference, the task
	 * code as task name and the subsystem code as entity type; no primary entity class is set.
	 */
	private void storeDefinition(ManualTaskActivity activity, String systemCode, String taskCode, String subsystemCode, String eventName) {
		activity.setPrimaryEntityRefNo(systemCode);
		activity.setTaskName(taskCode);
		activity.setEntityType(subsystemCode);
		store(activity, eventName);
	}

	/**
	 * Builds the common part of the suspend events; the suspense date is stored as epoch
	 * milliseconds in text, so a date 1000 ms after the epoch becomes "1000".
	 */
	private AuditActivity fromTaskValues(TaskQueryDto task, Date suspenseDate) {
		AuditActivity activity = new AuditActivity();
		Map<String, String> values = activity.getStringValues();
		if (task != null) {
			activity.setPrimaryEntityClass(task.getProcessEntityType());
			activity.setPrimaryEntityRefNo(task.getProcessEntityRefNo());
			putValue(values, "taskId", task.getTaskId());
			putValue(values, "taskName", task.getTaskName());
			putValue(values, "processInstanceId", task.getProcessInstanceId());
		}
		putValue(values, "suspenseDate", suspenseDate == null ? null : String.valueOf(suspenseDate.getTime()));
		return activity;
	}

	/**
	 * Skips null values, so the map holds only present data and no null entries.
	 */
	private static void putValue(Map<String, String> values, String name, String value) {
		if (value != null) {
			values.put(name, value);
		}
	}

	/**
	 * Copies the task's ids, name, process key and process entity, and returns the same object
	 * typed as its subclass so callers can go on with subclass setters.
	 */
	private <T extends TaskActivity> T fromTask(T activity, TaskQueryDto task) {
		if (task != null) {
			activity.setTaskId(task.getTaskId());
			activity.setTaskName(task.getTaskName());
			activity.setProcessInstanceId(task.getProcessInstanceId());
			activity.setProcessKey(task.getProcessKey());
			activity.setPrimaryEntityClass(task.getProcessEntityType());
			activity.setPrimaryEntityRefNo(task.getProcessEntityRefNo());
		}
		return activity;
	}

	/**
	 * Like fromTask but from a TaskRef, which carries no process key; the primary entity comes
	 * from processRef instead, and either argument may be null.
	 */
	private <T extends TaskActivity> T fromTaskRef(T activity, TaskRef task, EntityRef processRef) {
		if (task != null) {
			activity.setTaskId(task.getTaskId());
			activity.setTaskName(task.getTaskName());
			activity.setProcessInstanceId(task.getProcessInstanceId());
		}
		setEntity(activity, processRef);
		return activity;
	}

	private static void setEntity(Activity activity, EntityRef entityRef) {
		if (entityRef != null) {
			activity.setPrimaryEntityClass(entityRef.getEntityType());
			activity.setPrimaryEntityRefNo(entityRef.getEntityRefNo());
		}
	}

	private static String login(UserRef user) {
		return user == null ? null : user.getLoginName();
	}

	/**
	 * Every publish path ends here. The actor is always the signed-in login, even for events about
	 * another user, such as a status change, whose subject is held as the primary entity.
	 */
	private void store(Activity activity, String eventName) {
		activity.setEventName(eventName);
		activity.setUserName(WorkTaskUtils.currentLogin());
		entityManager.persist(activity);
		LOG.debug("Stored activity {} of user {}", eventName, activity.getUserName());
	}
}
