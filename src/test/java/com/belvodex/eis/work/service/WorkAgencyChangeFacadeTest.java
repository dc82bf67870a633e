/*
 * Integration test of agency reassignment on the full Spring configuration. Each test deploys
 * one-task BPMN processes per entity type and starts instances whose reference numbers begin with
 * an agency code. It then calls updateWorkAgency and checks the process business contexts, the
 * task history, the WorkAgencyChangeEvents recorded by the test context and the persisted
 * WorkAgencyChangeActivity rows. Callers are signed in with a chosen authority before each call
 * and signed out after each test.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.api.ProcessCreateInfoFactory;
import com.belvodex.eis.work.api.ProcessManagementService;
import com.belvodex.eis.work.dao.TaskBusinessContextHistoryDao;
import com.belvodex.eis.work.domain.WorkPrivileges;
import com.belvodex.eis.work.domain.bam.WorkAgencyChangeActivity;
import com.belvodex.eis.work.dto.ProcessInstanceInfo;
import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.eis.work.events.WorkAgencyChangeEvent;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.ValidationException;

import org.activiti.engine.TaskService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.*;

@SpringJUnitConfig(EisConfiguration.class)
@RecordApplicationEvents
class WorkAgencyChangeFacadeTest {

	@Autowired
	private WorkAgencyChangeFacade facade;
	@Autowired
	private ProcessManagementService processManagementService;
	@Autowired
	private ProcessCreateInfoFactory processCreateInfoFactory;
	@Autowired
	private ProcessBusinessContextDao processBusinessContextDao;
	@Autowired
	private TaskBusinessContextHistoryDao taskBusinessContextHistoryDao;
	@Autowired
	private ProcessDefinitionDeploymentService deploymentService;
	@Autowired
	private TaskService taskService;
	@Autowired
	private ApplicationEvents events;
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * A new test instance per method gives each test its own nanoTime-based process key and agency
	 * codes. Rows left by other tests or earlier runs in the same database then never match these
	 * codes.
	 */
	private final String key = "agency" + System.nanoTime();
	private final String agencyA = key + "A";
	private final String agencyB = key + "B";

	@AfterEach
	void signOut() {
		// Clears the authentication so a privilege granted in one test does not carry over to the
		// next test on the same thread.
		SecurityContextHolder.clearContext();
	}

	@Test
	void movesActiveAndCompletedWorkFromAgencyAToB() {
		deploy();
		// A second definition bound to the other entity type, so the same agency code can be
		// shared across entity types.
		deploy(key + "Claim", AgencyMoveTestResolver.OTHER_ENTITY_TYPE);
		// The assertions below expect an instance's agency to be the part of its reference number
		// before the slash, e.g. key + "C/4" gives key + "C".
		ProcessInstanceInfo completed = start(agencyA + "/1");
		ProcessInstanceInfo open = start(agencyA + "/2");
		ProcessInstanceInfo assigned = start(agencyA + "/3");
		ProcessInstanceInfo other = start(key + "C/4");
		// a completed task of another entity type under the same agency code stays with it
		ProcessInstanceInfo claim = processManagementService.create(processCreateInfoFactory.createInfo(
				new EntityRef(AgencyMoveTestResolver.OTHER_ENTITY_TYPE, agencyA + "/5"), null, key + "Claim", Collections.emptyMap()));
		// Each deployed process has exactly one user task, so singleResult finds it. Completing it
		// leaves the work only in the task history.
		taskService.complete(taskService.createTaskQuery().processInstanceId(completed.getProcessInstanceId()).singleResult().getId());
		taskService.complete(taskService.createTaskQuery().processInstanceId(claim.getProcessInstanceId()).singleResult().getId());
		taskService.setAssignee(taskService.createTaskQuery().processInstanceId(assigned.getProcessInstanceId()).singleResult().getId(), key + "user");
		signIn(WorkPrivileges.MYWORK_CHANGE_TASK_AGENCY);

		// With true, 2 items are expected to move: the open instance and the completed instance's
		// history. The assigned instance stays in A, the agency-C instance is untouched, and the
		// other-entity-type claim history keeps A.
		assertEquals(2, facade.updateWorkAgency(agency(agencyA), agency(agencyB), true));
		assertEquals(agencyB, agencyOf(open));
		assertEquals(agencyA, agencyOf(assigned));
		assertEquals(key + "C", agencyOf(other));
		assertEquals(agencyB, taskBusinessContextHistoryDao.findBusinessContext(completed.getProcessInstanceId(), agencyA + "/1", key).get(0).getAgencyCd());
		assertEquals(agencyA, taskBusinessContextHistoryDao.findBusinessContext(claim.getProcessInstanceId(), agencyA + "/5", key + "Claim").get(0).getAgencyCd());

		// With false, the one remaining A item, the assigned instance, moves. Both its reference
		// info and its context's agency code are checked.
		assertEquals(1, facade.updateWorkAgency(agency(agencyA), agency(agencyB), false));
		assertEquals(agencyB, agencyOf(assigned));
		assertEquals(agencyB, processBusinessContextDao.findByProcessInstanceId(assigned.getProcessInstanceId()).getAgencyCd());

		// Three items moved across the two calls, but only two A-to-B events and two activity rows
		// are expected. So the counts do not follow the number of moved items.
		assertEquals(2, events.stream(WorkAgencyChangeEvent.class).filter(e -> e.getNewAgencyReferenceInfo().getAgencyCode().equals(agencyB)
				&& e.getWorkAgencyReferenceInfo().getAgencyCode().equals(agencyA)).count());
		assertEquals(2, entityManager.createQuery("from WorkAgencyChangeActivity", WorkAgencyChangeActivity.class).getResultList().stream()
				.filter(a -> agencyA.equals(a.getAgencyCdFrom()) && agencyB.equals(a.getAgencyCdTo())).count());
	}

	@Test
	void refusesUserWithoutTheAuthority() {
		// The authority granted does not equal the privilege the facade requires, so the call is
		// denied.
		signIn("MyWork Other");
		assertThrows(AccessDeniedException.class, () -> facade.updateWorkAgency(agency(agencyA), agency(agencyB), false));
	}

	@Test
	void refusesInvalidAgency() {
		deploy();
		start(agencyA + "/1");
		signIn(WorkPrivileges.MYWORK_CHANGE_TASK_AGENCY);
		// A blank target code is rejected. Messages are matched by substring on their keys.
		ValidationException blank = assertThrows(ValidationException.class, () -> facade.updateWorkAgency(agency(agencyA), agency(" "), false));
		assertTrue(blank.getMessage().contains("err_work_agency_not_valid"), blank.getMessage());
		// A source agency whose entity type has no resolver data is rejected with a different key.
		ValidationException notApplicable = assertThrows(ValidationException.class,
				() -> facade.updateWorkAgency(new WorkAgencyReferenceInfo(key + "Unknown", null, agencyA), agency(agencyB), false));
		assertTrue(notApplicable.getMessage().contains("err_entity_work_agency_does_not_exist"), notApplicable.getMessage());
		// After both refusals the started instance still belongs to agency A, so a rejected call
		// leaves the data unchanged.
		assertEquals(agencyA, processBusinessContextDao.findByEntityRef(new EntityRef(AgencyMoveTestResolver.ENTITY_TYPE, agencyA + "/1")).get(0)
				.getWorkAgencyReference().getAgencyCode());
	}

	private void deploy() {
		deploy(key, AgencyMoveTestResolver.ENTITY_TYPE);
	}

	private void deploy(String processKey, String entityType) {
		// Minimal process: start, one user task 'review', end. The eis:entityType extension ties
		// the definition to an entity type.
		String bpmn = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' xmlns:eis='http://www.exigeninsurance.com/bpmn' targetNamespace='t'>"
				+ "<process id='" + processKey + "' isExecutable='true'><extensionElements><eis:entityType value='" + entityType + "'/></extensionElements>"
				+ "<startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' targetRef='review'/>"
				+ "<userTask id='review' name='Review'/><sequenceFlow id='f2' sourceRef='review' targetRef='e'/><endEvent id='e'/></process></definitions>";
		// Activiti treats a resource as BPMN only when its name ends with a suffix such as
		// .bpmn20.xml.
		deploymentService.deploy(new ByteArrayInputStream(bpmn.getBytes(StandardCharsets.UTF_8)), processKey + ".bpmn20.xml");
	}

	private ProcessInstanceInfo start(String refNo) {
		// Always starts the key process on the resolver's main entity type, with a null second
		// argument and no variables.
		return processManagementService.create(processCreateInfoFactory.createInfo(new EntityRef(AgencyMoveTestResolver.ENTITY_TYPE, refNo), null, key,
				Collections.emptyMap()));
	}

	private String agencyOf(ProcessInstanceInfo info) {
		return processBusinessContextDao.findByProcessInstanceId(info.getProcessInstanceId()).getWorkAgencyReference().getAgencyCode();
	}

	private static WorkAgencyReferenceInfo agency(String code) {
		return new WorkAgencyReferenceInfo(AgencyMoveTestResolver.ENTITY_TYPE, null, code);
	}

	private static void signIn(String authority) {
		// The three-argument token constructor marks the authentication as authenticated and
		// carries just the one authority given.
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken("mover", "n/a", AuthorityUtils.createAuthorityList(authority)));
	}
}
