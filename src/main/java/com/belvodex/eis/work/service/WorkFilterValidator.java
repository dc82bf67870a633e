package com.belvodex.eis.work.service;

import com.belvodex.eis.work.query.dto.WorkFilterDto;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.ResultStatus;

/**
 * Validator for the WorkFilterDto.
 *
 * @deprecated No usages anymore
 */
@Deprecated
@CanInvoke
public interface WorkFilterValidator {

	/**
	 * Returns a ResultStatus holding any errors found in the filter.
	 */
	ResultStatus validate(WorkFilterDto workFilterDto);
}
