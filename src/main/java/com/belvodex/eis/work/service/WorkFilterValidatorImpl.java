/*
 * Collects every failed rule in one ResultStatus instead of stopping at the first, so a caller
 * sees all problems together. The uniqueness check compares ids, so an update that keeps its own
 * name passes.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dao.WorkFilterDao;
import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.query.dto.WorkFilterDto;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The validation that WorkFilterService applies before it saves or updates a filter: a stored filter
 * for the dto's id, a name, and no other filter of the owner with that name.
 */
@Component
@SuppressWarnings("deprecation")
public class WorkFilterValidatorImpl implements WorkFilterValidator {

	@Autowired
	private WorkFilterDao workFilterDao;

	@Override
	public ResultStatus validate(WorkFilterDto workFilterDto) {
		ResultStatus status = new ResultStatus();
		// Only an id that is set is checked; a new filter has none.
		if (workFilterDto.getId() != null && workFilterDao.findById(workFilterDto.getId()) == null) {
			status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.FILTER_NOT_FOUND_MSG, String.valueOf(workFilterDto.getId())));
		}
		if (StringUtils.isBlank(workFilterDto.getFilterName())) {
			status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.FILTER_NAME_MANDATORY_MSG));
		} else {
			WorkFilter sameName = workFilterDao.findOwnerFilterByName(workFilterDto.getOwner(), workFilterDto.getFilterName());
			// Example: renaming filter 7 to a name held by filter 9 fails. Filter 7 keeping its
			// own name finds itself and passes. A new filter, with id null, fails on any other
			// filter of that owner with the same name.
			if (sameName != null && !Objects.equals(sameName.getId(), workFilterDto.getId())) {
				status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.FILTER_NAME_OWNER_UNIQUE_CONSTRAINT_MSG,
						workFilterDto.getFilterName(), workFilterDto.getOwner()));
			}
		}
		return status;
	}
}
