/*
 * Declares conversion of a ProcessCreateInfo into a business context entity and into a history
 * entity; the history mapping also needs a business context, which the first method can supply.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContextHistory;
import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.ipb.base.annotations.Internal;

@Internal
public interface ProcessBusinessContextMapper {

	ProcessBusinessContext mapToBusinessContextEntity(ProcessCreateInfo processCreateInfo);
	
	ProcessBusinessContextHistory mapToBusinessContextHistoryEntity(ProcessCreateInfo processCreateInfo,
			ProcessBusinessContext processBusinessContext);
}
