/* Stand-in for the platform type com.belvodex.epb.security.dto.UserHelper: turns a user profile into a UserRef. */
package com.belvodex.epb.security.dto;

import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;

public final class UserHelper {

	private UserHelper() {
	}

	public static UserRef asRef(UserProfile user) {
		return user == null ? null : UserRef.builder()
				.setAvailableForWork(user.isAvailableForWorkInd())
				.setDomain(user.getDomain())
				.setFirstName(user.getFirstName())
				.setLastName(user.getLastName())
				.setLocationCd(user.getLocationCd())
				.setLoginName(user.getLoginName())
				.setAgencyCd(user.getAgencyNumber())
				.setUserId(user.getId())
				.build();
	}
}
