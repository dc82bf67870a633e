/*
 * Interface for checking a WorkGroupDto, with a flag for uniqueness, and for checking a group by
 * name. Both methods take a ResultStatus and return one.
 */
package com.belvodex.eis.work.validation;

import com.belvodex.eis.work.dto.WorkGroupDto;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.ResultStatus;

@Internal
public interface WorkGroupValidationService {

    ResultStatus validateWorkGroupDto(WorkGroupDto workGroupDto, boolean checkUniqueness, ResultStatus resultStatus);

    ResultStatus validateGroupPresence(String groupName, ResultStatus resultStatus);

}
