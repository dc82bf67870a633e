/*
 * Queries work groups, the filters shared with a user's groups and user profiles with JPQL, and
 * keeps a group's SharedWorkGroupFilters rows in line with a wanted filter list. shareFilters
 * matches filters to rows by id, not by object, and keeps, removes or adds rows in one
 * transaction. isSame decides each row's default flag.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.SharedWorkGroupFilters;
import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.domain.WorkGroup;
import com.belvodex.ipb.base.dao.GenericDAOImpl;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class WorkGroupDaoImpl extends GenericDAOImpl<WorkGroup, Long> implements WorkGroupDao {

	@Override
	public List<WorkGroup> findAll() {
		return entityManager.createQuery("select g from WorkGroup g order by g.groupCode", WorkGroup.class).getResultList();
	}

	@Override
	public WorkGroup findWorkGroupByCode(String code) {
		List<WorkGroup> groups = entityManager.createQuery("select g from WorkGroup g where g.groupCode = :code", WorkGroup.class)
				.setParameter("code", code).getResultList();
		// No match gives null; duplicate codes return the first row in database order.
		return groups.isEmpty() ? null : groups.get(0);
	}

	@Override
	public List<WorkGroup> findWorkGroupsByUser(String userLoginName) {
		return entityManager.createQuery("select distinct g from WorkGroup g join g.users u where u = :login order by g.groupCode", WorkGroup.class)
				.setParameter("login", userLoginName).getResultList();
	}

	@Override
	public List<WorkFilter> findUserFilters(String userLoginName) {
		// Unordered; distinct folds a filter shared with several of the user's groups into one
		// entry.
		return entityManager.createQuery("select distinct f from SharedWorkGroupFilters s join s.workFilter f join s.workGroup g join g.users u where u = :login",
				WorkFilter.class).setParameter("login", userLoginName).getResultList();
	}

	@Override
	public List<SharedWorkGroupFilters> findSharedFilters(WorkGroup workGroup) {
		return entityManager.createQuery("select s from SharedWorkGroupFilters s where s.workGroup = :group order by s.workFilter.id",
				SharedWorkGroupFilters.class).setParameter("group", workGroup).getResultList();
	}

	/**
	 * Keeps the rows of filters still shared (updating their default flag), removes the others and adds the new ones.
	 */
	@Override
	@Transactional
	public void shareFilters(WorkGroup workGroup, List<WorkFilter> filters, WorkFilter defaultFilter) {
		// Example: rows for filters 1 and 2, wanted [2, 3], default 3: row 1 is removed, row 2 is
		// kept with default false, and a row for 3 is added with default true.
		List<SharedWorkGroupFilters> existing = findSharedFilters(workGroup);
		for (SharedWorkGroupFilters shared : existing) {
			if (filters.stream().anyMatch(f -> Objects.equals(f.getId(), shared.getWorkFilter().getId()))) {
				shared.setDefaultFilter(isSame(shared.getWorkFilter(), defaultFilter));
			} else {
				entityManager.remove(shared);
			}
		}
		for (WorkFilter filter : filters) {
			// Checks only the rows loaded before the first loop, so a new filter listed twice gets
			// two rows.
			if (existing.stream().noneMatch(s -> Objects.equals(s.getWorkFilter().getId(), filter.getId()))) {
				SharedWorkGroupFilters shared = new SharedWorkGroupFilters();
				shared.setWorkGroup(workGroup);
				shared.setWorkFilter(filter);
				shared.setDefaultFilter(isSame(filter, defaultFilter));
				entityManager.persist(shared);
			}
		}
	}

	private static boolean isSame(WorkFilter filter, WorkFilter other) {
		// A null default makes every row non-default; two objects with the same id count as the
		// same filter.
		return other != null && Objects.equals(filter.getId(), other.getId());
	}

	@Override
	public List<UserProfile> findUserProfiles(List<String> userLoginNames) {
		// Null or empty input returns before any query, so no IN clause with an empty list is
		// built.
		if (userLoginNames == null || userLoginNames.isEmpty()) {
			return Collections.emptyList();
		}
		return entityManager.createQuery("select p from UserProfile p where p.loginName in :logins order by p.loginName", UserProfile.class)
				.setParameter("logins", userLoginNames).getResultList();
	}
}
