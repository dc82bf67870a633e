/*
 * Integration tests of saved work filters and work groups against the shared database. They cover
 * saving, updating, finding and removing a filter, the persistence round trip of every filter
 * criterion, and name rules. They also check how group membership shares filters, both through the
 * service and through the DAO queries, as well as group creation, update, deletion and validation.
 * Owners, logins and group codes start with a nanoTime key, and own() trims DAO results to rows
 * with that prefix.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.api.WorkFilterType;
import com.belvodex.eis.work.dao.WorkFilterDao;
import com.belvodex.eis.work.dao.WorkGroupDao;
import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.dto.WorkGroupDto;
import com.belvodex.eis.work.query.dto.TaskQueryFilter;
import com.belvodex.eis.work.query.dto.WorkFilterDto;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.datatypes.ValidationException;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

@SpringJUnitConfig(EisConfiguration.class)
class WorkFilterServiceTest {

	@Autowired
	private WorkFilterService filterService;
	@Autowired
	private WorkGroupService groupService;
	@Autowired
	private WorkFilterDao filterDao;
	@Autowired
	private WorkGroupDao groupDao;
	@Autowired
	private PlatformTransactionManager transactionManager;
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Unique per test instance, so owners and group codes from other tests never collide with
	 * these.
	 */
	private final String key = "wf" + System.nanoTime();

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void savesUpdatesFindsAndRemovesFilter() {
		// The two-argument token only supplies a principal name. saveNewFilter takes the owner
		// from it because the DTO has no owner set.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(key + "o", "n/a"));
		TaskQueryFilter query = new TaskQueryFilter();
		query.setQueue("Q1");
		WorkFilterDto dto = new WorkFilterDto(query);
		dto.setFilterName(key + " mine");
		WorkFilter saved = filterService.saveNewFilter(dto);
		assertEquals(key + "o", saved.getOwner());
		// No type was set on the DTO, so a new filter is expected to default to PRIVATE.
		assertEquals(WorkFilterType.PRIVATE, saved.getType());
		assertTrue(filterService.supports("PUBLIC"));
		assertFalse(filterService.supports("task"));

		// The DTO read back is edited and passed to updateFilter. Both the query criteria and the
		// name must persist.
		WorkFilterDto read = filterService.findById(saved.getId());
		read.getFilter().setQueue("Q2");
		read.setFilterName(key + " renamed");
		filterService.updateFilter(read);
		assertEquals("Q2", filterService.findById(saved.getId()).getFilter().getQueue());
		// The search is a prefix of the new name, and only this filter is expected to match it.
		assertEquals(Arrays.asList(saved.getId()), filterService.findFiltersLike(key + " ren").stream().map(WorkFilter::getId).collect(Collectors.toList()));

		filterService.removeFilter(read);
		assertNull(filterService.findById(saved.getId()));
		// Removing an already removed filter fails validation instead of being ignored.
		assertThrows(ValidationException.class, () -> filterService.removeFilter(read));
	}

	@Test
	void roundTripKeepsEveryCriterion() {
		TaskQueryFilter q = new TaskQueryFilter();
		q.setId("t1");
		q.setSimilarId("t");
		q.setAssignee("a");
		q.setQueue("q");
		q.setEntityType("Policy");
		q.setEntityRefNo("P1");
		q.setSimilarEntityRefNo("P");
		q.setSubentityType("Claim");
		q.setSubentityRefNo("C1");
		q.setProduct("auto");
		q.setProcessType("BILLING");
		q.setStatus("ACTIVE");
		q.setLocation("L");
		q.setName("n");
		q.setProcessId("p");
		q.setCustomerNumber("c");
		q.setAccountNumber("ac");
		q.setProcessMake("m");
		q.setBrandCd("b");
		q.setAgencyCd("ag");
		q.setPriority(3);
		q.setScheduled(Boolean.FALSE);
		// Twelve distinct instants one hour apart: d[0] is 1_700_000_000_000 ms and d[11] is 11 *
		// 3_600_000 ms later, 1_700_039_600_000. Because all twelve differ, two dates swapped on
		// their way through storage would fail the check. i * 3_600_000L is computed as a long.
		Date[] d = new Date[12];
		for (int i = 0; i < d.length; i++) {
			d[i] = new Date(1_700_000_000_000L + i * 3_600_000L);
		}
		q.setDueDateAfter(d[0]);
		q.setDueDateBefore(d[1]);
		q.setDueDate(d[2]);
		q.setTaskCreationDateAfter(d[3]);
		q.setTaskCreationDateBefore(d[4]);
		q.setTaskCreationDate(d[5]);
		q.setWarningDateAfter(d[6]);
		q.setWarningDateBefore(d[7]);
		q.setWarningDate(d[8]);
		q.setSuspenseEndDateBefore(d[9]);
		q.setCompletionDateAfter(d[10]);
		q.setCompletionDateBefore(d[11]);
		// The lists are given out of natural order, and List.equals compares order, so the round
		// trip must keep each list's order.
		q.setAssignees(Arrays.asList("u2", "u1"));
		q.setQueues(Arrays.asList("q2", "q1"));
		q.setPriorities(Arrays.asList(5, 1));
		q.setStatuses(Arrays.asList("SUSPENDED", "ACTIVE"));
		WorkFilterDto dto = new WorkFilterDto(q);
		dto.setFilterName("all");
		dto.setOwner(key);
		dto.setType(WorkFilterType.PUBLIC);

		TaskQueryFilter r = filterService.findById(filterService.saveNewFilter(dto).getId()).getFilter();
		// Comparing all criteria as one list makes a single failure show every field that differs.
		// isFilterCriteriaSet is included as a derived value.
		List<Object> expected = Arrays.asList(q.getId(), q.getSimilarId(), q.getAssignee(), q.getQueue(), q.getEntityType(), q.getEntityRefNo(),
				q.getSimilarEntityRefNo(), q.getSubentityType(), q.getSubentityRefNo(), q.getProduct(), q.getProcessType(), q.getStatus(), q.getLocation(),
				q.getName(), q.getProcessId(), q.getCustomerNumber(), q.getAccountNumber(), q.getProcessMake(), q.getBrandCd(), q.getAgencyCd(),
				q.getPriority(), q.getScheduled(), q.getAssignees(), q.getQueues(), q.getPriorities(), q.getStatuses(), q.isFilterCriteriaSet());
		assertEquals(expected, Arrays.asList(r.getId(), r.getSimilarId(), r.getAssignee(), r.getQueue(), r.getEntityType(), r.getEntityRefNo(),
				r.getSimilarEntityRefNo(), r.getSubentityType(), r.getSubentityRefNo(), r.getProduct(), r.getProcessType(), r.getStatus(), r.getLocation(),
				r.getName(), r.getProcessId(), r.getCustomerNumber(), r.getAccountNumber(), r.getProcessMake(), r.getBrandCd(), r.getAgencyCd(),
				r.getPriority(), r.getScheduled(), r.getAssignees(), r.getQueues(), r.getPriorities(), r.getStatuses(), r.isFilterCriteriaSet()));
		// The dates are read back in the same order in which they were set, so the position of
		// each date in the list is checked.
		assertEquals(Arrays.asList(d), Arrays.asList(r.getDueDateAfter(), r.getDueDateBefore(), r.getDueDate(), r.getTaskCreationDateAfter(),
				r.getTaskCreationDateBefore(), r.getTaskCreationDate(), r.getWarningDateAfter(), r.getWarningDateBefore(), r.getWarningDate(),
				r.getSuspenseEndDateBefore(), r.getCompletionDateAfter(), r.getCompletionDateBefore()));
	}

	@Test
	void refusesDuplicateAndEmptyName() {
		WorkFilterDto first = named(key, "same", WorkFilterType.PRIVATE);
		filterService.saveNewFilter(first);
		// The same name for the same owner is refused even with a different type.
		ValidationException duplicate = assertThrows(ValidationException.class, () -> filterService.saveNewFilter(named(key, "same", WorkFilterType.PUBLIC)));
		assertTrue(duplicate.getMessage().contains("err_name_owner_uc"), duplicate.getMessage());
		ValidationException empty = assertThrows(ValidationException.class, () -> filterService.saveNewFilter(named(key, " ", null)));
		assertTrue(empty.getMessage().contains("err_name_mandatory"), empty.getMessage());
		// The same name under another owner is accepted, so uniqueness is per owner and name.
		filterService.saveNewFilter(named(key + "x", "same", null));
	}

	@Test
	void sharesFiltersWithWorkGroups() {
		// The logins must exist as user profiles before a group can list them; an unknown login is
		// refused in refusesGroupWithUnknownUserOrTakenCode.
		users(key + "a", key + "b");
		WorkFilter privateShared = filterService.saveNewFilter(named(key + "a", "shared", WorkFilterType.PRIVATE));
		WorkFilter privateOwn = filterService.saveNewFilter(named(key + "a", "own", WorkFilterType.PRIVATE));
		WorkFilter publicOne = filterService.saveNewFilter(named(key + "c", "public", WorkFilterType.PUBLIC));
		WorkFilter ofB = filterService.saveNewFilter(named(key + "b", "b's", WorkFilterType.PRIVATE));
		// Only a default filter is set on the group. The checks below expect it to become shared
		// with the group's members.
		groupService.create(group(key, Arrays.asList(key + "a", key + "b"), privateShared.getId()));

		// For b, the expected list is the group-shared filter, then the public one. Neither a's
		// unshared filter nor b's own filter appears.
		List<WorkFilterDto> available = filterService.findAvailableSharedUserFilters(key + "b");
		assertEquals(Arrays.asList(privateShared.getId(), publicOne.getId()),
				available.stream().filter(f -> f.getOwner().startsWith(key)).map(WorkFilterDto::getId).collect(Collectors.toList()));
		assertTrue(available.stream().filter(f -> f.getId().equals(privateShared.getId())).allMatch(WorkFilterDto::isDefaultFilter));
		assertEquals(privateShared.getId(), filterService.findDefaultUserFilter(key + "b").getId());

		// findFilters for b returns b's own filter, the public filter, then the group-shared
		// filter, in that order. own() drops public filters from other tests.
		assertEquals(Arrays.asList(ofB.getId(), publicOne.getId(), privateShared.getId()), ids(own(filterDao.findFilters(key + "b"))));
		assertEquals(privateOwn.getId(), filterDao.findOwnerFilterByName(key + "a", "own").getId());
		assertEquals(Arrays.asList(privateOwn.getId(), privateShared.getId()), ids(filterDao.findOwnerFilters(key + "a")));
		assertEquals(Arrays.asList(privateShared.getId()), ids(filterDao.findUserSharedFilters(key + "b")));
		assertEquals(Arrays.asList(privateShared.getId()), ids(filterDao.findPrivateSharedFilters(key + "b")));
		// a owns the shared filter, so a does not receive it as a private shared filter.
		assertEquals(Arrays.asList(), ids(filterDao.findPrivateSharedFilters(key + "a")));
		assertEquals(Arrays.asList(publicOne.getId()), ids(own(filterDao.findPublicSharedFilters(key + "b"))));
		assertEquals(Arrays.asList(privateShared.getId()), ids(groupDao.findUserFilters(key + "a")));

		// Removing a filter also drops it from the group's shared filter ids.
		filterService.removeFilter(filterService.findById(privateShared.getId()));
		assertEquals(Arrays.asList(), groupService.findWorkGroupByCode(key).getSharedFilterIds());
	}

	@Test
	void managesWorkGroups() {
		users(key + "a", key + "b");
		WorkFilter filter = filterService.saveNewFilter(named(key + "a", "g", WorkFilterType.PRIVATE));
		groupService.create(group(key, Arrays.asList(key + "a"), null));
		// The update replaces the member list, putting b before a, and sets a default filter.
		WorkGroupDto update = group(key, Arrays.asList(key + "b", key + "a"), filter.getId());
		update.setGroupName("renamed");
		groupService.update(update);

		WorkGroupDto read = groupService.findWorkGroupByCode(key);
		// The stored users keep the order b, a. The filter set as default also shows up as the
		// only shared filter id.
		assertEquals(Arrays.asList("renamed", Arrays.asList(key + "b", key + "a"), Arrays.asList(filter.getId()), filter.getId()),
				Arrays.asList(read.getGroupName(), read.getUsers(), read.getSharedFilterIds(), read.getDefaultFilterId()));
		assertTrue(groupService.findAll().stream().anyMatch(g -> g.getGroupCode().equals(key)));
		assertEquals(Arrays.asList(key), groupService.retrieveWorkGroupsByUser(key + "b").stream().map(g -> g.getGroupCode()).collect(Collectors.toList()));
		// Here the users come back as a, b, unlike the stored order b, a.
		assertEquals(Arrays.asList(key + "a", key + "b"), groupService.retrieveUsersByWorkGroup(read).stream().map(UserRef::getLoginName).collect(Collectors.toList()));

		// Deleting the group leaves its filter in place. A second delete of the same code fails
		// with err_group_not_exist.
		groupService.delete(key);
		assertNull(groupService.findWorkGroupByCode(key));
		assertNotNull(filterService.findById(filter.getId()));
		assertTrue(assertThrows(ValidationException.class, () -> groupService.delete(key)).getMessage().contains("err_group_not_exist"));
	}

	@Test
	void refusesGroupWithUnknownUserOrTakenCode() {
		users(key + "a");
		// One unknown login refuses the whole group, and the check that follows shows no group was
		// created.
		ValidationException unknown = assertThrows(ValidationException.class, () -> groupService.create(group(key, Arrays.asList(key + "a", key + "zz"), null)));
		assertTrue(unknown.getMessage().contains("err_user_not_found"), unknown.getMessage());
		assertNull(groupService.findWorkGroupByCode(key));
		groupService.create(group(key, Arrays.asList(key + "a"), null));
		// A taken code is refused even though this DTO has null users. An empty code is refused
		// with its own key.
		assertTrue(assertThrows(ValidationException.class, () -> groupService.create(group(key, null, null))).getMessage().contains("err_group_code_not_unique"));
		assertTrue(assertThrows(ValidationException.class, () -> groupService.create(group("", null, null))).getMessage().contains("err_group_code_empty"));
	}

	private WorkFilterDto named(String owner, String name, WorkFilterType type) {
		WorkFilterDto dto = new WorkFilterDto(new TaskQueryFilter());
		dto.setOwner(owner);
		dto.setFilterName(name);
		dto.setType(type);
		return dto;
	}

	private WorkGroupDto group(String code, List<String> users, Long defaultFilterId) {
		WorkGroupDto dto = new WorkGroupDto();
		dto.setGroupCode(code);
		// The group name is derived as code + " group", and managesWorkGroups overrides it.
		dto.setGroupName(code + " group");
		dto.setUsers(users);
		dto.setDefaultFilterId(defaultFilterId);
		return dto;
	}

	private void users(String... logins) {
		// Runs in its own transaction, which TransactionTemplate commits when the callback ends,
		// so the profiles exist before the services under test look them up.
		new TransactionTemplate(transactionManager).executeWithoutResult(s -> {
			for (String login : logins) {
				UserProfile user = new UserProfile();
				user.setLoginName(login);
				entityManager.persist(user);
			}
		});
	}

	/**
	 * Keeps only filters whose owner carries this test's key, dropping rows from other tests, such
	 * as their public filters.
	 */
	private List<WorkFilter> own(List<WorkFilter> filters) {
		return filters.stream().filter(f -> f.getOwner().startsWith(key)).collect(Collectors.toList());
	}

	private static List<Long> ids(List<WorkFilter> filters) {
		return filters.stream().map(WorkFilter::getId).collect(Collectors.toList());
	}
}
