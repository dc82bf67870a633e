/*
 * Finds ProcessBusinessContextHistory rows for a business entity and a process key: either all of
 * them, or the newest one for a given engine definition id.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.ProcessBusinessContextHistory;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ProcessBusinessContextHistoryDaoImpl extends GenericDAOImpl<ProcessBusinessContextHistory, Long>
        implements ProcessBusinessContextHistoryDao {

    /**
     * Shared filter on entity id and type, plus a definition id that starts with the process key
     * and a colon, so it covers every version of the key.
     */
    private static final String BY_KEY_AND_ENTITY = "from ProcessBusinessContextHistory h where h.entityRefNo = :refNo "
            + "and h.entityType = :type and h.actProcessDefinitionId like concat(:key, ':%')";

    @Override
    public List<ProcessBusinessContextHistory> findBusinessContext(String processKey, String entityId, String entityType) {
        return entityManager.createQuery(BY_KEY_AND_ENTITY + " order by h.id", ProcessBusinessContextHistory.class)
                .setParameter("refNo", entityId).setParameter("type", entityType).setParameter("key", processKey).getResultList();
    }

    @Override
    public ProcessBusinessContextHistory findBusinessContext(String processKey, String entityId, String entityType, String activitiProcDefId) {
        // Ordering by id descending and taking the first row gives the newest entry for that
        // definition, or null when there is none.
        List<ProcessBusinessContextHistory> found = entityManager
                .createQuery(BY_KEY_AND_ENTITY + " and h.actProcessDefinitionId = :defId order by h.id desc", ProcessBusinessContextHistory.class)
                .setParameter("refNo", entityId).setParameter("type", entityType).setParameter("key", processKey)
                .setParameter("defId", activitiProcDefId).getResultList();
        return found.isEmpty() ? null : found.get(0);
    }
}
