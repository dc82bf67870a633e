/*
 * Declares creation and lookup of process business contexts, by internal id or by Activiti process
 * instance id, and recording when an Activiti process instance ends.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
@CanExtend
public interface ProcessBusinessContextService {

    ProcessBusinessContext create(final ProcessBusinessContext processBusinessContext);

    ProcessBusinessContext findById(Long processBusinessContextId);

    void recordActProcessInstanceEnd(final String processInstanceId);

	/**
	 * Overload of create that starts from a ProcessCreateInfo instead of a ready entity.
	 */
	ProcessBusinessContext create(ProcessCreateInfo processCreateInfo);

	ProcessBusinessContext findByActivitiProcessInstanceId(String activitiProcInstanceId);
}
