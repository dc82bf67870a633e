/*
 * Integration tests for task completion, assignment, update, notes and attachments, suspension,
 * permissions and history lookups through the task services on the embedded Activiti engine. Each
 * test deploys a one-task process under a per-instance key, starts it and sets the assignee
 * directly on the engine. The tests then sign in as whichever user the step needs. Outcomes are
 * checked through the task info service, the action history DAO and counts of TaskActivity rows
 * per event name.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.activiti.dao.TaskJbpmMigrationHistoryDao;
import com.belvodex.eis.work.activiti.domain.TaskJbpmMigrationHistory;
import com.belvodex.eis.work.activiti.dto.TaskRef;
import com.belvodex.eis.work.activiti.services.WorkCustomQueryProvider;
import com.belvodex.eis.work.dao.TaskActionHistoryDao;
import com.belvodex.eis.work.dao.UserWorkSettingsDao;
import com.belvodex.eis.work.domain.AssignToQueueCmd;
import com.belvodex.eis.work.domain.TaskActionHistory.TaskActionType;
import com.belvodex.eis.work.domain.UserWorkSettings;
import com.belvodex.eis.work.dto.AttachmentInfo;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.dto.TaskDataContext;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.service.TaskActionHistoryService;
import com.belvodex.eis.work.service.TaskPermissionService;
import com.belvodex.eis.work.service.WorkAttachmentService;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.ResultStatus;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.*;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.activiti.engine.*;
import org.activiti.engine.delegate.event.ActivitiEntityEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.task.IdentityLink;
import org.activiti.engine.task.Task;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import static org.junit.jupiter.api.Assertions.*;

@SpringJUnitConfig(EisConfiguration.class)
class TaskManagementServiceImplTest {

	@Autowired private TaskManagementService tasks;
	@Autowired private TaskInfoService taskInfo;
	@Autowired private ProcessManagementService processes;
	@Autowired private ProcessCreateInfoFactory infos;
	@Autowired private TaskPermissionService permissions;
	@Autowired private TaskActionHistoryService actionHistory;
	@Autowired private TaskActionHistoryDao actionHistoryDao;
	@Autowired private TaskJbpmMigrationHistoryDao migrations;
	@Autowired private WorkAttachmentService attachments;
	@Autowired private WorkCustomQueryProvider customQueries;
	@Autowired private UserWorkSettingsDao userWorkSettingsDao;
	@Autowired private RepositoryService repositoryService;
	@Autowired private RuntimeService runtimeService;
	@Autowired private TaskService taskService;
	@Autowired private ManagementService managementService;
	@Autowired private PlatformTransactionManager transactionManager;
	@PersistenceContext private EntityManager entityManager;

	/**
	 * Random per test instance, so the key, logins and queue codes built from it do not clash with
	 * other tests or runs.
	 */
	private final String id = UUID.randomUUID().toString().substring(0, 8);
	private final String key = "tasks" + id;

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	private static void signIn(String login, String... privileges) {
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(login, "n/a",
				AuthorityUtils.createAuthorityList(privileges)));
	}

	/**
	 * Deploys a new version of the key's one-task process and starts it for a Customer entity,
	 * with no second reference and no variables. The assignee is then set on the engine, and null
	 * leaves the task unassigned.
	 */
	private Task start(String assignee) {
		repositoryService.createDeployment().addString(key + ".bpmn20.xml", "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' "
				+ "targetNamespace='t'><process id='" + key + "' isExecutable='true'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' "
				+ "targetRef='work'/><userTask id='work' name='Work " + id + "'/><sequenceFlow id='f2' sourceRef='work' targetRef='e'/>"
				+ "<endEvent id='e'/></process></definitions>").deploy();
		String pid = processes.create(infos.createInfo(new EntityRef("Customer", "C" + id), null, key, null)).getProcessInstanceId();
		Task task = taskService.createTaskQuery().processInstanceId(pid).singleResult();
		taskService.setAssignee(task.getId(), assignee);
		return task;
	}

	/**
	 * The profile is committed in its own transaction before the work settings and assignment
	 * calls look it up.
	 */
	private UserProfile user(String name, boolean available) {
		UserProfile user = new UserProfile();
		user.setLoginName(name + id);
		user.setAvailableForWorkInd(available);
		new TransactionTemplate(transactionManager).executeWithoutResult(s -> entityManager.persist(user));
		return user;
	}

	/**
	 * Counts activity rows for one event name and task; tests compare the result with exact
	 * numbers.
	 */
	private long activities(String event, String taskId) {
		return (Long) entityManager.createQuery("select count(a) from TaskActivity a where a.eventName = :e and a.taskId = :t")
				.setParameter("e", event).setParameter("t", taskId).getSingleResult();
	}

	@Test
	void completesTaskAndRecordsContextHistoryAndBam() {
		Task task = start("worker" + id);
		signIn("worker" + id);
		// The third argument is recorded as the reason of the COMPLETE action in the history, as
		// checked below.
		ResultStatus status = tasks.completeTask(task.getId(), Collections.singletonMap("outcome", "approved"), "CODE-" + id);

		assertTrue(status.isSuccess());
		assertEquals("COMPLETED", taskInfo.findTaskById(task.getId()).getTaskStatus());
		assertEquals("approved", entityManager.createQuery("select h.lastOutcome from TaskBusinessContextHistory h where h.actTaskInstanceId = :t")
				.setParameter("t", task.getId()).getSingleResult());
		assertEquals("worker" + id, actionHistoryDao.findLastPerformer(task.getId()));
		assertEquals("CODE-" + id, actionHistoryDao.findLastActionByType(task.getId(), TaskActionType.COMPLETE).getReason());
		assertEquals(1, activities("TASK_COMPLETE", task.getId()));
		// The task is no longer active, so a second completion throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> tasks.completeTask(task.getId(), Collections.singletonMap("outcome", "again")));
	}

	@Test
	void refusesUnknownTasksOtherUsersTasksAndEmptyArguments() {
		Task task = start("owner" + id);
		signIn("intruder" + id);
		Map<String, String> properties = Collections.singletonMap("outcome", "done");
		// Completing someone else's task is reported through an unsuccessful status, not an
		// exception, and the task stays active.
		ResultStatus denied = tasks.completeTask(task.getId(), properties);
		assertFalse(denied.isSuccess());
		assertTrue(taskInfo.isTaskActive(task.getId()));
		// An unknown task id throws IllegalStateException, while the next two checks expect
		// IllegalArgumentException for an empty property map and an empty queue code.
		assertThrows(IllegalStateException.class, () -> tasks.completeTask("no-such-task", properties));
		assertThrows(IllegalArgumentException.class, () -> tasks.completeTask(task.getId(), new HashMap<>()));
		assertThrows(IllegalArgumentException.class, () -> tasks.assignTaskToQueue(new TaskAssignmentInfo(task.getId(), "", "n")));
	}

	@Test
	void assignsToBackupQueueAndBoth() {
		Task task = start(null);
		UserProfile away = user("away", false);
		UserProfile backup = user("backup", true);
		// The unavailable "away" user gets "backup" as backup user, which the assignment below is
		// expected to use.
		UserWorkSettings settings = new UserWorkSettings();
		settings.setUser(away);
		settings.setBackupUser(backup);
		userWorkSettingsDao.saveOrUpdate(settings);

		tasks.assignTaskToUser(new TaskAssignmentInfo(task.getId(), UserRef.builder().setLoginName(away.getLoginName()).build(), "n"));
		// Assigning to an unavailable user lands the task with that user's backup.
		assertEquals(backup.getLoginName(), taskInfo.findTaskById(task.getId()).getTaskAssignee());
		assertEquals(1, activities("TASK_ASSIGN", task.getId()));

		tasks.assignTaskToQueue(new TaskAssignmentInfo(task.getId(), "Q1" + id, "n"));
		List<Object> assigned = new ArrayList<>();
		// Collects the entity of each TASK_ASSIGNED event. isFailOnException false tells the
		// engine not to fail the command if the listener throws.
		ActivitiEventListener listener = new ActivitiEventListener() {
			public void onEvent(org.activiti.engine.delegate.event.ActivitiEvent e) {
				assigned.add(((ActivitiEntityEvent) e).getEntity());
			}
			public boolean isFailOnException() {
				return false;
			}
		};
		// The listener is registered only around this one command, so it sees only that command's
		// events.
		runtimeService.addEventListener(listener, ActivitiEventType.TASK_ASSIGNED);
		managementService.executeCommand(new AssignToQueueCmd(task.getId(), "u" + id, "Q2" + id));
		runtimeService.removeEventListener(listener);
		assertTrue(assigned.get(0) instanceof Task);
		for (IdentityLink link : taskService.getIdentityLinksForTask(task.getId())) {
			// After assigning to a queue and user, each assignee link must name the user "u" + id,
			// and every other link must carry no user id.
			assertTrue("assignee".equals(link.getType()) ? ("u" + id).equals(link.getUserId()) : link.getUserId() == null);
		}

		// Sets user and queue in one call; resolveAssignmentInfo then reads both back from the
		// task.
		tasks.assignTaskToQueueAndUser(new TaskAssignmentInfo(task.getId(), UserRef.builder().setLoginName("v" + id).build(), "Q3" + id, "n"));
		TaskAssignmentInfo info = taskInfo.resolveAssignmentInfo(task.getId());
		assertEquals("v" + id, info.getAssignee().getLoginName());
		assertEquals("Q3" + id, info.getQueueCode());
		tasks.assignTaskToUserWithoutBam(new TaskAssignmentInfo(task.getId(), UserRef.builder().setLoginName("w" + id).build(), "n"));
		// Three TASK_ASSIGN activities are expected after all the assignment calls so far; the
		// first check, after one call, saw one.
		assertEquals(3, activities("TASK_ASSIGN", task.getId()));
	}

	@Test
	void updatesTaskAddsNotesAndAttachments() {
		Task task = start("editor" + id);
		// "MyWork Update Task" is the privilege the update below runs under.
		signIn("editor" + id, "MyWork Update Task");
		TaskQueryDto dto = taskInfo.findTaskById(task.getId());
		Date due = new Date(System.currentTimeMillis() + 5 * 86_400_000L);
		Date warning = new Date(System.currentTimeMillis() + 86_400_000L);
		dto.setTaskDueDate(due);
		dto.setTaskWarningDate(warning);
		dto.setTaskPriority(80);
		dto.setTaskDescription("Updated " + id);
		tasks.updateTask(dto);
		TaskQueryDto updated = taskInfo.findTaskById(task.getId());
		assertEquals(Arrays.asList(due, warning, 80, "Updated " + id),
				Arrays.asList(updated.getTaskDueDate(), updated.getTaskWarningDate(), updated.getTaskPriority(), updated.getTaskDescription()));
		// The product of two non-negative counts is 1 only if each is exactly 1, so one start and
		// one end activity must be recorded.
		assertEquals(1, activities("TASK_UPDATE_START", task.getId()) * activities("TASK_UPDATE_END", task.getId()));
		dto.setTaskPriority(500);
		// A priority of 500 is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> tasks.updateTask(dto));

		TaskRef ref = new TaskRef(task.getId(), task.getProcessInstanceId());
		tasks.submitProcessNote(ref, new EntityRef("Customer", "C" + id), "Called " + id);
		// The note's author is the signed-in user.
		assertEquals("editor" + id, taskService.getTaskComments(task.getId()).get(0).getUserId());
		tasks.attachDocument(ref, new AttachmentInfo("doc-" + id, "Letter", "pdf", "/letters", "A letter", new Date()));
		// The first AttachmentInfo argument comes back as the attachment's URL.
		assertEquals("doc-" + id, attachments.getTaskAttachments(task.getId()).get(0).getUrl());
		assertEquals(1, attachments.getProcessAttachments(task.getProcessInstanceId(), key).size());
		// Process attachments are filtered by process key as well as instance, so a different key
		// returns none.
		assertEquals(0, attachments.getProcessAttachments(task.getProcessInstanceId(), "other").size());
		assertEquals(1, activities("TASK_ADD_ATTACHMENT", task.getId()));
		AttachmentInfo older = new AttachmentInfo("old", null, null, null, null, new Date(1000L));
		AttachmentInfo undated = new AttachmentInfo("undated");
		AttachmentInfo newer = new AttachmentInfo("new", null, null, null, null, new Date(2000L));
		List<AttachmentInfo> sorted = new ArrayList<>(Arrays.asList(older, undated, newer));
		sorted.sort(AttachmentInfo.DescendCreateTimeComparator.INSTANCE);
		// The comparator puts the newest first and undated entries last: 2000 ms, then 1000 ms,
		// then no date.
		assertEquals(Arrays.asList(newer, older, undated), sorted);
	}

	@Test
	void suspendsAndResumesFromTheTaskSide() {
		Task task = start("sleeper" + id);
		// The suspension date is the current time. The two further arguments are passed as given.
		tasks.suspendProcess(task.getProcessInstanceId(), new Date(), "SUB", "T1");
		assertTrue(taskInfo.isTaskSuspended(task.getId()));
		assertFalse(taskInfo.isTaskActive(task.getId()));
		// A suspended task cannot be updated.
		assertThrows(IllegalStateException.class, () -> tasks.updateTask(taskInfo.findTaskById(task.getId())));
		tasks.unsuspendProcess(task.getProcessInstanceId());
		assertTrue(taskInfo.isTaskActive(task.getId()));
		// Resuming records exactly one UNSUSPEND action in the task's history.
		assertEquals(1, actionHistoryDao.findActionsByType(task.getId(), TaskActionType.UNSUSPEND).size());
	}

	@Test
	void readsTaskDataPermissionsAndHistory() {
		Task task = start("reader" + id);
		signIn("reader" + id, "MyWork Update Task", "Assign Task to Other User");
		TaskQueryDto dto = taskInfo.findTaskById(task.getId());
		// The display value is the entity type and reference joined by one space.
		assertEquals("Customer C" + id, taskInfo.resolveEntityDisplayValue(dto));
		assertEquals(1, taskInfo.findTaskByProcessId(task.getProcessInstanceId()).size());
		assertEquals(Collections.singletonMap(task.getId(), "Work " + id), customQueries.findTaskNamesById(Collections.singletonList(task.getId())));
		assertEquals(task.getProcessInstanceId(), customQueries.findProcessInstanceIdByTaskId(task.getId()));
		// This process has no agency code, so the lookup returns null.
		assertNull(customQueries.findAgencyCdForProcess(task.getProcessInstanceId()));

		// Under the update privilege the task's own assignee may update it.
		assertTrue(permissions.checkPermissions(dto, new TaskDataContext()).isUpdate());
		signIn("stranger" + id);
		// A stranger gets no access, completion or assignment and is marked read-only. The checks
		// also accept a null data context.
		assertEquals(Arrays.asList(false, false, false, true), Arrays.asList(permissions.checkPermissions(dto, new TaskDataContext()).isAccess(),
				permissions.checkPermissions(dto, null).isComplete(), permissions.checkPermissions(dto, null).isAssign(),
				permissions.checkPermissions(dto, null).isReadOnly()));
		dto.setTaskPriority(null);
		dto.setTaskWarningDate(new Date(0));
		// A missing priority and a warning date at the epoch are expected to produce two separate
		// messages.
		assertEquals(2, permissions.checkTaskInformationForUpdate(dto).getMessages().size());

		tasks.assignTaskToQueue(new TaskAssignmentInfo(task.getId(), "QR" + id, "n"));
		// The first history entry for the process must be the ASSIGN just recorded by the queue
		// assignment.
		assertEquals(TaskActionType.ASSIGN, actionHistory.retrieveActionHistory(task.getProcessInstanceId()).get(0).getAction());
		TaskJbpmMigrationHistory migration = new TaskJbpmMigrationHistory();
		migration.setTaskId(task.getId());
		migration.setJbpmTaskId(42L);
		migrations.saveOrUpdate(migration);
		// The migration record saved for this task id is found again by task id with the same
		// numeric task id.
		assertEquals(42L, migrations.findByTaskId(task.getId()).getJbpmTaskId());
	}
}
