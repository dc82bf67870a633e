package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.ipb.base.annotations.Internal;

import org.springframework.security.access.annotation.Secured;

/**
 * A Facade that handles all updates related to Work Agency.
 */
@Internal
public interface WorkAgencyChangeFacade {

	/**
	 * Transfers tasks from sourceAgency to targetAgency. Updates agencyCode on all tasks against with sourceValues to targetValues.
	 * 
	 * @see WorkAgencyChangeValidationService#validateWorkAgencyDto(WorkAgencyReferenceInfo)
	 * @param checkAssignedTasks
	 *            a flag, that indicates whether service should ignore assigned tasks (tasks that have assignee).
	 * @return number of tasks on which update is performed.
	 */
	@Secured("MyWork Change Task Agency")
	int updateWorkAgency(WorkAgencyReferenceInfo sourceAgency, WorkAgencyReferenceInfo targetAgency, boolean checkAssignedTasks);
}
