/*
 * Lists the fields of a process's start form or of a task's form as FormPropertyInfo objects, and
 * keeps only those that a caller's predicate accepts. Start forms and the forms of active tasks
 * come from the engine's FormService and are converted by toInfo, which copies the type name, the
 * date pattern and the enum items. A task that is no longer active is rebuilt from its BPMN user
 * task definition instead. There, each field's value is the one submitted on that task's form, or
 * else the historic process variable of the field's variable name or id, and the field is marked
 * not writable. All filtering goes through addIfMatches, where a null predicate keeps every field.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.FormManagementService;
import com.belvodex.eis.work.dto.CompletedTaskFormPropertyInfo;
import com.belvodex.eis.work.dto.FormPropertyInfo;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.utils.BpmFormUtils;
import com.belvodex.eis.work.utils.WorkGlobals;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.form.FormProperty;
import org.activiti.engine.history.HistoricDetail;
import org.activiti.engine.history.HistoricFormProperty;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.repository.ProcessDefinition;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Describes start forms and task forms from the engine. The form of a completed task is built from
 * its definition, with the values submitted for it (or else the process variables) as
 * {@link CompletedTaskFormPropertyInfo}s.
 */
@Service
public class FormManagementServiceImpl implements FormManagementService {

	@Autowired
	private RepositoryService repositoryService;

	@Autowired
	private FormService formService;

	@Autowired
	private TaskService taskService;

	@Autowired
	private HistoryService historyService;

	@Override
	public List<FormPropertyInfo> retrieveFormInfo(String processDefinitionId) throws IllegalArgumentException {
		// Delegates with an accept-all predicate, so every start form field is returned.
		return retrieveFormInfo(processDefinitionId, Predicates.<FormPropertyInfo>alwaysTrue());
	}

	@Override
	public List<FormPropertyInfo> retrieveFormInfo(String processDefinitionId, Predicate<FormPropertyInfo> filter)
			throws IllegalArgumentException {
		// Counting matching definitions first turns a null or unknown id into an
		// IllegalArgumentException that names the id, before the form service is asked.
		if (processDefinitionId == null
				|| repositoryService.createProcessDefinitionQuery().processDefinitionId(processDefinitionId).count() == 0) {
			throw new IllegalArgumentException("No process definition with id " + processDefinitionId);
		}
		List<FormPropertyInfo> infos = Lists.newArrayList();
		// Fields keep the order the start form data gives them, and each is filled before it is
		// tested, so the predicate sees the complete FormPropertyInfo.
		for (FormProperty property : formService.getStartFormData(processDefinitionId).getFormProperties()) {
			addIfMatches(infos, toInfo(property, new FormPropertyInfo()), filter);
		}
		return infos;
	}

