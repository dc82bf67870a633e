/*
 * Integration tests for process and manual-task creation, suspension, completion and the
 * business-context DAOs, run on the embedded Activiti engine and JPA. Each test deploys a
 * one-user-task BPMN under a fresh key. Some tests also add definition extensions that set
 * effective, expiration and warning data. Processes are started against the resolver's entity
 * type, so their agency code is always "AG-" plus the reference number. Later steps read the
 * engine's tasks and the business-context, history and activity tables to check what creation,
 * suspension, completion and reindexing wrote.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextHistoryDao;
import com.belvodex.eis.work.activiti.dao.TaskBusinessContextDao;
import com.belvodex.eis.work.activiti.domain.EisDefinitionExtension;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.activiti.domain.TaskBusinessContextHistory;
import com.belvodex.eis.work.dao.TaskBusinessContextHistoryDao;
import com.belvodex.eis.work.dao.WorkAgencyReferenceDao;
import com.belvodex.eis.work.domain.WorkAgencyReference;
import com.belvodex.eis.work.dto.PeriodInfo;
import com.belvodex.eis.work.dto.ProcessInstanceInfo;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.dto.TaskCreateInfo;
import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.eis.work.service.ProcessBusinessContextService;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import static org.junit.jupiter.api.Assertions.*;

@SpringJUnitConfig(EisConfiguration.class)
class ProcessManagementServiceImplTest {

	@Autowired private ProcessManagementService processManagementService;
	@Autowired private ProcessCreateInfoFactory processCreateInfoFactory;
	@Autowired private ProcessBusinessContextService processBusinessContextService;
	@Autowired private ProcessBusinessContextDao processBusinessContextDao;
	@Autowired private ProcessBusinessContextHistoryDao processBusinessContextHistoryDao;
	@Autowired private TaskBusinessContextDao taskBusinessContextDao;
	@Autowired private TaskBusinessContextHistoryDao taskBusinessContextHistoryDao;
	@Autowired private WorkAgencyReferenceDao workAgencyReferenceDao;
	@Autowired private RepositoryService repositoryService;
	@Autowired private TaskService taskService;
	@Autowired private PlatformTransactionManager transactionManager;
	@PersistenceContext private EntityManager entityManager;

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	/**
	 * The process is start event, one user task "review", then end event. Deploying the same key
	 * again adds a new version of that definition, which the overlap test relies on.
	 */
	private String deploy(String key) {
		String bpmn = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='t'><process id='" + key
				+ "' isExecutable='true'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' targetRef='review'/>"
				+ "<userTask id='review' name='Review'/><sequenceFlow id='f2' sourceRef='review' targetRef='e'/><endEvent id='e'/></process></definitions>";
		return repositoryService.createDeployment().addString(key + ".bpmn20.xml", bpmn).deploy().getId();
	}

	/**
	 * A null task name makes this a process-level extension with no warning period.
	 */
	private void extension(String deploymentId, String key, Date effective, Date expiration) {
		extension(deploymentId, key, null, effective, expiration);
	}

	private void extension(String deploymentId, String key, String task, Date effective, Date expiration) {
		// The extension is committed in its own transaction so that process creation, in later
		// calls, can read it.
		new TransactionTemplate(transactionManager).execute(s -> {
			EisDefinitionExtension extension = new EisDefinitionExtension(deploymentId, key, task, task == null ? "Process" : "UserTask");
			extension.setEffectiveDate(effective);
			extension.setExpirationDate(expiration);
			// Only task extensions get the one-day ISO-8601 period "P1D". The warning-hours check
			// in the start test depends on it.
			extension.setWarningDate(task == null ? null : "P1D");
			entityManager.persist(extension);
			return null;
		});
	}

	/**
	 * Eight UUID characters keep keys and reference numbers distinct between tests and runs.
	 */
	private static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	private ProcessInstanceInfo start(String key, String refNo) {
		// The primary entity uses the resolver's type, so the agency becomes "AG-" + refNo, and
		// the customer number becomes "C-" + refNo. Every process gets one variable, amount = 5.
		return processManagementService.create(processCreateInfoFactory.createInfo(new EntityRef(StartTestAgencyResolver.ENTITY_TYPE, refNo),
				new EntityRef("Customer", "C-" + refNo), key, Collections.singletonMap("amount", 5)));
	}

	@Test
	void startsProcessWithBusinessContextAgencyAndTaskContext() {
		// The create user recorded on both contexts is taken from this authentication.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("starter1", "n/a"));
		String key = unique("startProc");
		extension(deploy(key), key, "review", null, null);
		// The extension has no dates, and the definition counts as the key's single active one.
		assertEquals(1, processCreateInfoFactory.countActiveProcessDefinitions(key));
		String refNo = unique("P");
		ProcessInstanceInfo info = start(key, refNo);

		ProcessBusinessContext context = processBusinessContextService.findByActivitiProcessInstanceId(info.getProcessInstanceId());
		assertEquals(context.getId(), info.getProcessBusinessContextId());
		assertEquals(refNo, context.getEntityRefNo());
		assertEquals("C-" + refNo, context.getCustomerNumber());
		assertEquals("starter1", context.getCreateUser());
		assertEquals("AG-" + refNo, context.getWorkAgencyReference().getAgencyCode());
		assertEquals(context.getId(), processBusinessContextService.findById(context.getId()).getId());
		// The history lookup by key, reference and entity type finds the one context, and the
		// four-argument form narrows it to this definition id.
		assertEquals(1, processBusinessContextHistoryDao.findBusinessContext(key, refNo, StartTestAgencyResolver.ENTITY_TYPE).size());
		assertNotNull(processBusinessContextHistoryDao.findBusinessContext(key, refNo, StartTestAgencyResolver.ENTITY_TYPE,
				info.getProcessDefinitionId()));
		Task task = taskService.createTaskQuery().processInstanceId(info.getProcessInstanceId()).singleResult();
		assertEquals("starter1", taskBusinessContextDao.findByActivitiTaskId(task.getId()).getCreatedBy());
		// With "P1D" the warning falls 24 hours after task creation. By the time this runs a
		// little time has passed, so for example 23 h 59 min 59 s of remaining milliseconds
		// divided by 3 600 000 truncates to 23.
		long warningHours = (taskBusinessContextDao.findByActivitiTaskId(task.getId()).getWarningDate().getTime() - System.currentTimeMillis()) / 3_600_000L;
		assertEquals(23, warningHours, "warning in a day, from the task's extension");
	}

	@Test
	void createsManualTaskWithDatesAssignmentAndDescription() {
		String key = unique("manual");
		deploy(key);
		PeriodInfo due = new PeriodInfo(2, 0);
		TaskCreateInfo info = processCreateInfoFactory.createManualTaskInfo(new TaskCreateInfo.TaskCreateInfoBuilder(
				new EntityRef("StartTestClaim", unique("CL")), key).description("Call the client").priority(70).duePeriodInfo(due)
				.warningDate(new Date(1000L)).taskAssignmentInfo(new TaskAssignmentInfo(null, "startQueue", "note")).build());
		ProcessInstanceInfo created = processManagementService.create(info);

		Task task = taskService.createTaskQuery().taskId(created.getTaskId()).singleResult();
		assertEquals("Call the client", task.getDescription());
		assertEquals(70, task.getPriority());
		// Milliseconds until the due date divided by 3 600 000 gives whole hours. Two days is 48
		// hours, which truncates to 47 once any time has passed, so both values are allowed.
		long days = (task.getDueDate().getTime() - System.currentTimeMillis()) / 3_600_000L;
		assertTrue(days >= 47 && days <= 48, "due in two days");
		assertEquals(new Date(1000L), taskBusinessContextDao.findByActivitiTaskId(task.getId()).getWarningDate());
		// The queue assignment shows up as an engine candidate group on the task.
		assertEquals(1, taskService.createTaskQuery().taskId(task.getId()).taskCandidateGroup("startQueue").count());
		// One CreateTaskActivity must be recorded for the task and process key.
		assertEquals(1L, entityManager.createQuery("select count(a) from CreateTaskActivity a where a.taskId = :id and a.processKey = :key")
				.setParameter("id", task.getId()).setParameter("key", key).getSingleResult());
	}

	@Test
	void suspendsChangesAndResumesProcessAndTask() {
		String key = unique("suspend");
		deploy(key);
		String refNo = unique("S");
		ProcessInstanceInfo info = start(key, refNo);
		Task task = taskService.createTaskQuery().processInstanceId(info.getProcessInstanceId()).singleResult();
		// Suspended until one day from now.
		Date until = new Date(System.currentTimeMillis() + 86_400_000L);
		processManagementService.suspendProcess(info.getProcessInstanceId(), until, "waiting", "for documents");

		assertTrue(taskService.createTaskQuery().taskId(task.getId()).singleResult().isSuspended());
		assertEquals(until, processBusinessContextDao.findByProcessInstanceId(info.getProcessInstanceId()).getSuspenseEndDate());
		// The engine itself refuses to complete a suspended task, not only the service layer.
		assertThrows(ActivitiException.class, () -> taskService.complete(task.getId()));
		// Suspending an already-suspended process is rejected with IllegalStateException.
		assertThrows(IllegalStateException.class, () -> processManagementService.suspendProcess(info.getProcessInstanceId(), until, null, null));
		Date later = new Date(until.getTime() + 86_400_000L);
		processManagementService.changeSuspensionDate(info.getProcessInstanceId(), later);
		// Changing the process suspension date also moves the suspense date on the task's business
		// context.
		assertEquals(later, taskBusinessContextDao.findByActivitiTaskId(task.getId()).getSuspenseDate());

		processManagementService.unsuspendProcess(info.getProcessInstanceId());
		assertFalse(taskService.createTaskQuery().taskId(task.getId()).singleResult().isSuspended());
		// Resuming clears the task's suspense date.
		assertNull(taskBusinessContextDao.findByActivitiTaskId(task.getId()).getSuspenseDate());
		// One activity each for suspend, date change and resume, matched on the entity reference
		// number. The rejected second suspend must not add a fourth.
		assertEquals(3L, entityManager.createQuery("select count(a) from Activity a where a.primaryEntityRefNo = :ref and a.eventName in "
				+ "('TASK_SUSPEND', 'TASK_SUSPENSE_UPDATE', 'TASK_UNSUSPEND')").setParameter("ref", refNo).getSingleResult());
	}

	@Test
	void completionMovesTaskAndProcessContextsToHistory() {
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("closer1", "n/a"));
		String key = unique("end");
		deploy(key);
		String refNo = unique("E");
		ProcessInstanceInfo info = start(key, refNo);
		Task task = taskService.createTaskQuery().processInstanceId(info.getProcessInstanceId()).singleResult();
		// The task is completed through the engine directly, and then the completion is recorded
		// on its business context with an outcome of "approved".
		taskService.complete(task.getId());
		taskBusinessContextDao.recordTaskCompleted(task.getId(), null, "approved");

		// Completion moves the task context out of the active table into history, carrying the
		// signed-in user, the outcome and the agency.
		assertNull(taskBusinessContextDao.findByActivitiTaskId(task.getId()));
		TaskBusinessContextHistory history = taskBusinessContextHistoryDao.findBusinessContext(info.getProcessInstanceId(), refNo, key).get(0);
		assertEquals("closer1", history.getCompletedBy());
		assertEquals("approved", history.getLastOutcome());
		assertEquals("AG-" + refNo, history.getAgencyCd());
		// With its only task done the process ended, so its context is gone from the active table
		// but still readable from history by the same id.
		assertNull(processBusinessContextDao.findByProcessInstanceId(info.getProcessInstanceId()));
		assertNotNull(processBusinessContextHistoryDao.findById(info.getProcessBusinessContextId()));
	}

	@Test
	void daosFindAndReindexContexts() {
		String key = unique("reindex");
		deploy(key);
		String refNo = unique("R");
		ProcessInstanceInfo info = start(key, refNo);
		EntityRef entity = new EntityRef(StartTestAgencyResolver.ENTITY_TYPE, refNo);
		assertEquals(1, processBusinessContextDao.findByEntityRef(entity).size());
		assertEquals(1, processBusinessContextDao.findByEntityAndProcessKey(entity, key).size());
		assertEquals(1, processBusinessContextDao.findByActProcDefId(info.getProcessDefinitionId()).size());

		EntityRef renumbered = new EntityRef(StartTestAgencyResolver.ENTITY_TYPE, refNo + "-2");
		// The return value is the number of contexts moved; one process was started for this
		// reference, so it is 1.
		assertEquals(1, processBusinessContextDao.reindexToEntity(entity, renumbered));
		assertEquals(1, processBusinessContextDao.findByEntityRef(renumbered).size());

		WorkAgencyReference oldRef = workAgencyReferenceDao.findWorkAgency("AG-" + refNo, StartTestAgencyResolver.ENTITY_TYPE, "");
		WorkAgencyReference newRef = new WorkAgencyReference();
		newRef.setAgencyCode("AGX-" + refNo);
		newRef.setAgencyType(StartTestAgencyResolver.ENTITY_TYPE);
		newRef.setTenantId("");
		// Moving contexts from the old agency reference to a new agency code also returns the
		// number of contexts changed.
		assertEquals(1, processBusinessContextDao.reindexToAgency(oldRef, newRef));
		assertEquals("AGX-" + refNo, processBusinessContextDao.findByProcessInstanceId(info.getProcessInstanceId()).getAgencyCd());

		// This changes the agency code on the stored reference itself, so the context, which keeps
		// the same reference, now reports "AGY-".
		assertEquals(1, workAgencyReferenceDao.updateAgency(new WorkAgencyReferenceInfo(StartTestAgencyResolver.ENTITY_TYPE, null, "AGX-" + refNo),
				new WorkAgencyReferenceInfo(StartTestAgencyResolver.ENTITY_TYPE, null, "AGY-" + refNo)));
		assertEquals("AGY-" + refNo,
				processBusinessContextDao.findByProcessInstanceId(info.getProcessInstanceId()).getWorkAgencyReference().getAgencyCode());
		processBusinessContextDao.deleteByActProcessInstanceId(info.getProcessInstanceId());
		assertNull(processBusinessContextDao.findByProcessInstanceId(info.getProcessInstanceId()));
	}

	@Test
	void unknownKeyCreatesNothingAndOverlappingDefinitionsThrow() {
		assertEquals(0, processCreateInfoFactory.countActiveProcessDefinitions(unique("nokey")));
		// With no definition deployed for the key, create returns null instead of throwing.
		assertNull(start(unique("nokey"), unique("N")));

		String key = unique("twice");
		Date past = new Date(System.currentTimeMillis() - 86_400_000L);
		// Two versions take effect a day ago with no expiry. The third expired a day ago, so it
		// does not count as active.
		extension(deploy(key), key, past, null);
		extension(deploy(key), key, past, null);
		String expired = deploy(key);
		extension(expired, key, past, past);
		assertEquals(2, processCreateInfoFactory.countActiveProcessDefinitions(key));
		// Starting is refused when more than one definition is active for the key.
		assertThrows(IllegalStateException.class, () -> start(key, unique("T")));
	}
}
