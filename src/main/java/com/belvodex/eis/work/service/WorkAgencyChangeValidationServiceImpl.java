package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dao.WorkAgencyReferenceDao;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A work agency is valid with an entity type and an agency code; its entity type is applicable when work
 * is already kept under an agency of that type (a stored work agency reference of that type).
 */
@Service
public class WorkAgencyChangeValidationServiceImpl implements WorkAgencyChangeValidationService {

	/** The tenant of the work agency references that the process start stores. */
	static final String TENANT_ID = "";

	@Autowired
	private WorkAgencyReferenceDao workAgencyReferenceDao;

	@Override
	public ResultStatus validateWorkAgencyDto(WorkAgencyReferenceInfo dto) {
		ResultStatus status = new ResultStatus();
		if (dto == null || StringUtils.isBlank(dto.getAgencyCode()) || StringUtils.isBlank(dto.getEntityType())) {
			status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.WORK_AGENCY_NOT_VALID, String.valueOf(dto)));
		} else if (workAgencyReferenceDao.findAll().stream()
				.noneMatch(ref -> dto.getEntityType().equals(ref.getAgencyType()) && Objects.equals(TENANT_ID, ref.getTenantId()))) {
			status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.ENTITY_WORK_AGENCY_CODE_NOT_APPLICABLE,
					dto.getEntityType(), dto.getAgencyCode()));
		}
		return status;
	}
}
