package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.ResultStatus;

/**
 * A service that encapsulates validation logic for WorkAgencyReferenceInfo entity.
 */
@Internal
public interface WorkAgencyChangeValidationService {

	/**
	 * Validates the object against business rules.
	 * 
	 * @return validation result status
	 */
	ResultStatus validateWorkAgencyDto(WorkAgencyReferenceInfo dto);
}
