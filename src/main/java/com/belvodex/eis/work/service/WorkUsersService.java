package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.WorkUserProfile;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;
import com.belvodex.ipb.base.parties.dto.UserSearchInfo;

import java.util.List;

/**
 * findAvailableUsers and findAvailableUserWorkProfiles apply only the search criteria.
 * findAndFilterByTasksAgency also keeps only profiles allowed for the given work agency code.
 * isAssignableByAgency checks a single user against an agency restriction, and findUserPrivileges
 * is deprecated.
 */
@CanInvoke
public interface WorkUsersService {
	/**
	 * <b>Note</b>: use {@link #findAndFilterByTasksAgency(UserSearchInfo, String)} method for taking only allowed users
	 * filtered by values
	 *
	 * @return The list with users that can be used.
	 * @param userSearchInfo user search criteria to filter users
	 */
	List<UserRef> findAvailableUsers(UserSearchInfo userSearchInfo);

	/**
	 * The method will return an extended user identifier structure with additional work information.
	 *
	 * @see #findAvailableUsers(UserSearchInfo) for additional information.
	 *
	 * @return The list with user work profiles that can be used.
	 * @param userSearchInfo user search criteria to filter users
	 */
	List<WorkUserProfile> findAvailableUserWorkProfiles(final UserSearchInfo userSearchInfo);

	/**
	 * Filters the list of profiles by the tasks agency.
	 *
	 * @param userSearchInfo object that contains search criteria.
	 * @param additionalFilterSet tasks agency (work agency) code that is used to filter find results.
	 * @return The list with user work profiles that can be used.
	 *
	 * @see WorkUserProfile
	 */
	List<WorkUserProfile> findAndFilterByTasksAgency(UserSearchInfo userSearchInfo, String additionalFilterSet);

	/**
	 * Decides if the task can be assigned to the user according to the given agency restriction.
	 *
	 * @param assignedTo {@code UserRef} that can be assigned.
	 * @param restriction agency restriction.
	 * @return true if work may be assigned.
	 */
	boolean isAssignableByAgency(UserRef assignedTo, String restriction);

	/**
	 * Returns privileges of all roles of {@code userProfile}.
	 *
	 * @param userProfile profile of user
	 * @return privileges of all roles of {@code userProfile}.
	 */
	@Deprecated
	List<String> findUserPrivileges(UserProfile userProfile);
}
