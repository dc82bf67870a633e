/*
 * Reads and rewrites ProcessBusinessContext rows, which tie an engine process instance to a
 * business entity and an agency. Lookups go by entity reference, process instance, process key or
 * definition id. The two reindex methods move contexts in bulk with JPQL updates that bypass the
 * persistence context, which is why each one flushes before its update and clears after it.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.domain.WorkAgencyReference;
import com.belvodex.ipb.base.dao.GenericDAOImpl;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class ProcessBusinessContextDaoImpl extends GenericDAOImpl<ProcessBusinessContext, Long> implements ProcessBusinessContextDao {

    @Override
    @Transactional
    public int reindexToEntity(EntityRef oldId, EntityRef newId) {
        // Pending changes are flushed first so the bulk update runs against current rows.
        entityManager.flush();
        int count = entityManager
                .createQuery("update ProcessBusinessContext c set c.entityType = :newType, c.entityRefNo = :newRefNo "
                        + "where c.entityType = :oldType and c.entityRefNo = :oldRefNo")
                .setParameter("newType", newId.getEntityType()).setParameter("newRefNo", newId.getEntityRefNo())
                .setParameter("oldType", oldId.getEntityType()).setParameter("oldRefNo", oldId.getEntityRefNo()).executeUpdate();
        // A history row is moved only where a live context shares its id, so the history of
        // contexts already removed keeps the old reference. This update's count is not included in
        // the result.
        entityManager.createQuery("update ProcessBusinessContextHistory c set c.entityType = :newType, c.entityRefNo = :newRefNo "
                + "where c.entityType = :oldType and c.entityRefNo = :oldRefNo and c.id in (select r.id from ProcessBusinessContext r)")
                .setParameter("newType", newId.getEntityType()).setParameter("newRefNo", newId.getEntityRefNo())
                .setParameter("oldType", oldId.getEntityType()).setParameter("oldRefNo", oldId.getEntityRefNo()).executeUpdate();
        // Clearing detaches every managed entity, since loaded copies still hold the old values;
        // callers must reload anything they keep.
        entityManager.clear();
        return count;
    }

    @Override
    public List<ProcessBusinessContext> findByEntityRef(EntityRef ref) {
        return entityManager
                .createQuery("from ProcessBusinessContext c where c.entityType = :type and c.entityRefNo = :refNo order by c.id",
                        ProcessBusinessContext.class)
                .setParameter("type", ref.getEntityType()).setParameter("refNo", ref.getEntityRefNo()).getResultList();
    }

    @Override
    public ProcessBusinessContext findByProcessInstanceId(String processInstanceId) {
        List<ProcessBusinessContext> found = entityManager
                .createQuery("from ProcessBusinessContext c where c.actProcessInstanceId = :id", ProcessBusinessContext.class)
                .setParameter("id", processInstanceId).getResultList();
        // Without an ORDER BY, the first of several rows is whichever the database returns first;
        // no row gives null.
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public List<ProcessBusinessContext> findByEntityAndProcessKey(EntityRef entityRef, String processKey) {
        // Engine definition ids take the form key:version:id, so the prefix key + ':' matches
        // contexts of every deployed version of the process.
        return entityManager
                .createQuery("from ProcessBusinessContext c where c.entityType = :type and c.entityRefNo = :refNo "
                        + "and c.actProcessDefinitionId like concat(:key, ':%') order by c.id", ProcessBusinessContext.class)
                .setParameter("type", entityRef.getEntityType()).setParameter("refNo", entityRef.getEntityRefNo())
                .setParameter("key", processKey).getResultList();
    }

    @Override
    @Transactional
    public void deleteByActProcessInstanceId(String actProcessInstanceId) {
        // Only the one context found by the instance lookup is removed; an unknown instance
        // changes nothing.
        ProcessBusinessContext context = findByProcessInstanceId(actProcessInstanceId);
        if (context != null) {
            entityManager.remove(context);
        }
    }

    @Override
    public List<ProcessBusinessContext> findByActProcDefId(String actProcDefId) {
        return entityManager
                .createQuery("from ProcessBusinessContext c where c.actProcessDefinitionId = :id order by c.id", ProcessBusinessContext.class)
                .setParameter("id", actProcDefId).getResultList();
    }

    @Override
    @Transactional
    public int reindexToAgency(WorkAgencyReference oldAgencyRef, WorkAgencyReference newAgencyRef) {
        // A new agency reference is persisted first so that it has an id the bulk update can
        // store.
        if (newAgencyRef.getId() == null) {
            entityManager.persist(newAgencyRef);
        }
        entityManager.flush();
        // Both the reference and its agency code are written, which keeps agencyCd in step with
        // the new reference.
        int count = entityManager
                .createQuery("update ProcessBusinessContext c set c.workAgencyReference = :newRef, c.agencyCd = :newCode "
                        + "where c.workAgencyReference = :oldRef")
                .setParameter("newRef", newAgencyRef).setParameter("newCode", newAgencyRef.getAgencyCode())
                .setParameter("oldRef", oldAgencyRef).executeUpdate();
        entityManager.clear();
        return count;
    }
}
