package com.belvodex.eis.work.api;

import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;

import org.springframework.stereotype.Component;

/** Resolves the agency of the process start tests' own entity type only: the agency is "AG-" + the reference. */
@Component
public class StartTestAgencyResolver implements WorkAgencyResolver {

	static final String ENTITY_TYPE = "StartTestPolicy";

	@Override
	public boolean supports(String agencyCode) {
		return ENTITY_TYPE.equals(agencyCode);
	}

	@Override
	public WorkAgencyReferenceInfo resolveAgency(String agencyCode, String referenceId) {
		return new WorkAgencyReferenceInfo(ENTITY_TYPE, referenceId, "AG-" + referenceId);
	}
}
