/*
 * Looks up work user profiles for task assignment and narrows them by agency. Every search first
 * goes through criteria(), which turns a null request into an empty UserSearchInfo and then hands
 * it through each registered provider in list order. Agency checks go through isAssignable, which
 * asks WorkUserAgenciesService.findAgencyCds for the user's own agency plus the profile's further
 * agencies. A blank restriction accepts any user.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.services.QueueInfoService;
import com.belvodex.eis.work.api.AssignTaskSearchCriteriaProvider;
import com.belvodex.eis.work.dao.WorkUserProfileDao;
import com.belvodex.eis.work.dto.WorkUserProfile;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;
import com.belvodex.ipb.base.parties.dto.UserSearchInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Searches the user directory; every AssignTaskSearchCriteriaProvider plug-in may alter the
 * criteria first. A user is assignable under an agency restriction when the restriction is one of
 * the user's agencies.
 */
@Service
@Transactional(readOnly = true)
public class WorkUsersServiceImpl implements WorkUsersService {

	@Autowired
	private WorkUserProfileDao workUserProfileDao;

	@Autowired
	private WorkUserAgenciesService workUserAgenciesService;

	@Autowired
	private QueueInfoService queueInfoService;

	/**
	 * With required = false and no provider beans, the empty list stays in place, so criteria()
	 * loops zero times and returns the request unchanged.
	 */
	@Autowired(required = false)
	private List<AssignTaskSearchCriteriaProvider> criteriaProviders = Collections.emptyList();

	@Override
	public List<UserRef> findAvailableUsers(UserSearchInfo userSearchInfo) {
		return workUserProfileDao.findWorkUserProfiles(criteria(userSearchInfo)).stream().map(WorkUserProfile::asUserRef).collect(Collectors.toList());
	}

	@Override
	public List<WorkUserProfile> findAvailableUserWorkProfiles(UserSearchInfo userSearchInfo) {
		// setBackupQueue is called on the profile objects the DAO returned, and that same list is
		// what the caller gets back.
		List<WorkUserProfile> profiles = workUserProfileDao.findWorkUserProfiles(criteria(userSearchInfo));
		for (WorkUserProfile profile : profiles) {
			// Only profiles with a non-empty backup queue id cost a queue lookup; the others keep
			// whatever backup queue they already hold.
			if (StringUtils.isNotEmpty(profile.getBackupQueueId())) {
				profile.setBackupQueue(queueInfoService.getQueueInfo(profile.getBackupQueueId()));
			}
		}
		return profiles;
	}

	@Override
	public List<WorkUserProfile> findAndFilterByTasksAgency(UserSearchInfo userSearchInfo, String additionalFilterSet) {
		List<WorkUserProfile> allowed = new ArrayList<>();
		// Agency filtering runs after the backup queue lookup, so every candidate gets its lookup
		// even if it is dropped here.
		for (WorkUserProfile profile : findAvailableUserWorkProfiles(userSearchInfo)) {
			if (isAssignable(profile.getUser(), additionalFilterSet)) {
				allowed.add(profile);
			}
		}
		return allowed;
	}

	@Override
	public boolean isAssignableByAgency(UserRef assignedTo, String restriction) {
		// A blank restriction returns true before the null check, so even a null assignee passes.
		if (StringUtils.isBlank(restriction)) {
			return true;
		}
		if (assignedTo == null) {
			return false;
		}
		WorkUserProfile profile = workUserProfileDao.findWorkUserProfile(assignedTo.getLoginName());
		if (profile == null) {
			// With no stored profile, only the UserRef's single agency code is compared. For
			// example, restriction "A1" with agencyCd "A1" gives true, and further agencies are
			// not looked at.
			return restriction.equals(assignedTo.getAgencyCd());
		}
		return isAssignable(profile.getUser(), restriction);
	}

	@Override
	@Deprecated
	public List<String> findUserPrivileges(UserProfile userProfile) {
		if (userProfile == null) {
			return Collections.emptyList();
		}
		WorkUserProfile stored = workUserProfileDao.findWorkUserProfile(userProfile.getLoginName());
		// The stored profile's privileges win over the ones on the passed profile; the passed
		// profile is only used when no stored record exists.
		UserProfile user = stored == null ? userProfile : stored.getUser();
		// Sorted in natural order, so ["WRITE","ADMIN"] comes back as ["ADMIN","WRITE"].
		return user.getPrivileges().stream().sorted().collect(Collectors.toList());
	}

	private boolean isAssignable(UserProfile user, String restriction) {
		// The match is exact and case-sensitive against the sorted list of non-blank agency codes.
		// A null user yields an empty list, so it fails any non-blank restriction.
		return StringUtils.isBlank(restriction) || workUserAgenciesService.findAgencyCds(user).contains(restriction);
	}

	private UserSearchInfo criteria(UserSearchInfo userSearchInfo) {
		UserSearchInfo criteria = userSearchInfo == null ? new UserSearchInfo() : userSearchInfo;
		for (AssignTaskSearchCriteriaProvider provider : criteriaProviders) {
			// Each provider receives the previous provider's result and may return a different
			// object, so the order of providers matters.
			criteria = provider.setAssignTaskSearchCriteria(criteria);
		}
		return criteria;
	}
}
