package com.belvodex.eis.work.api;

import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.ipb.base.annotations.CanExtend;

/**
 * General work agency transfer interface.
 */
@CanExtend
public interface WorkAgencyTransferService {

    /**
     * Update work agency references for the equal reference id.
     * 
     * @param sourceWorkAgency
     * @param targetWorkAgency
     * @return amount of changed references
     */
    int updateWorkAgency(WorkAgencyReferenceInfo sourceWorkAgency, WorkAgencyReferenceInfo targetWorkAgency);
}
