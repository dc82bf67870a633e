package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.WorkAgencyResolver;
import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/** Resolves the agency of the agency change tests' own two entity types only: a reference "agency/number" belongs to that agency. */
@Component
public class AgencyMoveTestResolver implements WorkAgencyResolver {

	static final String ENTITY_TYPE = "AgencyMoveTestPolicy";
	static final String OTHER_ENTITY_TYPE = "AgencyMoveTestClaim";

	@Override
	public boolean supports(String agencyCode) {
		return ENTITY_TYPE.equals(agencyCode) || OTHER_ENTITY_TYPE.equals(agencyCode);
	}

	@Override
	public WorkAgencyReferenceInfo resolveAgency(String agencyCode, String referenceId) {
		return new WorkAgencyReferenceInfo(agencyCode, referenceId, StringUtils.substringBefore(referenceId, "/"));
	}
}
