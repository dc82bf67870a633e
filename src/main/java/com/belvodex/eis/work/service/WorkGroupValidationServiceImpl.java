/*
 * Adds messages to the caller's ResultStatus and throws nothing, leaving the decision to the
 * caller. For an update, it checks here that the group exists. The dto rules are then passed to
 * the validation service of the same simple name in the validation package, so messages from both
 * checks build up in one status.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dao.WorkGroupDao;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.dto.WorkGroupDto;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The checks before a work group is created (its data, with a code not yet taken) or updated (the group
 * exists, and its data).
 */
@Service("workGroupValidationService")
public class WorkGroupValidationServiceImpl implements WorkGroupValidationService {

	@Autowired
	private WorkGroupDao workGroupDao;

	@Autowired
	private com.belvodex.eis.work.validation.WorkGroupValidationService workGroupDtoValidationService;

	@Override
	public void validateWorkGroupDto(WorkGroupDto groupDto, boolean toCreate, ResultStatus status) {
		// A blank code skips the lookup here, and only the delegated dto rules see it.
		if (!toCreate && StringUtils.isNotBlank(groupDto.getGroupCode())) {
			validateGroupPresence(groupDto.getGroupCode(), status);
		}
		workGroupDtoValidationService.validateWorkGroupDto(groupDto, toCreate, status);
	}

	@Override
	public void validateGroupPresence(String groupCode, ResultStatus status) {
		if (workGroupDao.findWorkGroupByCode(groupCode) == null) {
			status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.GROUP_NOT_EXIST_MSG, groupCode));
		}
	}
}
