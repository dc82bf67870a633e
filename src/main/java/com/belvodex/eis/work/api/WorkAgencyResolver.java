package com.belvodex.eis.work.api;

import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

/**
 * Resolves work-agency for the particular entity that is referenced by variable <tt>bpmReferencedEntityId</tt> during
 * the process creation.<br/>
 */
@CanInvoke
@CanExtend
public interface WorkAgencyResolver {

    /**
     * Defines whether resolver supports given agencyCode.
     * 
     * @param agencyCode
     * @return true if this resolver supports given agencyCode
     */
    public boolean supports(String agencyCode);

    /**
     * Finds agency by reference id.
     * 
     * @param agencyCode
     * @param referenceId
     * @return found {@link WorkAgencyReferenceInfo}
     */
    public WorkAgencyReferenceInfo resolveAgency(String agencyCode, String referenceId);
}
