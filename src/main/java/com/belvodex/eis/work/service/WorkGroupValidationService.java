/*
 * Declares work group checks that report into a caller-supplied ResultStatus instead of returning
 * one.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.WorkGroupDto;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.ResultStatus;

/**
 * Validation service for WorkGroups
 */
@Internal
public interface WorkGroupValidationService {

	/**
	 * The toCreate flag tells the check whether the DTO is being created.
	 */
	void validateWorkGroupDto(WorkGroupDto groupDto, boolean toCreate, ResultStatus status);

	void validateGroupPresence(String groupCode, ResultStatus status);

}
