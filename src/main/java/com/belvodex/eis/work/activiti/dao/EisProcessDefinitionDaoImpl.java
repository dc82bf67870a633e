/*
 * Queries EisProcessDefinition rows by engine definition id, by process type, or by an optional
 * mix of process type and entity type, on top of the generic DAO.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.EisProcessDefinition;
import com.belvodex.eis.work.dto.ProcessDefinitionSearchCriteria;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import java.util.List;

import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class EisProcessDefinitionDaoImpl extends GenericDAOImpl<EisProcessDefinition, Long> implements EisProcessDefinitionDao {

    @Override
    public EisProcessDefinition findEisProcDefByProcDefId(String actProcDefId) {
        // Several rows may share one engine id. Ordering by id descending and keeping one row
        // returns the newest, or null when none match.
        List<EisProcessDefinition> found = entityManager
                .createQuery("select d from EisProcessDefinition d where d.actProcessDefinitionId = :actProcDefId order by d.id desc",
                        EisProcessDefinition.class)
                .setParameter("actProcDefId", actProcDefId).setMaxResults(1).getResultList();
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public List<EisProcessDefinition> findEisProcDefOfType(ProcessType type) {
        return entityManager.createQuery("select d from EisProcessDefinition d where d.processType = :type order by d.id",
                EisProcessDefinition.class).setParameter("type", type).getResultList();
    }

    @Override
    public List<EisProcessDefinition> findEisProcDef(ProcessDefinitionSearchCriteria criteria) {
        // The always-true 1 = 1 lets each optional filter be appended with " and " without
        // tracking whether it is the first condition.
        StringBuilder jpql = new StringBuilder("select d from EisProcessDefinition d where 1 = 1");
        if (criteria.getProcessType() != null) {
            jpql.append(" and d.processType = :type");
        }
        // A null or empty entity type adds no filter. With neither criterion set, every definition
        // is returned, ordered by id.
        if (StringUtils.isNotEmpty(criteria.getEntityType())) {
            jpql.append(" and d.entityType = :entityType");
        }
        jpql.append(" order by d.id");
        TypedQuery<EisProcessDefinition> query = entityManager.createQuery(jpql.toString(), EisProcessDefinition.class);
        // Parameters are bound under the same tests that appended their clauses, because JPA
        // rejects binding a name the query does not contain.
        if (criteria.getProcessType() != null) {
            query.setParameter("type", criteria.getProcessType());
        }
        if (StringUtils.isNotEmpty(criteria.getEntityType())) {
            query.setParameter("entityType", criteria.getEntityType());
        }
        return query.getResultList();
    }
}
