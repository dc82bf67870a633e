/*
 * Holds optional criteria for selecting process instances, with a flag that the business-key,
 * instance-id, entity-type and entity-ref setters raise. setStatus does not raise it, so a status
 * alone leaves isEmpty true. Three checks read the status string to tell which process states the
 * filter admits. With no status, active processes qualify but completed ones do not.
 */
package com.belvodex.eis.work.query.dto;

import com.belvodex.eis.work.dto.ProcessStatus;
import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.eis.work.query.QueryFilter;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public class ProcessContextQueryFilter implements QueryFilter {

    private boolean filterCriteriaSet = false;

    private String businessKey;
    private String processInstanceId;
    private String entityType;
    private String entityRefNo;
    private String status;
    
    @Override
    public boolean isEmpty() {
        return !filterCriteriaSet;
    }

    @Override
    public boolean isFilterCriteriaSet() {
        return filterCriteriaSet;
    }

    /**
     * Returns false only when this filter has a status, that status differs from the argument, and
     * the argument is not TaskStatus.ALL's name. For example, own status COMPLETED with argument
     * ACTIVE gives false, and a null own status gives true.
     */
    public boolean isApplicableForActiveProcesses(String status) {
        if (this.status != null && !this.status.equals(status) && !TaskStatus.ALL.name().equals(status)) {
            return false;
        }
        return true;
    }

    public boolean isApplicableForActiveProcesses() {
        if (status != null && !ProcessStatus.ACTIVE.name().equals(status) && !status.equals(ProcessStatus.ALL.name())) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the active check, a null status gives false here; only COMPLETED or ALL admit
     * completed processes.
     */
    public boolean isApplicableForCompletedProcesses() {
        if (status == null || (!ProcessStatus.COMPLETED.name().equals(status) && !status.equals(ProcessStatus.ALL.name()))) {
            return false;
        }
        return true;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
        this.filterCriteriaSet = true;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
        this.filterCriteriaSet = true;
    }

    /**
     * Writes the flag directly, so it can mark the filter set or empty whatever the fields hold.
     */
    public void setFilterCriteriaSet(boolean filterCriteriaSet) {
        this.filterCriteriaSet = filterCriteriaSet;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
        this.filterCriteriaSet = true;
    }

    public String getEntityRefNo() {
        return entityRefNo;
    }

    public void setEntityRefNo(String entityRefNo) {
        this.entityRefNo = entityRefNo;
        this.filterCriteriaSet = true;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
