/*
 * Loads user profiles paired with the backup user and backup queue from their work settings, one
 * row of three values per match, which toProfile turns into a WorkUserProfile. Left joins keep
 * users without settings, giving nulls for the other two values.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.dto.WorkUserProfile;
import com.belvodex.ipb.base.dao.GenericDAOImpl;
import com.belvodex.ipb.base.parties.domain.UserProfile;
import com.belvodex.ipb.base.parties.dto.UserSearchInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Users of the directory with the backup user and backup queue of their work settings.
 */
@Repository
public class WorkUserProfileDaoImpl extends GenericDAOImpl<UserProfile, Long> implements WorkUserProfileDao {

	/**
	 * The where 1 = 1 lets each optional condition be appended as " and ..."; a user with several
	 * settings rows would appear once per row.
	 */
	private static final String SELECT = "select u, b, s.backupQueue from UserProfile u left join UserWorkSettings s on s.user = u left join s.backupUser b where 1 = 1";

	@Override
	public WorkUserProfile findWorkUserProfile(String userLoginName) {
		// Only the first row is used; an unknown login gives null.
		List<Object[]> rows = entityManager.createQuery(SELECT + " and u.loginName = :loginName", Object[].class)
				.setParameter("loginName", userLoginName).getResultList();
		return rows.isEmpty() ? null : toProfile(rows.get(0));
	}

	@Override
	public List<WorkUserProfile> findWorkUserProfiles(UserSearchInfo searchInfo) {
		StringBuilder jpql = new StringBuilder(SELECT);
		Map<String, Object> parameters = new HashMap<>();
		// A null searchInfo adds no condition, so every user is returned.
		if (searchInfo != null) {
			if (StringUtils.isNotBlank(searchInfo.getLoginName())) {
				jpql.append(" and u.loginName = :loginName");
				parameters.put("loginName", searchInfo.getLoginName());
			}
			if (StringUtils.isNotBlank(searchInfo.getFirstName())) {
				jpql.append(" and lower(u.firstName) like :firstName");
				// Prefix match ignoring case: "Ann" becomes "ann%", which matches "Anna" and
				// "ANNE".
				parameters.put("firstName", searchInfo.getFirstName().toLowerCase() + "%");
			}
			if (StringUtils.isNotBlank(searchInfo.getLastName())) {
				jpql.append(" and lower(u.lastName) like :lastName");
				parameters.put("lastName", searchInfo.getLastName().toLowerCase() + "%");
			}
			if (StringUtils.isNotBlank(searchInfo.getAgencyCd())) {
				jpql.append(" and u.agencyNumber = :agencyCd");
				parameters.put("agencyCd", searchInfo.getAgencyCd());
			}
			if (searchInfo.getAvailableForWork() != null) {
				jpql.append(" and u.availableForWorkInd = :available");
				parameters.put("available", searchInfo.getAvailableForWork());
			}
		}
		jpql.append(" order by u.lastName, u.firstName, u.loginName");
		TypedQuery<Object[]> query = entityManager.createQuery(jpql.toString(), Object[].class);
		// Each appended condition put its parameter in the map, so binding them all here covers
		// every name in the query text.
		parameters.forEach(query::setParameter);
		return query.getResultList().stream().map(WorkUserProfileDaoImpl::toProfile).collect(Collectors.toList());
	}

	private static WorkUserProfile toProfile(Object[] row) {
		// Positions follow SELECT: user, backup user, backup queue.
		return new WorkUserProfile((UserProfile) row[0], (UserProfile) row[1], (String) row[2]);
	}
}
