package com.belvodex.eis.work.service;

import com.belvodex.bls.model.RuntimeProject;
import com.belvodex.eis.work.activiti.domain.FormCompositeRule;
import com.belvodex.eis.work.dto.FormDefinitionValidation;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.query.ProcessDefinitionExtensionQuery;
import com.belvodex.eis.work.query.dto.DefinitionExtensionDto;
import com.belvodex.eis.work.utils.BpmFormUtils;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.eis.work.utils.WorkGlobals;
import com.belvodex.ipb.base.datatypes.ResultStatus;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.activiti.engine.form.FormData;
import org.activiti.engine.form.FormProperty;
import org.activiti.engine.form.StartFormData;
import org.activiti.engine.form.TaskFormData;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Checks the submitted values of the writable fields: a required field must have a value, a value
 * must suit its form type (a long, a date in the field's pattern, true/false, an item of the enum),
 * and the form's composite rules must hold over the typed values (each rule reads a field as
 * #fieldId). Failures are error messages of the work error bundle: a missing value
 * {@link WorkErrorMessageCodes#REQUIRED_PARAMETERS_NOT_SET}, a bad value
 * {@link FormDefinitionValidation#ERROR_FORM_PROPERTY_FAILED}, a broken rule
 * {@link FormDefinitionValidation#ERROR_FORM_PROPERTY_FAILED} with the rule name.
 */
@Service
public class FormValidationServiceImpl implements FormValidationService {

	@Autowired
	private ProcessDefinitionExtensionQuery extensionQuery;

	@Autowired
	private FormCompositeRulesResolver compositeRulesResolver;

	@Autowired
	private BlsRuntimeProjectResolver runtimeProjectResolver;

	/**
	 * Reads the composite rules of the form's own task or start definition.
	 */
	@Override
	@Deprecated
	public ResultStatus validateCompletionForm(FormData formData, Map<String, String> formProperties) {
		DefinitionExtensionDto extension = null;
		if (formData instanceof TaskFormData && ((TaskFormData) formData).getTask() != null) {
			extension = extensionQuery.findTaskDefinitionByProcessDefinitionIdAndTaskDefinitionId(
					((TaskFormData) formData).getTask().getProcessDefinitionId(), ((TaskFormData) formData).getTask().getTaskDefinitionKey());
		} else if (formData instanceof StartFormData && ((StartFormData) formData).getProcessDefinition() != null) {
			extension = extensionQuery.findProcessDefinitionByProcessDefinitionId(((StartFormData) formData).getProcessDefinition().getId());
		}
		return validateCompletionForm(formData, formProperties, extension);
	}

	@Override
	public ResultStatus validateCompletionForm(FormData formData, Map<String, String> formValues, DefinitionExtensionDto definitionExtension) {
		ResultStatus status = new ResultStatus();
		if (formData instanceof TaskFormData && formValues != null) {
			formValues = BpmFormUtils.prepareFormForSubmit((TaskFormData) formData, formValues);
		}
		Map<String, Object> typedValues = Maps.newHashMap();
		for (FormProperty property : formData.getFormProperties()) {
			if (!property.isWritable()) {
				continue;
			}
			String value = formValues == null ? null : StringUtils.trimToNull(formValues.get(property.getId()));
			if (value == null) {
				typedValues.put(property.getId(), null);
				if (property.isRequired()) {
					status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.REQUIRED_PARAMETERS_NOT_SET,
							property.getId()));
				}
				continue;
			}
			Object typed = toTyped(property, value);
			if (typed == null) {
				status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, FormDefinitionValidation.ERROR_FORM_PROPERTY_FAILED,
						property.getId(), value));
			}
			typedValues.put(property.getId(), typed);
		}
		if (!status.isSuccess()) {
			return status;
		}
		List<FormCompositeRule> rules = compositeRulesResolver.getFormConditionalRules(definitionExtension);
		RuntimeProject project = runtimeProjectResolver.resolveProject(rules);
		if (project != null) {
			for (String rule : project.findViolations(typedValues)) {
				status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, FormDefinitionValidation.ERROR_FORM_PROPERTY_FAILED, rule));
			}
		}
		return status;
	}

	/**
	 * The value in the field's type (Long, Date, Boolean, the enum item id or the text), or null
	 * when it does not suit the type.
	 */
	private static Object toTyped(FormProperty property, String value) {
		String type = property.getType() == null ? FormDefinitionValidation.FORM_PROPERTY_STRING : property.getType().getName();
		if (FormDefinitionValidation.isLong(type)) {
			return value.matches("-?\\d{1,18}") ? Long.valueOf(value) : null;
		}
		if (FormDefinitionValidation.isBoolean(type)) {
			return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value) ? Boolean.valueOf(value) : null;
		}
		if (FormDefinitionValidation.isDate(type)) {
			String pattern = (String) property.getType().getInformation(WorkGlobals.DATE_PATTERN_PARAM);
			return FormDefinitionValidationServiceImpl.isDate(value, pattern) ? BpmFormUtils.convertFormPropertyToDate(property.getType(), value)
					: null;
		}
		if (FormDefinitionValidation.isEnum(type)) {
			return BpmFormUtils.getFormEnum(property).containsKey(value) ? value : null;
		}
		return value;
	}
}
