/*
 * Persistence access for ProcessBusinessContext entities keyed by Long. It finds contexts by
 * entity reference, process instance, entity plus process key, or Activiti definition id. It
 * deletes by Activiti process instance id and re-points contexts from one entity or agency
 * reference to another.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.domain.WorkAgencyReference;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.dao.GenericDAO;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.util.List;

@CanInvoke
@CanExtend
public interface ProcessBusinessContextDao extends GenericDAO<ProcessBusinessContext, Long> {

    /**
     * Moves contexts from oldId to newId; reindexToAgency does the same for agency references.
     */
    public int reindexToEntity(EntityRef oldId, EntityRef newId);

    public List<ProcessBusinessContext> findByEntityRef(EntityRef ref);

    public ProcessBusinessContext findByProcessInstanceId(String processInstanceId);

    public List<ProcessBusinessContext> findByEntityAndProcessKey(EntityRef entityRef, String processKey);

    public void deleteByActProcessInstanceId(String actProcessInstanceId);

    public List<ProcessBusinessContext> findByActProcDefId(String actProcDefId);

    public int reindexToAgency(WorkAgencyReference oldAgencyRef, WorkAgencyReference newAgencyRef);
}
