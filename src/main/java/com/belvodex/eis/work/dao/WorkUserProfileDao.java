/*
 * Declares lookups of WorkUserProfile DTOs, one by login name or a list matching a UserSearchInfo.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.dto.WorkUserProfile;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.parties.dto.UserSearchInfo;

import java.util.List;

@CanInvoke
public interface WorkUserProfileDao {

	public WorkUserProfile findWorkUserProfile(String userLoginName);

	public List<WorkUserProfile> findWorkUserProfiles(UserSearchInfo searchInfo);

}
