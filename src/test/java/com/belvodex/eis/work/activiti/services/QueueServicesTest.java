/*
 * Integration tests for the queue catalogue, queue privilege checks, queue XML deployment and
 * export, and the per-request task data cache, run against the full Spring context. Before each
 * test, three queues are deployed from XML and a user is signed in through the shared
 * SecurityContextHolder. The user holds the first queue's read privilege and the queue-assign
 * privilege. After each test the context is cleared, and one test swaps the authentication partway
 * through. Every queue id, name and privilege ends with a random suffix, so assertions filter the
 * catalogue down to this test's own queues.
 */
package com.belvodex.eis.work.activiti.services;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.eis.work.api.WorkQueuesSecurityService;
import com.belvodex.eis.work.dao.UserWorkSettingsDao;
import com.belvodex.eis.work.domain.UserWorkSettings;
import com.belvodex.eis.work.domain.WorkPrivileges;
import com.belvodex.eis.work.dto.EisIdentityLinkInfo;
import com.belvodex.eis.work.dto.TaskDataContext;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.service.TaskDataContextService;
import com.belvodex.ipb.base.parties.domain.UserProfile;
import com.belvodex.ipb.base.util.Messenger;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringJUnitConfig(EisConfiguration.class)
class QueueServicesTest {

	@Autowired
	private QueueInfoService queueInfoService;
	@Autowired
	private WorkQueuesSecurityService securityService;
	@Autowired
	private QueueDeploymentService deploymentService;
	@Autowired
	private TaskDataContextService taskDataContextService;
	@Autowired
	private UserWorkSettingsDao userWorkSettingsDao;
	@Autowired
	private PlatformTransactionManager transactionManager;
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * JUnit Jupiter makes a new instance per test method by default, so each test gets its own
	 * suffix and its own set of three deployed queues. UUID text is lowercase hex, so the suffix
	 * can never contain the uppercase "UW" that the export test replaces.
	 */
	private final String id = UUID.randomUUID().toString().substring(0, 8);
	private final String read = "Read " + id;
	private final String write = "Write " + id;

