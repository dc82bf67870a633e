/*
 * Integration tests of user work profiles, work settings, backup redirection, agency lookups and
 * the value and property providers. Users are persisted in committed transactions with the login
 * "name-id" and the last name id, so byLastName() matches only this test instance's users.
 * Settings link a user to a backup user, a backup queue and users given its inbox, and the backup
 * service reads them when redirecting an assignment.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.activiti.domain.QueueEntity;
import com.belvodex.eis.work.api.WorkPropertyProvider;
import com.belvodex.eis.work.dao.UserWorkSettingsDao;
import com.belvodex.eis.work.domain.UserWorkSettings;
import com.belvodex.eis.work.domain.WorkPrivileges;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.dto.WorkUserProfile;
import com.belvodex.epb.security.dto.UserHelper;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;
import com.belvodex.ipb.base.parties.dto.UserSearchInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringJUnitConfig(EisConfiguration.class)
class WorkUsersServiceImplTest {

	@Autowired
	private WorkUsersService workUsersService;
	@Autowired
	private UserWorkSettingsDao userWorkSettingsDao;
	@Autowired
	private BackupManagementService backupManagementService;
	@Autowired
	private WorkUserAgenciesService workUserAgenciesService;
	@Autowired
	private WorkValuesProvider workValuesProvider;
	@Autowired
	private WorkPropertyProvider workPropertyProvider;
	@Autowired
	private PlatformTransactionManager transactionManager;
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Eight characters of a random UUID keep logins, queue ids and agency codes distinct across
	 * tests and runs.
	 */
	private final String id = UUID.randomUUID().toString().substring(0, 8);

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	private UserProfile user(String name, boolean available, String agency, String... agencies) {
		UserProfile user = new UserProfile();
		user.setLoginName(name + "-" + id);
		user.setFirstName(name);
		user.setLastName(id);
		user.setAvailableForWorkInd(available);
		user.setAgencyNumber(agency);
		// Extra agency codes go into agencyCds, apart from the primary agencyNumber.
		user.getAgencyCds().addAll(Arrays.asList(agencies));
		new TransactionTemplate(transactionManager).executeWithoutResult(status -> entityManager.persist(user));
		return user;
	}

	private UserWorkSettings settings(UserProfile user, UserProfile backupUser, String backupQueue) {
		UserWorkSettings settings = new UserWorkSettings();
		settings.setUser(user);
		settings.setBackupUser(backupUser);
		settings.setBackupQueue(backupQueue);
		// Returns what saveOrUpdate gives back, so callers keep working with the stored settings.
		return userWorkSettingsDao.saveOrUpdate(settings);
	}

	private String queue() {
		QueueEntity queue = new QueueEntity();
		queue.setId("Q-" + id);
		queue.setName("Queue " + id);
		// A real queue row is needed so the backup queue can be shown by its display name.
		new TransactionTemplate(transactionManager).executeWithoutResult(status -> entityManager.persist(queue));
		return queue.getId();
	}

	private UserSearchInfo byLastName() {
		UserSearchInfo search = new UserSearchInfo();
		search.setLastName(id);
		return search;
	}

	@Test
	void findsUsersWithTheirBackupsAndAppliesCriteriaPlugins() {
		UserProfile away = user("away", false, null);
		UserProfile backup = user("backup", true, null);
		settings(away, backup, queue());
		// Both users are returned, the unavailable one first. Its profile carries its backup user
		// and its backup queue's name.
		List<WorkUserProfile> profiles = workUsersService.findAvailableUserWorkProfiles(byLastName());
		assertEquals(Arrays.asList(away.getLoginName(), backup.getLoginName()),
				profiles.stream().map(profile -> profile.getUser().getLoginName()).collect(Collectors.toList()));
		assertEquals(backup.getLoginName(), profiles.get(0).getBackupUser().getLoginName());
		assertEquals("Queue " + id, profiles.get(0).getBackupQueue().getDisplayValue());
		assertEquals(2, workUsersService.findAvailableUsers(byLastName()).size());

		// The probe below names only the plug-in's first name. Just the available user is
		// expected, not the unavailable one whose first name adds "Absent".
		user(OnlyAvailableCriteriaProvider.FIRST_NAME, true, null);
		user(OnlyAvailableCriteriaProvider.FIRST_NAME + "Absent", false, null);
		UserSearchInfo probe = byLastName();
		probe.setFirstName(OnlyAvailableCriteriaProvider.FIRST_NAME);
		List<UserRef> found = workUsersService.findAvailableUsers(probe);
		assertEquals(Collections.singletonList(OnlyAvailableCriteriaProvider.FIRST_NAME + "-" + id),
				found.stream().map(UserRef::getLoginName).collect(Collectors.toList()));
	}

	@Test
	void keepsWorkSettingsAndSharedInboxes() {
		UserProfile owner = user("owner", true, null);
		UserProfile reader = user("reader", true, null);
		UserWorkSettings settings = settings(owner, null, "Q-shared");
		// The reader is given the owner's inbox, so the reader's incoming inboxes lead back to the
		// owner.
		settings.getOutgoingInboxes().add(reader);
		userWorkSettingsDao.saveOrUpdate(settings);

		assertEquals("Q-shared", userWorkSettingsDao.findUserWorkSettingsByUserLoginName(owner.getLoginName()).getBackupQueue());
		// Two logins are asked for but only one has settings, so one row comes back.
		assertEquals(1, userWorkSettingsDao.findUserWorkSettingsByUserLoginNames(Arrays.asList(owner.getLoginName(), reader.getLoginName())).size());
		assertEquals(owner.getLoginName(), userWorkSettingsDao.findIncomingInboxes(reader.getLoginName()).get(0).getUser().getLoginName());
		assertEquals(Collections.singletonList(UserHelper.asRef(owner)), userWorkSettingsDao.findIncomingInboxesUsers(reader.getLoginName()));
		assertTrue(userWorkSettingsDao.findIncomingInboxes(owner.getLoginName()).isEmpty());
		userWorkSettingsDao.remove(settings);
		assertNull(userWorkSettingsDao.findUserWorkSettingsByUserLoginName(owner.getLoginName()));
		// Removing the settings does not remove a user linked in the owner's outgoing inboxes.
		assertNotNull(entityManager.find(UserProfile.class, reader.getId()));
	}

	@Test
	void redirectsToTheBackupUserElseTheBackupQueue() {
		UserProfile byUser = user("byUser", false, null);
		UserProfile backup = user("backup", true, null);
		settings(byUser, backup, "Q-unused");
		TaskAssignmentInfo toUser = new TaskAssignmentInfo("1", UserHelper.asRef(byUser), "note");
		// The backup is available, so the assignee is replaced by the backup and the original user
		// is kept as fromUser.
		backupManagementService.redirectToBackupIfNeeded(toUser);
		assertEquals(backup.getLoginName(), toUser.getAssignee().getLoginName());
		assertEquals(byUser.getLoginName(), toUser.getFromUser().getLoginName());

		UserProfile byQueue = user("byQueue", false, null);
		// This backup user is unavailable too, so the assignment falls back to the queue: the
		// assignee becomes null and the queue code is set.
		settings(byQueue, user("backupAway", false, null), "Q-backup");
		TaskAssignmentInfo toQueue = new TaskAssignmentInfo("2", UserHelper.asRef(byQueue), "note");
		backupManagementService.redirectToBackupIfNeeded(toQueue);
		assertNull(toQueue.getAssignee());
		assertEquals("Q-backup", toQueue.getQueueCode());
	}

	@Test
	void leavesAnAssignmentWithoutBackupAsItIs() {
		UserProfile alone = user("alone", false, null);
		TaskAssignmentInfo assignment = new TaskAssignmentInfo("3", UserHelper.asRef(alone), "note");
		// Without settings, the assignee stays and no fromUser is set.
		backupManagementService.redirectToBackupIfNeeded(assignment);
		assertEquals(alone.getLoginName(), assignment.getAssignee().getLoginName());
		assertNull(assignment.getFromUser());
	}

	@Test
	void givesTheAgenciesOfUsersAndFiltersByAgency() {
		String own = "A-" + id;
		String extra = "B-" + id;
		String other = "C-" + id;
		// me has primary agency own and extra agency extra. partner has primary agency other and
		// lists own as an extra agency.
		UserProfile me = user("me", true, own, extra);
		me.setAgencyName("Own agency");
		me.getPrivileges().add(WorkPrivileges.ASSIGN_TASK_TO_USER);
		// The agency name and privilege are changed after the first persist, so merge is needed to
		// store them.
		new TransactionTemplate(transactionManager).executeWithoutResult(status -> entityManager.merge(me));
		user("partner", true, other, own);
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(me.getLoginName(), "n/a"));

		assertEquals(Arrays.asList(own, extra), workUserAgenciesService.findCurrentUserAgencyCds());
		assertEquals(Arrays.asList(own, extra), workUserAgenciesService.getAvailableUserAgenciesCds());
		// Only the partner lists own among its agencies, so the reverse lookup yields the
		// partner's primary agency, other.
		assertEquals(Collections.singletonList(other), workUserAgenciesService.getReverseAvailableUserAgenciesCds());
		assertEquals(Arrays.asList(own, extra, other), workUserAgenciesService.getFullAvailableUserAgenciesCds());
		Map<String, String> names = workUserAgenciesService.getMappedAgenciesCdsWithNames();
		assertEquals("Own agency", names.get(own));
		// An agency without a stored name maps to its own code.
		assertEquals(extra, names.get(extra));

		assertEquals(Collections.singletonList(WorkPrivileges.ASSIGN_TASK_TO_USER), workUsersService.findUserPrivileges(me));
		assertTrue(workUsersService.isAssignableByAgency(UserHelper.asRef(me), extra));
		// Assignment is allowed only for agencies of the user's own, so other is refused.
		assertFalse(workUsersService.isAssignableByAgency(UserHelper.asRef(me), other));
		assertEquals(Collections.singletonList("partner-" + id), workUsersService.findAndFilterByTasksAgency(byLastName(), other).stream()
				.map(profile -> profile.getUser().getLoginName()).collect(Collectors.toList()));
	}

	@Test
	void givesValuesAndSwitches() {
		// Comparing keySet().toArray() as a list checks the order of the priority keys as well as
		// the keys themselves.
		assertEquals(Arrays.asList("25", "50", "75", "100"), Arrays.asList(workValuesProvider.retrieveAvailablePriorities().keySet().toArray()));
		assertEquals("Suspended", workValuesProvider.retrieveAvailableTaskStatuses().get("SUSPENDED"));
		assertEquals("Customer", workValuesProvider.retrieveAvailableEntityTypes().get("Customer"));
		assertEquals("Other", workValuesProvider.retrieveAvailableSuspenseReasons().get("OTHER"));
		assertTrue(workPropertyProvider.isGetNextTaskEnabled());
		assertFalse(workPropertyProvider.isBulletinSectionExpanded());
	}
}
