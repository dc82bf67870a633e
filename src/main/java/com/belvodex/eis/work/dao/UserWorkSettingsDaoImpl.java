/*
 * Finds users' work settings by login name and through inbox sharing. The single-login lookup
 * delegates to the list lookup. The user refs of incoming inboxes are built from the incoming
 * settings rows.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.UserWorkSettings;
import com.belvodex.epb.security.dto.UserHelper;
import com.belvodex.ipb.base.dao.GenericDAOImpl;
import com.belvodex.ipb.base.datatypes.UserRef;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * A user's outgoing inboxes are the users the user shares the inbox with; the incoming inboxes of
 * a user are the settings of those who share their inbox with that user.
 */
@Repository
public class UserWorkSettingsDaoImpl extends GenericDAOImpl<UserWorkSettings, Long> implements UserWorkSettingsDao {

	@Override
	public UserWorkSettings findUserWorkSettingsByUserLoginName(String userLoginName) {
		List<UserWorkSettings> found = findUserWorkSettingsByUserLoginNames(Collections.singletonList(userLoginName));
		// If several settings exist for one login, the one with the lowest id is returned; none
		// gives null.
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public List<UserWorkSettings> findUserWorkSettingsByUserLoginNames(List<String> userLoginNames) {
		// Null or empty input returns an empty list without querying.
		if (userLoginNames == null || userLoginNames.isEmpty()) {
			return Collections.emptyList();
		}
		return entityManager.createQuery("select s from UserWorkSettings s where s.user.loginName in :logins order by s.id", UserWorkSettings.class)
				.setParameter("logins", userLoginNames).getResultList();
	}

	@Override
	public List<UserWorkSettings> findIncomingInboxes(String userLoginName) {
		// distinct keeps one settings row even if the join matches the login more than once. No
		// order is given, so the order of the results is not fixed.
		return entityManager.createQuery("select distinct s from UserWorkSettings s join s.outgoingInboxes u where u.loginName = :login",
				UserWorkSettings.class).setParameter("login", userLoginName).getResultList();
	}

	@Override
	public List<UserRef> findIncomingInboxesUsers(String userLoginName) {
		return findIncomingInboxes(userLoginName).stream().map(settings -> UserHelper.asRef(settings.getUser())).collect(Collectors.toList());
	}
}
