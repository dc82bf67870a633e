/*
 * Persistence access for ProcessBusinessContextHistory entities keyed by Long, with lookups by
 * process key and entity.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.ProcessBusinessContextHistory;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.dao.GenericDAO;

import java.util.List;

@CanInvoke
@CanExtend
public interface ProcessBusinessContextHistoryDao extends GenericDAO<ProcessBusinessContextHistory, Long> {

    /**
     * The three-argument form returns every match as a list. Adding an Activiti definition id
     * narrows it to a single result.
     */
    public List<ProcessBusinessContextHistory> findBusinessContext(String processKey, String entityId, String entityType);

    public ProcessBusinessContextHistory findBusinessContext(String processKey, String entityId, String entityType, String activitiProcDefId);

}
