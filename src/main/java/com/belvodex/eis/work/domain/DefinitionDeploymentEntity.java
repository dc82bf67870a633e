/*
 * Wraps an Activiti Deployment together with a BPMN model validation result. Each overridden
 * Deployment getter reads through to the wrapped deployment. The validation DTO is carried
 * alongside and may be set at construction or later.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.eis.work.dto.BpmnModelValidationDto;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.Date;

import org.activiti.engine.repository.Deployment;
import org.springframework.util.Assert;

/**
 * Extends original deployment entity with {@link BpmnModelValidationDto}
 */
@Internal
public class DefinitionDeploymentEntity implements Deployment {
    /**
     * Read on every getter call, so results follow the wrapped object. The constructors reject
     * null through Spring Assert, which throws IllegalArgumentException.
     */
    private Deployment deploymentEntity;
    private BpmnModelValidationDto bpmnModelValidationDto;

    public DefinitionDeploymentEntity(Deployment deploymentEntity) {
        Assert.notNull(deploymentEntity, "DeploymentEntity must not be null.");
        this.deploymentEntity = deploymentEntity;
    }
    /**
     * The validation DTO is not checked and may be null, as it always is after the single-argument
     * constructor.
     */
    public DefinitionDeploymentEntity(Deployment deploymentEntity, BpmnModelValidationDto bpmnModelValidationDto) {
        Assert.notNull(deploymentEntity, "DeploymentEntity must not be null.");
        this.deploymentEntity = deploymentEntity;
        this.bpmnModelValidationDto = bpmnModelValidationDto;
    }

    @Override
    public String getId() {
        return deploymentEntity.getId();
    }

    @Override
    public String getName() {
        return deploymentEntity.getName();
    }

    @Override
    public Date getDeploymentTime() {
        return deploymentEntity.getDeploymentTime();
    }

    @Override
    public String getCategory() {
        return deploymentEntity.getCategory();
    }

    @Override
    public String getTenantId() {
        return deploymentEntity.getTenantId();
    }

    public BpmnModelValidationDto getBpmnModelValidationDto() {
        return bpmnModelValidationDto;
    }

    public void setBpmnModelValidationDto(BpmnModelValidationDto bpmnModelValidationDto) {
        this.bpmnModelValidationDto = bpmnModelValidationDto;
    }

    public Deployment getDeploymentEntity() {
        return deploymentEntity;
    }

    public void setDeploymentEntity(Deployment deploymentEntity) {
        this.deploymentEntity = deploymentEntity;
    }
}
