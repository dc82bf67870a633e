package com.belvodex.eis.work.query;

import com.belvodex.eis.work.dto.ProcessInstanceInfo;
import com.belvodex.eis.work.dto.ProcessStatus;
import com.belvodex.eis.work.query.dto.ProcessContextQueryFilter;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public interface ProcessContextQuery extends WorkQuery<ProcessContextQuery, ProcessContextQueryFilter, ProcessInstanceInfo> {

    /**
     * Only selects a process instance by the given business key.
     */
    ProcessContextQuery businessKey(String businessKey);

    /**
     * Only selects a process instance by the given process instance id.
     */
    ProcessContextQuery processInstanceId(String processInstanceId);

    /**
     * Narrows to processes linked to entities of this type.
     */
    ProcessContextQuery entityType(String entityType);

    /**
     * Narrows to processes linked to this entity reference number.
     */
    ProcessContextQuery entityRefNo(String entityRefNo);

    /**
     * Narrows by process status.
     */
    ProcessContextQuery status(ProcessStatus status);
    
}
