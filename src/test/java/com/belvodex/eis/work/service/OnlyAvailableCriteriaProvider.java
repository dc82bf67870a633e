package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.AssignTaskSearchCriteriaProvider;
import com.belvodex.ipb.base.parties.dto.UserSearchInfo;

import org.springframework.stereotype.Component;

/**
 * Test plug-in: a search by the first name {@link #FIRST_NAME} is narrowed to available users.
 */
@Component
public class OnlyAvailableCriteriaProvider implements AssignTaskSearchCriteriaProvider {

	static final String FIRST_NAME = "OnlyAvailableProbe";

	@Override
	public UserSearchInfo setAssignTaskSearchCriteria(UserSearchInfo userInfo) {
		if (FIRST_NAME.equals(userInfo.getFirstName())) {
			userInfo.setAvailableForWork(Boolean.TRUE);
		}
		return userInfo;
	}
}
