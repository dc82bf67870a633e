/*
 * Service-provider hook that receives a user search criteria object and returns the criteria to
 * use in its place.
 */
package com.belvodex.eis.work.api;

import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.annotations.SPI;
import com.belvodex.ipb.base.parties.dto.UserSearchInfo;

@SPI
@CanInvoke
public interface AssignTaskSearchCriteriaProvider {
    UserSearchInfo setAssignTaskSearchCriteria(UserSearchInfo userInfo);

}
