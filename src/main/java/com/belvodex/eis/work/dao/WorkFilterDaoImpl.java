/*
 * Answers the JPQL queries behind a user's work filter lists: filters the user owns, public
 * filters, and filters shared with any work group whose users include the login. The shared case
 * is one subquery string reused by three methods. Lists are ordered by filter name and then id, so
 * filters with equal names still come back in a fixed order. Removal deletes the sharing rows
 * before the filter, within one transaction.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.api.WorkFilterType;
import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class WorkFilterDaoImpl extends GenericDAOImpl<WorkFilter, Long> implements WorkFilterDao {

	/** Ids of the filters shared with a work group that the user :login belongs to. */
	private static final String SHARED_WITH_USER = "select s.workFilter.id from SharedWorkGroupFilters s join s.workGroup g join g.users u where u = :login";

	@Override
	public List<WorkFilter> findFilters(String userLoginName) {
		// Selecting filters rather than join rows means a filter meeting several conditions, such
		// as a public filter the user also owns, appears once.
		return entityManager.createQuery("select f from WorkFilter f where f.owner = :login or f.type = :publicType or f.id in (" + SHARED_WITH_USER
				+ ") order by f.filterName, f.id", WorkFilter.class)
				.setParameter("login", userLoginName).setParameter("publicType", WorkFilterType.PUBLIC).getResultList();
	}

	@Override
	public WorkFilter findOwnerFilterByName(String ownerLoginName, String filterName) {
		// Reading a list lets no match return null instead of throwing; with several matches the
		// first in database order wins, as the query is unordered.
		List<WorkFilter> filters = entityManager.createQuery("select f from WorkFilter f where f.owner = :owner and f.filterName = :name", WorkFilter.class)
				.setParameter("owner", ownerLoginName).setParameter("name", filterName).getResultList();
		return filters.isEmpty() ? null : filters.get(0);
	}

	@Override
	public List<WorkFilter> findOwnerFilters(String ownerLoginName) {
		return entityManager.createQuery("select f from WorkFilter f where f.owner = :owner order by f.filterName, f.id", WorkFilter.class)
				.setParameter("owner", ownerLoginName).getResultList();
	}

	@Override
	public List<WorkFilter> findUserSharedFilters(String userLoginName) {
		// The owner test is null-or-different because in SQL a plain <> is not true for a null
		// owner, which would drop ownerless shared filters.
		return entityManager.createQuery("select f from WorkFilter f where (f.owner is null or f.owner <> :login) and f.id in (" + SHARED_WITH_USER
				+ ") order by f.filterName, f.id", WorkFilter.class)
				.setParameter("login", userLoginName).getResultList();
	}

	@Override
	public List<WorkFilter> findPrivateSharedFilters(String userLoginName) {
		return entityManager.createQuery("select f from WorkFilter f where (f.owner is null or f.owner <> :login) and f.type = :privateType and f.id in ("
				+ SHARED_WITH_USER + ") order by f.filterName, f.id", WorkFilter.class)
				.setParameter("login", userLoginName).setParameter("privateType", WorkFilterType.PRIVATE).getResultList();
	}

	@Override
	public List<WorkFilter> findPublicSharedFilters(String userLoginName) {
		// No sharing subquery here: every public filter the login does not own is returned.
		return entityManager.createQuery("select f from WorkFilter f where (f.owner is null or f.owner <> :login) and f.type = :publicType order by f.filterName, f.id",
				WorkFilter.class)
				.setParameter("login", userLoginName).setParameter("publicType", WorkFilterType.PUBLIC).getResultList();
	}

	@Override
	public List<WorkFilter> findFiltersLike(String filterName) {
		// The name is wrapped in %, so it matches anywhere in filterName, and any % or _ inside it
		// acts as a wildcard.
		return entityManager.createQuery("select f from WorkFilter f where f.filterName like :name order by f.filterName, f.id", WorkFilter.class)
				.setParameter("name", "%" + filterName + "%").getResultList();
	}

	/**
	 * Unshares the filter from every work group first, then removes it with its criteria.
	 */
	@Override
	@Transactional
	public void remove(WorkFilter entity) {
		// A bulk delete, so SharedWorkGroupFilters objects already loaded are not updated; it runs
		// first so no sharing row points at the filter when the filter goes.
		entityManager.createQuery("delete from SharedWorkGroupFilters s where s.workFilter.id = :id").setParameter("id", entity.getId()).executeUpdate();
		super.remove(entity);
	}
}