	/**
	 * @throws IllegalArgumentException when the task is neither active nor in the history
	 */
	@Override
	public List<FormPropertyInfo> retrieveFormInfoByTask(TaskQueryDto task, Predicate<FormPropertyInfo> filter)
			throws IllegalArgumentException {
		// A null filter becomes accept-all, the same outcome addIfMatches gives for null.
		Predicate<FormPropertyInfo> predicate = filter == null ? Predicates.<FormPropertyInfo>alwaysTrue() : filter;
		List<FormPropertyInfo> infos = Lists.newArrayList();
		// A task the runtime query still finds is answered from its live task form, with its
		// current values and writable flags.
		if (task.getTaskId() != null && taskService.createTaskQuery().taskId(task.getTaskId()).count() > 0) {
			for (FormProperty property : formService.getTaskFormData(task.getTaskId()).getFormProperties()) {
				addIfMatches(infos, toInfo(property, new FormPropertyInfo()), predicate);
			}
			return infos;
		}
		// A null task id skips the history query and ends in the exception below, the same as an
		// id that neither the runtime nor the history knows.
		HistoricTaskInstance historic = task.getTaskId() == null ? null
				: historyService.createHistoricTaskInstanceQuery().taskId(task.getTaskId()).singleResult();
		if (historic == null) {
			throw new IllegalArgumentException("No task with id " + task.getTaskId());
		}
		// The fields come from the model element of the task's definition key, in the definition
		// the task ran under; an element that is not a user task yields an empty list.
		FlowElement element = repositoryService.getBpmnModel(historic.getProcessDefinitionId())
				.getFlowElement(historic.getTaskDefinitionKey());
		if (!(element instanceof UserTask)) {
			return infos;
		}
		// Historic variables of the whole process instance, as text, with a null value kept as
		// null; when two rows share a name, the later one in list order wins.
		Map<String, String> variables = Maps.newHashMap();
		for (HistoricVariableInstance variable : historyService.createHistoricVariableInstanceQuery()
				.processInstanceId(historic.getProcessInstanceId()).list()) {
			variables.put(variable.getVariableName(), variable.getValue() == null ? null : variable.getValue().toString());
		}
		// Values submitted on this task's form, keyed by field id; the query asks only for
		// form-property details, so each detail is cast to HistoricFormProperty.
		Map<String, String> submitted = Maps.newHashMap();
		for (HistoricDetail detail : historyService.createHistoricDetailQuery().formProperties().taskId(historic.getId()).list()) {
			submitted.put(((HistoricFormProperty) detail).getPropertyId(), ((HistoricFormProperty) detail).getPropertyValue());
		}
		for (org.activiti.bpmn.model.FormProperty property : ((UserTask) element).getFormProperties()) {
			CompletedTaskFormPropertyInfo info = new CompletedTaskFormPropertyInfo();
			info.setId(property.getId());
			info.setName(property.getName());
			info.setType(property.getType());
			// A submitted value wins even when it is null, because containsKey is tested rather
			// than the value itself. Otherwise the process variable named by the field's variable
			// is used, or the one named by its id when no variable is set; e.g. a field 'amount'
			// with variable 'loanAmount' and no submitted value reads loanAmount.
			info.setValue(submitted.containsKey(property.getId()) ? submitted.get(property.getId())
					: variables.get(property.getVariable() != null ? property.getVariable() : property.getId()));
			info.setRequired(property.isRequired());
			info.setReadable(property.isReadable());
			// The form of a completed task is always reported read-only, whatever the definition
			// says.
			info.setWritable(false);
			info.setDatePattern(property.getDatePattern());
			// Enum items keep their definition order in a LinkedHashMap; when a field has none,
			// enumValues is left unset.
			if (!property.getFormValues().isEmpty()) {
				Map<String, String> enumValues = Maps.newLinkedHashMap();
				for (org.activiti.bpmn.model.FormValue value : property.getFormValues()) {
					enumValues.put(value.getId(), value.getName());
				}
				info.setEnumValues(enumValues);
			}
			addIfMatches(infos, info, predicate);
		}
		return infos;
	}

	private static void addIfMatches(List<FormPropertyInfo> infos, FormPropertyInfo info, Predicate<FormPropertyInfo> filter) {
		if (filter == null || filter.apply(info)) {
			infos.add(info);
		}
	}

	/**
	 * Copies an engine form property into the given info and returns that same info; the date
	 * pattern and the enum items are filled only when the property has a type.
	 */
	private static FormPropertyInfo toInfo(FormProperty property, FormPropertyInfo info) {
		info.setId(property.getId());
		info.setName(property.getName());
		info.setType(property.getType() == null ? null : property.getType().getName());
		info.setValue(property.getValue());
		info.setRequired(property.isRequired());
		info.setReadable(property.isReadable());
		info.setWritable(property.isWritable());
		if (property.getType() != null) {
			info.setDatePattern((String) property.getType().getInformation(WorkGlobals.DATE_PATTERN_PARAM));
			Map<String, String> enumValues = BpmFormUtils.getFormEnum(property);
			// An empty enum map is stored as null, and a non-empty one is copied into an ordered
			// map.
			info.setEnumValues(enumValues.isEmpty() ? null : Maps.newLinkedHashMap(enumValues));
		}
		return info;
	}
}
