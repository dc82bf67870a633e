/*
 * validateBpmn walks the deployment's resources and skips names that isBpmnResource rejects. It
 * parses each remaining resource, adds the engine validator's findings to the errors or warnings
 * of one BpmnModelValidationDto, and then runs validateExtensions on each process in the model.
 * Nothing is thrown: every problem becomes a ValidationException entry prefixed with the resource
 * name. Callers use isValidationInErrorState and isValidationInWarningState on the returned object
 * to decide whether to stop or only warn.
 */
package com.belvodex.eis.work.validation;

import com.belvodex.eis.work.DefinitionExtension;
import com.belvodex.eis.work.dto.BpmnModelValidationDto;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.eis.work.utils.BpmnExtensionUtils;
import com.belvodex.ipb.base.datatypes.ValidationException;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.Process;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.persistence.entity.ResourceEntity;
import org.activiti.engine.impl.repository.DeploymentBuilderImpl;
import org.activiti.engine.repository.DeploymentBuilder;
import org.activiti.validation.ValidationError;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Parses every BPMN resource of the deployment, runs the engine's process validator on it and
 * checks the EIS extension values of each process (process type, dates). A definition that has
 * already expired is a warning.
 */
@Service
public class ProcessDefinitionValidationServiceImpl implements ProcessDefinitionValidationService {

    private static final Logger LOG = LoggerFactory.getLogger(ProcessDefinitionValidationServiceImpl.class);

    @Autowired
    private ProcessEngineConfigurationImpl processEngineConfiguration;

    @Override
    public BpmnModelValidationDto validateBpmn(DeploymentBuilder deploymentBuilder) {
        BpmnModelValidationDto result = new BpmnModelValidationDto();
        // The cast requires the builder to be a DeploymentBuilderImpl; any other implementation
        // throws ClassCastException here.
        DeploymentBuilderImpl builder = (DeploymentBuilderImpl) deploymentBuilder;
        for (ResourceEntity resource : builder.getDeployment().getResources().values()) {
            if (!isBpmnResource(resource.getName())) {
                continue;
            }
            BpmnModel model;
            try {
                byte[] bytes = resource.getBytes();
                // The lambda opens a new stream over the same bytes on each call, so the converter
                // can read the resource more than once.
                model = new BpmnXMLConverter().convertToBpmnModel(() -> new ByteArrayInputStream(bytes), true, false);
            } catch (RuntimeException e) {
                LOG.debug("BPMN resource {} cannot be parsed", resource.getName(), e);
                // A parse failure becomes an error, and continue skips the validator and extension
                // checks, which would need a model.
                result.getErrors().add(new ValidationException(resource.getName() + ": " + e.getMessage()));
                continue;
            }
            for (ValidationError error : processEngineConfiguration.getProcessValidator().validate(model)) {
                // Messages read like "order.bpmn20.xml: <description> [task1]"; the bracketed
                // activity id appears only when the error has one.
                ValidationException problem = new ValidationException(resource.getName() + ": " + error.getDefaultDescription()
                        + (error.getActivityId() == null ? "" : " [" + error.getActivityId() + "]"));
                (error.isWarning() ? result.getWarnings() : result.getErrors()).add(problem);
            }
            for (Process process : model.getProcesses()) {
                validateExtensions(resource.getName(), process, result);
            }
        }
        return result;
    }

    private void validateExtensions(String resourceName, Process process, BpmnModelValidationDto result) {
        // For example "claims.bpmn: process claim: ", so each message names both the resource and
        // the process.
        String prefix = resourceName + ": process " + process.getId() + ": ";
        String processType = BpmnExtensionUtils.value(process, DefinitionExtension.PROCESS_TYPE);
        // EnumUtils.isValidEnum compares with the constant name exactly, so case matters. An
        // absent process type is allowed.
        if (processType != null && !EnumUtils.isValidEnum(ProcessType.class, processType)) {
            result.getErrors().add(new ValidationException(prefix + "unknown process type " + processType));
        }
        Date effective;
        Date expiration;
        // Both dates are parsed before any comparison. A malformed date adds one error and ends
        // the checks for this process, after the type check has already run.
        try {
            effective = BpmnExtensionUtils.dateValue(process, DefinitionExtension.PROCESS_EFFECTIVE_DATE);
            expiration = BpmnExtensionUtils.dateValue(process, DefinitionExtension.PROCESS_EXPIRATION_DATE);
        } catch (IllegalArgumentException e) {
            result.getErrors().add(new ValidationException(prefix + e.getMessage()));
            return;
        }
        // Without an expiration date, an effective date on its own is only checked for format.
        if (expiration == null) {
            return;
        }
        // An expiration before the effective date is an error and takes the place of the expired
        // warning. Equal dates pass, because before() is strict.
        if (effective != null && expiration.before(effective)) {
            result.getErrors().add(new ValidationException(prefix + "expiration date is before the effective date"));
        } else if (expiration.before(DateUtils.truncate(new Date(), java.util.Calendar.DATE))) {
            result.getWarnings().add(new ValidationException(prefix + "the definition has expired"));
        }
    }

    static boolean isBpmnResource(String name) {
        // The suffix match is case-sensitive, so a name ending in ".BPMN" is skipped.
        return name != null && (name.endsWith(".bpmn20.xml") || name.endsWith(".bpmn"));
    }

    @Override
    public boolean isValidationInErrorState(BpmnModelValidationDto validationDto) {
        return validationDto != null && validationDto.getErrors() != null && !validationDto.getErrors().isEmpty();
    }

    @Override
    public boolean isValidationInWarningState(BpmnModelValidationDto validationDto) {
        return validationDto != null && validationDto.getWarnings() != null && !validationDto.getWarnings().isEmpty();
    }
}
