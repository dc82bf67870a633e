/*
 * Interface for validating the BPMN content held by an Activiti DeploymentBuilder into a
 * BpmnModelValidationDto. It also lets callers ask whether that DTO is in an error state or a
 * warning state.
 */
package com.belvodex.eis.work.validation;

import com.belvodex.eis.work.dto.BpmnModelValidationDto;
import com.belvodex.ipb.base.annotations.Internal;

import org.activiti.engine.repository.DeploymentBuilder;

@Internal
public interface ProcessDefinitionValidationService {

    BpmnModelValidationDto validateBpmn(DeploymentBuilder deploymentBuilder);

    boolean isValidationInErrorState(BpmnModelValidationDto validationDto);

    boolean isValidationInWarningState(BpmnModelValidationDto validationDto);
}
