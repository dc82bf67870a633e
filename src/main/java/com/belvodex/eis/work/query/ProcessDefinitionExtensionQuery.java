/*
 * Declares lookups that return definition extension DTOs by deployment, element name, process
 * model id or definition id, and counts of manual tasks or deployments keyed by entity type, task
 * name or process model id.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.work.query.dto.DefinitionExtensionDto;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Each method here has a same-named statement in ProcessDefinitionExtensionQueryMapper that holds
 * the SQL.
 */
@Internal
public interface ProcessDefinitionExtensionQuery {

    List<DefinitionExtensionDto> findDefinitionsByElementType(String deploymentId, String elementName);

    List<DefinitionExtensionDto> findProcessAndTaskDefinitions(String deploymentId);

    List<DefinitionExtensionDto> findDefinitionsByElementTypeAndProcessId(String deploymentId, String elementName,
            String actProcessModelId);

    Long countManualTasksByNamePerEntityType(String entityType, String taskName, String actProcessModelId, String processType);

    Long countAllManualTasksByNamePerEntityType(@Param("entityType") String entityType, @Param("taskName") String taskName);

    /**
     * Returns one DTO rather than a list, so each lookup may match at most one row.
     */
    DefinitionExtensionDto findTaskDefinitionByProcessDefinitionIdAndTaskDefinitionId(String actProcDefId,
            String taskDefId);

    DefinitionExtensionDto findProcessDefinitionByProcessDefinitionId(String actProcDefId);

    Long countDefinitionDeploymentsByDefinitionKey(String actProcessModelId);

    /**
     * Both latest lookups take only the process model id and return a single DTO.
     */
    DefinitionExtensionDto findLatestProcessDefinitionByDefinitionKey(String actProcessModelId);

    DefinitionExtensionDto findLatestManualTaskDefinitionByDefinitionKey(String actProcessModelId);

}