	/** Deploys three queues: open (read privilege), closed (another read privilege), off (disabled). */
	@BeforeEach
	void deployAndSignIn() throws Exception {
		// "closed" needs a read privilege the user never holds, and "off" shares open's privileges
		// but is disabled. That gives each of the three access outcomes one queue to check.
		Messenger messenger = deploy("<queues>" + queue("open", read, write, false) + queue("closed", "Other " + id, write, false)
				+ queue("off", read, write, true) + "</queues>");
		// One info message is expected per deployed queue, so a count other than three means at
		// least one queue was rejected or skipped.
		assertEquals(3, messenger.getInfos().size());
		// The authorities include `read` but not `write`. The user can see "open" but control
		// nothing until the privilege test swaps in a new token.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("q-" + id, "n/a",
				AuthorityUtils.createAuthorityList(read, WorkPrivileges.ASSIGN_TASK_TO_QUEUE)));
	}

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	private String queue(String name, String privRead, String privWrite, boolean disabled) {
		// The id attribute joins name and suffix with no space, while the display name puts a
		// space between them. For suffix 1a2b3c4d and name "open" this gives id="open1a2b3c4d" and
		// name="open 1a2b3c4d".
		return "<queue id=\"" + name + id + "\" name=\"" + name + " " + id + "\" subsystem=\"UW\" privRead=\"" + privRead + "\" privWrite=\""
				+ privWrite + "\"><disabled>" + disabled + "</disabled></queue>";
	}

	private Messenger deploy(String xml) throws Exception {
		Messenger messenger = new Messenger();
		// The messenger collects the deployment's info and error messages, so callers assert on
		// its lists rather than on an exception.
		deploymentService.deployQueues(messenger, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return messenger;
	}

	private List<String> mine(List<QueueInfo> queues) {
		// Drops queues from other instances and runs by suffix, and keeps the order the service
		// returned, so the order assertions test the service's ordering.
		return queues.stream().map(QueueInfo::getId).filter(queueId -> queueId.endsWith(id)).collect(Collectors.toList());
	}

	@Test
	void catalogueListsTheQueues() {
		// The expected list is alphabetical by id, so the catalogue must return the queues sorted,
		// not in deployment order (open, closed, off).
		assertEquals(Arrays.asList("closed" + id, "off" + id, "open" + id), mine(queueInfoService.getAllQueues()));
		QueueInfo open = queueInfoService.getQueueInfo("open" + id);
		// The expected value is built from the same five values the XML gave: id, name, subsystem,
		// read and write privilege.
		assertEquals(new QueueInfo("open" + id, "open " + id, "UW", read, write), open);
		assertEquals("open " + id, open.getDisplayValue());
		assertFalse(queueInfoService.isQueueDisabled("open" + id));
		assertTrue(queueInfoService.isQueueDisabled("off" + id));
		// An unknown id gives null rather than an exception.
		assertNull(queueInfoService.getQueueInfo("none" + id));
	}

	@Test
	void accessAndControlFollowThePrivileges() {
		// "closed" is excluded because its read privilege is not held, and "off" is excluded
		// because it is disabled.
		assertEquals(Collections.singletonList("open" + id), mine(queueInfoService.getAccessibleQueues()));
		// The user holds no write privilege, so no queue is controllable, even with the assign
		// privilege present.
		assertEquals(Collections.emptyList(), mine(queueInfoService.getControllableQueues()));
		assertTrue(securityService.isQueueAccessGranted("open" + id));
		assertFalse(securityService.isQueueAccessGranted("closed" + id));
		// A disabled queue is not accessible, even though the user holds its read privilege.
		assertFalse(queueInfoService.isQueueAccessible("off" + id));
		assertFalse(securityService.isQueueControlGranted("open" + id));

		// This replaces the whole authentication, so the queue-assign privilege is gone from here
		// on and `write` is now held.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("q-" + id, "n/a",
				AuthorityUtils.createAuthorityList(read, write)));
		// Only "open" passes both checks: "closed" fails on read access and "off" is disabled.
		assertEquals(Collections.singletonList("open" + id), mine(queueInfoService.getAccessibleAndControllableQueues()));
		// Control needs only the write privilege, so "closed" now qualifies. "off" is still left
		// out although it carries the same write privilege.
		assertEquals(Arrays.asList("closed" + id, "open" + id), mine(queueInfoService.getControllableQueues()));
		assertTrue(securityService.isControlGranted(queueInfoService.getQueueInfo("closed" + id)));

		UserProfile profile = new UserProfile();
		profile.getPrivileges().add("Other " + id);
		// This overload checks the given profile's privileges, not the signed-in user's. Holding
		// only "Other" + id, the profile reaches "closed" and not "open".
		assertEquals(Collections.singletonList("closed" + id), mine(queueInfoService.getAccessibleQueues(profile)));

		// A task is tied to a queue through a "candidate" identity link whose group id is the
		// queue id. The lookups read that link back as an id and as the full queue.
		TaskQueryDto task = new TaskQueryDto();
		EisIdentityLinkInfo candidate = new EisIdentityLinkInfo();
		candidate.setType("candidate");
		candidate.setGroupId("open" + id);
		task.getIdentityLinks().add(candidate);
		assertEquals("open" + id, securityService.findCandidateQueueId(task));
		assertEquals("open " + id, securityService.findQueue(task).getName());
	}

	@Test
	void exportReimportsToTheSameQueues() throws Exception {
		String xml = deploymentService.exportXml("off" + id);
		assertTrue(xml.contains("<disabled>true</disabled>"), xml);
		// The export is redeployed with every "UW" changed to "CL". It yields one info and, as the
		// next lines show, updates the existing queue in place, keeping its disabled flag.
		assertEquals(1, deploy(xml.replace("UW", "CL")).getInfos().size());
		assertEquals("CL", queueInfoService.getQueueInfo("off" + id).getSubsystem());
		assertTrue(queueInfoService.isQueueDisabled("off" + id));
		// The no-argument export covers the whole catalogue, so it includes queues other than the
		// one exported above.
		assertTrue(deploymentService.exportXml().contains("id=\"open" + id + "\""));
	}

	@Test
	void malformedOrConflictingXmlIsReported() throws Exception {
		// The XML is cut off inside a tag. The parse failure must come back as an error message,
		// not a thrown exception, and nothing may be stored.
		Messenger malformed = deploy("<queues><queue id=\"broken" + id + "\"");
		assertFalse(malformed.getErrors().isEmpty());
		assertNull(queueInfoService.getQueueInfo("broken" + id));

		// The first queue has a new id but reuses open's display name, and the second has no id at
		// all. Two errors are expected, and "twin" is not stored even though its id is new.
		Messenger conflicting = deploy("<queues><queue id=\"twin" + id + "\" name=\"open " + id + "\"/><queue name=\"nameless\"/></queues>");
		assertEquals(2, conflicting.getErrors().size());
		assertNull(queueInfoService.getQueueInfo("twin" + id));
	}

	@Test
	void taskDataContextCachesItsAnswers() {
		UserProfile manager = new UserProfile();
		manager.setLoginName("manager-" + id);
		manager.setAgencyNumber("AG-" + id);
		manager.setAgencyName("Agency " + id);
		UserProfile member = new UserProfile();
		member.setLoginName("member-" + id);
		member.setManager(manager);
		// The two profiles are persisted and committed in their own transaction before the DAO and
		// service calls below read them.
		new TransactionTemplate(transactionManager).executeWithoutResult(status -> {
			entityManager.persist(manager);
			entityManager.persist(member);
		});
		UserWorkSettings settings = new UserWorkSettings();
		settings.setUser(member);
		// The instance returned by saveOrUpdate is kept and changed. The inbox is then added to
		// that saved instance and saved a second time.
		settings = userWorkSettingsDao.saveOrUpdate(settings);
		settings.getOutgoingInboxes().add(manager);
		userWorkSettingsDao.saveOrUpdate(settings);

		TaskDataContext context = new TaskDataContext();
		// The first lookup of a login stores the answer in the context's cache, which the next
		// assertion checks.
		assertEquals("member-" + id, taskDataContextService.getUserRef("member-" + id, context).getLoginName());
		assertTrue(context.getUserRefCache().containsKey("member-" + id));
		// Queue checks here go by the signed-in privileges set up before the test: `read` grants
		// access to "open", and the missing write privilege denies control.
		assertTrue(taskDataContextService.hasQueueAccess(queueInfoService.getQueueInfo("open" + id), context));
		assertFalse(taskDataContextService.hasQueueControl(queueInfoService.getQueueInfo("open" + id), context));
		// True because the signed-in user holds the queue-assign privilege.
		assertTrue(taskDataContextService.hasAnyAssignPrivilege(context));
		// The member is the manager's only subordinate because it named the manager through
		// setManager.
		assertEquals(Collections.singletonList("member-" + id), taskDataContextService.getUserSubordinates(manager, context).stream()
				.map(UserProfile::getLoginName).collect(Collectors.toList()));
		// The member listed the manager as an outgoing inbox, so the manager's incoming inboxes
		// hold the member's settings.
		assertEquals("member-" + id, taskDataContextService.getUserIncomingInboxes(manager, context).get(0).getUser().getLoginName());
		// The agency code resolves to the manager profile's agency name, and the answer is then
		// found in the context's agency cache under that code.
		assertEquals("Agency " + id, taskDataContextService.resolveAgencyName("AG-" + id, context));
		assertEquals("Agency " + id, context.getAgencyDisplayValuesCache().get("AG-" + id));
	}
}
