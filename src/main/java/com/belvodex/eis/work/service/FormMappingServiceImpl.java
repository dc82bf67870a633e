package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.eis.work.dto.FormDefinitionValidation;
import com.belvodex.eis.work.utils.WorkGlobals;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.Map;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.engine.FormService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.form.FormProperty;
import org.activiti.engine.form.StartFormData;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Maps the event's bean properties to the fields of the start form of the latest definition of the
 * key: a field reads the event property named by its variable (a nested path such as
 * businessContext.entityRef.id), or else by its id. eventType is the event's class name and
 * businessEventDate the mapping time; as text a date is written in its field's pattern, or in
 * yyyyMMddHHmm when the form declares no such field.
 */
@Service
public class FormMappingServiceImpl implements FormMappingService {

	public static final String EVENT_TYPE = "eventType";
	public static final String BUSINESS_EVENT_DATE = "businessEventDate";

	@Autowired
	private RepositoryService repositoryService;

	@Autowired
	private FormService formService;

	@Override
	public Map<String, String> mapEventToStringVars(BusinessEvent businessEvent, String processDefinitionKey) {
		StartFormData form = startForm(processDefinitionKey);
		Map<String, String> vars = Maps.newLinkedHashMap();
		for (Map.Entry<String, Object> var : map(businessEvent, form).entrySet()) {
			vars.put(var.getKey(), toText(var.getValue(), findProperty(form, var.getKey())));
		}
		return vars;
	}

	@Override
	public Map<String, Object> mapEventToTypeVars(BusinessEvent businessEvent, String processDefinitionKey) {
		return map(businessEvent, startForm(processDefinitionKey));
	}

	private StartFormData startForm(String processDefinitionKey) {
		ProcessDefinition definition = processDefinitionKey == null ? null : repositoryService.createProcessDefinitionQuery()
				.processDefinitionKey(processDefinitionKey).latestVersion().singleResult();
		if (definition == null) {
			throw new IllegalArgumentException("No process definition with key " + processDefinitionKey);
		}
		return formService.getStartFormData(definition.getId());
	}

	private Map<String, Object> map(BusinessEvent businessEvent, StartFormData form) {
		Map<String, String> paths = variablePaths(form.getProcessDefinition());
		BeanWrapper event = PropertyAccessorFactory.forBeanPropertyAccess(businessEvent);
		Map<String, Object> vars = Maps.newLinkedHashMap();
		for (FormProperty property : form.getFormProperties()) {
			String path = StringUtils.defaultIfBlank(paths.get(property.getId()), property.getId());
			if (event.isReadableProperty(path)) {
				vars.put(property.getId(), toTyped(event.getPropertyValue(path), property));
			}
		}
		vars.put(EVENT_TYPE, businessEvent.getClass().getName());
		vars.put(BUSINESS_EVENT_DATE, new Date());
		return vars;
	}

	/**
	 * The variable names of the start form fields, from the model of the definition's own process.
	 */
	private Map<String, String> variablePaths(ProcessDefinition definition) {
		Map<String, String> paths = Maps.newHashMap();
		BpmnModel model = repositoryService.getBpmnModel(definition.getId());
		for (FlowElement element : model.getProcessById(definition.getKey()).getFlowElements()) {
			if (element instanceof StartEvent) {
				for (org.activiti.bpmn.model.FormProperty property : ((StartEvent) element).getFormProperties()) {
					paths.put(property.getId(), property.getVariable());
				}
			}
		}
		return paths;
	}

	private static FormProperty findProperty(StartFormData form, String id) {
		for (FormProperty property : form.getFormProperties()) {
			if (property.getId().equals(id)) {
				return property;
			}
		}
		return null;
	}

	private static String type(FormProperty property) {
		return property == null || property.getType() == null ? null : property.getType().getName();
	}

	/**
	 * The event value in the field's form type: Long, Boolean, Date, or text (an enum constant
	 * gives its name).
	 */
	private static Object toTyped(Object value, FormProperty property) {
		if (value == null) {
			return null;
		}
		String type = type(property);
		if (FormDefinitionValidation.isLong(type)) {
			return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString().trim());
		}
		if (FormDefinitionValidation.isBoolean(type)) {
			return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
		}
		if (FormDefinitionValidation.isDate(type) && value instanceof Date) {
			return value;
		}
		return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
	}

	private static String toText(Object value, FormProperty property) {
		if (value == null) {
			return null;
		}
		if (value instanceof Date) {
			String pattern = FormDefinitionValidation.isDate(type(property))
					? (String) property.getType().getInformation(WorkGlobals.DATE_PATTERN_PARAM) : null;
			return pattern == null ? WorkGlobals.ISO_DATE_TIME_FORMAT.format((Date) value) : FastDateFormat.getInstance(pattern).format((Date) value);
		}
		return value.toString();
	}
}
