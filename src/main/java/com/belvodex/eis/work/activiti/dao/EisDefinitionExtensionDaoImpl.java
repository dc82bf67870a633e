/*
 * Data access for EisDefinitionExtension rows. On top of the generic DAO it counts rows through
 * the engine's repository and returns an extension's composite form rules.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.EisDefinitionExtension;
import com.belvodex.eis.work.activiti.domain.FormCompositeRule;
import com.belvodex.ipb.base.dao.GenericDAOImpl;
import com.google.common.collect.Lists;

import java.util.List;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.ProcessDefinition;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class EisDefinitionExtensionDaoImpl extends GenericDAOImpl<EisDefinitionExtension, Long> implements EisDefinitionExtensionDao {

    @Autowired
    private RepositoryService repositoryService;

    /**
     * Counts the extension rows (process and tasks) stored with the deployment and key of the
     * given engine definition; 0 for an unknown definition.
     */
    @Override
    public Long countProcessExtensionDefinitions(String actProcessDefinitionId) {
        // The engine definition supplies the deployment id and key. Extension rows are matched on
        // those two values, not on the definition id itself.
        ProcessDefinition definition = repositoryService.createProcessDefinitionQuery().processDefinitionId(actProcessDefinitionId)
                .singleResult();
        if (definition == null) {
            return 0L;
        }
        return entityManager
                .createQuery("select count(e) from EisDefinitionExtension e where e.deploymentId = :deploymentId"
                        + " and e.actProcessModelId = :key", Long.class)
                .setParameter("deploymentId", definition.getDeploymentId()).setParameter("key", definition.getKey())
                .getSingleResult();
    }

    @Override
    public List<FormCompositeRule> findFormCompositeRules(Long defExtensionId) {
        // A null id, an unknown extension or a null rule collection each yield a new empty list.
        // Otherwise the rules are copied into a new list, so changing the result leaves the
        // entity's collection as it is.
        EisDefinitionExtension extension = defExtensionId == null ? null : findById(defExtensionId);
        if (extension == null || extension.getCompositeRules() == null) {
            return Lists.newArrayList();
        }
        return Lists.newArrayList(extension.getCompositeRules());
    }
}
