/*
 * Declares a DAO for WorkAgencyReference records keyed by Long, finding one by agency code, agency
 * type and tenant, and updating agencies with an int result.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.WorkAgencyReference;
import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.dao.GenericDAO;

@Internal
public interface WorkAgencyReferenceDao extends GenericDAO<WorkAgencyReference, Long> {

    public WorkAgencyReference findWorkAgency(String agencyCode, String agencyType, String tenantId);

    /**
     * Deprecated single-argument form; the overload below takes the old and the new agency info
     * separately.
     */
    @Deprecated
    public int updateAgency(WorkAgencyReferenceInfo agencyInfo);
    
    public int updateAgency(WorkAgencyReferenceInfo agencyInfoOld, WorkAgencyReferenceInfo agencyInfoNew);
}
