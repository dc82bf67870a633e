/*
 * Answers lookups and counts over process and task definition extensions by running
 * ProcessDefinitionExtensionQueryMapper methods inside the engine. Each public method captures its
 * arguments in a lambda and passes it to execute. execute wraps the lambda in an
 * AbstractCustomSqlExecution for that mapper and hands it to ManagementService.executeCustomSql,
 * so the engine supplies the mapper for the call. Results are returned as the mapper gives them.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.work.query.dto.DefinitionExtensionDto;

import java.util.List;
import java.util.function.Function;

import org.activiti.engine.ManagementService;
import org.activiti.engine.impl.cmd.AbstractCustomSqlExecution;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Runs the statements of {@link ProcessDefinitionExtensionQueryMapper} inside the engine.
 */
@Component
public class ProcessDefinitionExtensionQueryImpl implements ProcessDefinitionExtensionQuery {

    @Autowired
    private ManagementService managementService;

    /**
     * R is whatever the mapper method returns; the anonymous subclass only adapts the Function to
     * the engine's execution type, naming the mapper class the engine must provide.
     */
    private <R> R execute(Function<ProcessDefinitionExtensionQueryMapper, R> statement) {
        return managementService.executeCustomSql(
                new AbstractCustomSqlExecution<ProcessDefinitionExtensionQueryMapper, R>(ProcessDefinitionExtensionQueryMapper.class) {
                    @Override
                    public R execute(ProcessDefinitionExtensionQueryMapper mapper) {
                        // Runs with the mapper the engine hands in while it executes the custom
                        // SQL command.
                        return statement.apply(mapper);
                    }
                });
    }

    @Override
    public List<DefinitionExtensionDto> findDefinitionsByElementType(String deploymentId, String elementName) {
        return execute(mapper -> mapper.findDefinitionsByElementType(deploymentId, elementName));
    }

    @Override
    public List<DefinitionExtensionDto> findProcessAndTaskDefinitions(String deploymentId) {
        return execute(mapper -> mapper.findProcessAndTaskDefinitions(deploymentId));
    }

    @Override
    public List<DefinitionExtensionDto> findDefinitionsByElementTypeAndProcessId(String deploymentId, String elementName,
            String actProcessModelId) {
        return execute(mapper -> mapper.findDefinitionsByElementTypeAndProcessId(deploymentId, elementName, actProcessModelId));
    }

    @Override
    public Long countManualTasksByNamePerEntityType(String entityType, String taskName, String actProcessModelId, String processType) {
        // Passes all four arguments through, the process type included.
        return execute(mapper -> mapper.countManualTasksByNamePerEntityType(entityType, taskName, actProcessModelId, processType));
    }

    /**
     * The statement's process type is fixed in its SQL; the facade passes none.
     */
    @Override
    public Long countAllManualTasksByNamePerEntityType(String entityType, String taskName) {
        return execute(mapper -> mapper.countAllManualTasksByNamePerEntityType(entityType, taskName, null));
    }

    @Override
    public DefinitionExtensionDto findTaskDefinitionByProcessDefinitionIdAndTaskDefinitionId(String actProcDefId, String taskDefId) {
        // Returns one DTO; with a single-object return type, MyBatis fails if the statement yields
        // more than one row.
        return execute(mapper -> mapper.findTaskDefinitionByProcessDefinitionIdAndTaskDefinitionId(actProcDefId, taskDefId));
    }

    @Override
    public DefinitionExtensionDto findProcessDefinitionByProcessDefinitionId(String actProcDefId) {
        return execute(mapper -> mapper.findProcessDefinitionByProcessDefinitionId(actProcDefId));
    }

    @Override
    public Long countDefinitionDeploymentsByDefinitionKey(String actProcessModelId) {
        return execute(mapper -> mapper.countDefinitionDeploymentsByDefinitionKey(actProcessModelId));
    }

    @Override
    public DefinitionExtensionDto findLatestProcessDefinitionByDefinitionKey(String actProcessModelId) {
        return execute(mapper -> mapper.findLatestProcessDefinitionByDefinitionKey(actProcessModelId));
    }

    @Override
    public DefinitionExtensionDto findLatestManualTaskDefinitionByDefinitionKey(String actProcessModelId) {
        return execute(mapper -> mapper.findLatestManualTaskDefinitionByDefinitionKey(actProcessModelId));
    }
}
