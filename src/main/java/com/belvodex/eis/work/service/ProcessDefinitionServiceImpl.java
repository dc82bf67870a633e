/*
 * Builds manual task definitions and process definition info by joining the engine's deployed
 * process definitions with the EIS rows stored for them, and answers uniqueness checks on
 * privileges and task element ids. Searches go through findLatest, which drops EIS rows whose
 * engine definition is missing or is not the latest version of its key. toDefinitions then reads
 * the BPMN model of each kept definition and maps every stored task definition through
 * toDefinition, which adds localized descriptions, form properties and localizable item names from
 * the model's user task. The privilege methods only read or fill in the info object and do not
 * store anything.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.DefinitionExtension;
import com.belvodex.eis.work.activiti.dao.EisProcessDefinitionDao;
import com.belvodex.eis.work.activiti.domain.EisProcessDefinition;
import com.belvodex.eis.work.activiti.domain.EisTaskDefinition;
import com.belvodex.eis.work.activiti.dto.ProcessDefinitionInfo;
import com.belvodex.eis.work.activiti.services.WorkEventPublisher;
import com.belvodex.eis.work.dto.ManualTaskDefinition;
import com.belvodex.eis.work.dto.ProcessDefinitionSearchCriteria;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.eis.work.dto.xml.task.FormPropertyXml;
import com.belvodex.eis.work.dto.xml.task.FormValueXml;
import com.belvodex.eis.work.query.dto.ProcessDefinitionQueryFilter;
import com.belvodex.eis.work.utils.BpmnExtensionUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.ExtensionElement;
import org.activiti.bpmn.model.FormProperty;
import org.activiti.bpmn.model.FormValue;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads deployed definitions back from the engine and their EIS rows. Only the latest version of
 * a key counts; "active" means effective (or no effective date) and not yet expired.
 */
@Service
public class ProcessDefinitionServiceImpl implements ProcessDefinitionService {

	/**
	 * Upper bound on a generated privilege name; longer names are cut to this length.
	 */
	private static final int MAX_PRIVILEGE_NAME = 255;

	@Autowired
	private RepositoryService repositoryService;

	@Autowired
	private EisProcessDefinitionDao eisProcessDefinitionDao;

	/**
	 * Gives localized task descriptions; when it has no text it returns the lookup key itself,
	 * which toDefinition checks for.
	 */
	@Autowired
	private TaskDescriptionLocalizationProvider descriptionProvider;

	@Autowired
	private WorkEventPublisher workEventPublisher;

	/**
	 * Used for the count queries that check privilege and task key uniqueness directly against the
	 * entities.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public ManualTaskDefinition retrieveDefinition(String processDefinitionKey) {
		// Returns the first task definition of the latest version, or null when the key is empty,
		// is not deployed or has no EIS row.
		List<ManualTaskDefinition> definitions = resolveTaskDefinitions(processDefinitionKey);
		return definitions.isEmpty() ? null : definitions.get(0);
	}

	@Override
	public List<ManualTaskDefinition> resolveTaskDefinitions(String processDefKey) {
		// A null or empty key gives an empty list without querying the engine.
		if (StringUtils.isEmpty(processDefKey)) {
			return Lists.newArrayList();
		}
		ProcessDefinition definition = repositoryService.createProcessDefinitionQuery().processDefinitionKey(processDefKey)
				.latestVersion().singleResult();
		if (definition == null) {
			return Lists.newArrayList();
		}
		// The EIS row is looked up by the engine id of the latest version only, so a row stored
		// for an older version of the key is not used here.
		EisProcessDefinition eisDefinition = eisProcessDefinitionDao.findEisProcDefByProcDefId(definition.getId());
		if (eisDefinition == null) {
			return Lists.newArrayList();
		}
		return toDefinitions(definition, eisDefinition).getTasks();
	}

	@Override
	public List<ProcessDefinitionInfo> findProcDefByProcAndEntityTypes(ProcessType processType, String entityType) {
		ProcessDefinitionSearchCriteria criteria = new ProcessDefinitionSearchCriteria();
		criteria.setProcessType(processType);
		criteria.setEntityType(entityType);
		List<ProcessDefinitionInfo> found = Lists.newArrayList();
		// Only definitions that are active now are kept; each one becomes a full info object with
		// its task definitions filled in.
		for (Map.Entry<ProcessDefinition, EisProcessDefinition> entry : findLatest(criteria).entrySet()) {
			if (isActive(entry.getValue())) {
				found.add(toDefinitions(entry.getKey(), entry.getValue()));
			}
		}
		return found;
	}

	@Override
	public boolean isTaskPrivilegeUnique(String taskPrivilege) {
		// Unique means no EIS process definition row has this privilege name yet; the comparison
		// is exact.
		return entityManager.createQuery("select count(d) from EisProcessDefinition d where d.privilegeName = :privilege", Long.class)
				.setParameter("privilege", taskPrivilege).getSingleResult() == 0L;
	}

	/**
	 * The task element id must not be a user task of another process key.
	 */
	@Override
	public boolean isTaskDefinitionKeyUnique(ManualTaskDefinition definition) {
		// A definition without a task element id has nothing that can clash, so it counts as
		// unique.
		if (StringUtils.isEmpty(definition.getTaskElementId())) {
			return true;
		}
		// Without process info there is no key to exclude, so below a user task with this id in
		// any process, even the same one, makes the id not unique.
		String processKey = definition.getProcessDefinitionInfo() == null ? null : definition.getProcessDefinitionInfo().getProcessKey();
		TypedQuery<Long> query = entityManager.createQuery("select count(e) from EisDefinitionExtension e where e.elementName = 'UserTask'"
				+ " and e.actTaskModelId = :taskKey" + (processKey == null ? "" : " and e.actProcessModelId <> :processKey"), Long.class);
		query.setParameter("taskKey", definition.getTaskElementId());
		if (processKey != null) {
			query.setParameter("processKey", processKey);
		}
		return query.getSingleResult() == 0L;
	}

	@Override
	public String generatePrivilegeName(ManualTaskDefinition taskDefinition) {
		// For a process key "invoiceReview" this gives "Start Manual Task invoiceReview", 31
		// characters; the 18-character prefix leaves 237 characters for the key before the cut.
		// The definition must carry process info.
		return StringUtils.left("Start Manual Task " + taskDefinition.getProcessDefinitionInfo().getProcessKey(), MAX_PRIVILEGE_NAME);
	}

	/**
	 * Sets the generated privilege name when the definition asks for one and names none.
	 */
	@Override
	public ManualTaskDefinition applyPrivilege(ManualTaskDefinition taskDefinition) {
		ProcessDefinitionInfo info = taskDefinition.getProcessDefinitionInfo();
		// A name that is null, empty or only whitespace counts as missing, so a name the user
		// typed in is never overwritten.
		if (info != null && info.isGeneratePrivilege() && StringUtils.isBlank(info.getPrivilegeName())) {
			info.setPrivilegeName(generatePrivilegeName(taskDefinition));
		}
		return taskDefinition;
	}

	@Override
	@Transactional
	public List<ManualTaskDefinition> findManualDefinitions(ProcessDefinitionQueryFilter filter) {
		// The search event is published before the search, so it is sent even when nothing is
		// found.
		workEventPublisher.publishDefinitionManualTaskSearchBamEvent();
		ProcessDefinitionSearchCriteria criteria = new ProcessDefinitionSearchCriteria();
		// Manual task processes are searched by default; a non-empty filter can replace the type,
		// and it always replaces the entity type, even with null.
		criteria.setProcessType(ProcessType.ManualTaskProcess);
		if (filter != null && !filter.isEmpty()) {
			if (filter.getProcessType() != null) {
				criteria.setProcessType(filter.getProcessType());
			}
			criteria.setEntityType(filter.getEntityType());
		}
		List<ManualTaskDefinition> found = Lists.newArrayList();
		for (Map.Entry<ProcessDefinition, EisProcessDefinition> entry : findLatest(criteria).entrySet()) {
			ProcessDefinition definition = entry.getKey();
			if (filter != null && !filter.isEmpty()) {
				// The key check and the active-only check are applied after findLatest, so a
				// filtered key must match the engine key exactly.
				if (filter.getProcessKey() != null && !filter.getProcessKey().equals(definition.getKey())
						|| Boolean.TRUE.equals(filter.getActiveOnly()) && !isActive(entry.getValue())) {
					continue;
				}
			}
			for (ManualTaskDefinition task : toDefinitions(definition, entry.getValue()).getTasks()) {
				// The name filter matches, ignoring case, on either the task name or the process
				// name, so a process-name match keeps every task of that process.
				if (filter == null || filter.getProcessName() == null
						|| StringUtils.containsIgnoreCase(task.getTaskName(), filter.getProcessName())
						|| StringUtils.containsIgnoreCase(definition.getName(), filter.getProcessName())) {
					found.add(task);
				}
			}
		}
		return found;
	}

	/**
	 * The EIS rows of the criteria whose engine definition is the latest version of its key.
	 */
	private Map<ProcessDefinition, EisProcessDefinition> findLatest(ProcessDefinitionSearchCriteria criteria) {
		// A linked map keeps the DAO's order in the results.
		Map<ProcessDefinition, EisProcessDefinition> latest = Maps.newLinkedHashMap();
		for (EisProcessDefinition eisDefinition : eisProcessDefinitionDao.findEisProcDef(criteria)) {
			ProcessDefinition definition = repositoryService.createProcessDefinitionQuery()
					.processDefinitionId(eisDefinition.getActProcessDefinitionId()).singleResult();
			if (definition == null) {
				continue;
			}
			// Two engine queries per EIS row: one to resolve its stored definition id and one to
			// find the latest version of that key.
			ProcessDefinition newest = repositoryService.createProcessDefinitionQuery().processDefinitionKey(definition.getKey())
					.latestVersion().singleResult();
			// Keeps the row only when its definition is itself the latest, so rows for superseded
			// versions are left out.
			if (newest.getId().equals(definition.getId())) {
				latest.put(definition, eisDefinition);
			}
		}
		return latest;
	}

	private static boolean isActive(EisProcessDefinition definition) {
		Date now = new Date();
		// Effective means an effective date not after now, so one equal to now already counts.
		// Expiration must be strictly after now. With an expiration of noon, a check at noon is
		// already inactive.
		return (definition.getEffectiveDate() == null || !definition.getEffectiveDate().after(now))
				&& (definition.getExpirationDate() == null || definition.getExpirationDate().after(now));
	}

	/**
	 * The definition info with one manual task definition per stored task definition.
	 */
	private ProcessDefinitionInfo toDefinitions(ProcessDefinition definition, EisProcessDefinition eisDefinition) {
		ProcessDefinitionInfo info = new ProcessDefinitionInfo(definition, eisDefinition);
		info.setPrivilegeName(eisDefinition.getPrivilegeName());
		info.setTenantId(definition.getTenantId());
		// The model is taken from the engine, and the process is looked up in it under the
		// definition key.
		BpmnModel model = repositoryService.getBpmnModel(definition.getId());
		Process process = model.getProcessById(definition.getKey());
		List<ManualTaskDefinition> tasks = Lists.newArrayList();
		if (eisDefinition.getEisTaskDefinitions() != null) {
			for (EisTaskDefinition task : eisDefinition.getEisTaskDefinitions()) {
				// If the model has no process under the key, the task gets no user task, and
				// toDefinition then leaves its form properties and item names unset.
				UserTask userTask = process == null ? null : (UserTask) process.getFlowElementRecursive(task.getTaskElementId());
				tasks.add(toDefinition(info, task, userTask));
			}
		}
		info.setTasks(tasks);
		return info;
	}

	private ManualTaskDefinition toDefinition(ProcessDefinitionInfo info, EisTaskDefinition task, UserTask userTask) {
		ManualTaskDefinition definition = new ManualTaskDefinition();
		definition.setProcessDefinitionInfo(info);
		definition.setTaskName(task.getTaskName());
		definition.setTaskElementId(task.getTaskElementId());
		definition.setDescription(task.getDescription());
		// The stored description is also kept as the original, so the result has both the stored
		// text and any localized one.
		definition.setOriginalDescription(task.getDescription());
		String localized = descriptionProvider.retrieveDescription(info.getProcessKey(), task.getTaskElementId(),
				ProcessDefinitionLocalizationServiceImpl.DESCRIPTION_ELEMENT_ID);
		// The provider returns the key itself when it has no text, for example process "hr", task
		// "approve" and "description" joined by the separator; only a different result counts as a
		// translation.
		if (!localized.equals(info.getProcessKey() + ProcessDefinitionLocalizationService.KEY_SEPARATOR + task.getTaskElementId()
				+ ProcessDefinitionLocalizationService.KEY_SEPARATOR + ProcessDefinitionLocalizationServiceImpl.DESCRIPTION_ELEMENT_ID)) {
			definition.setOriginalLocalizedDescription(localized);
			definition.setDescription(localized);
		}
		definition.setPriority(task.getPriority());
		definition.setPrefferedQueue(task.getPrefferedQueue());
		definition.setDueDateDelayDays(task.getDueDateDelayDays());
		definition.setDueDateDelayHours(task.getDueDateDelayHours());
		definition.setWarningDateDelayDays(task.getWarningDateDelayDays());
		definition.setWarningDateDelayHours(task.getWarningDateDelayHours());
		definition.setSuspendEnabled(task.isSuspendEnabled());
		if (userTask != null) {
			definition.setFormProperties(toFormProperties(userTask.getFormProperties()));
			Map<String, String> descriptions = Maps.newLinkedHashMap();
			// Maps each localizable item id to its name attribute; items without an id are
			// skipped, and a repeated id keeps its first position but takes the later name.
			for (ExtensionElement item : BpmnExtensionUtils.elements(userTask, DefinitionExtension.EXTENSION_ELEMENT_LOCALIZABLE_TAG)) {
				String id = BpmnExtensionUtils.attribute(item, DefinitionExtension.EXTENSION_ELEMENT_ATTRIBUTE_ID_NAME);
				if (id != null) {
					descriptions.put(id, BpmnExtensionUtils.attribute(item, DefinitionExtension.EXTENSION_ELEMENT_ATTRIBUTE_NAME));
				}
			}
			// An empty map is stored as null, so a task without localizable items has no
			// descriptions.
			definition.setDescriptions(descriptions.isEmpty() ? null : descriptions);
		}
		return definition;
	}

	private static List<FormPropertyXml> toFormProperties(List<FormProperty> properties) {
		List<FormPropertyXml> result = Lists.newArrayList();
		for (FormProperty property : properties) {
			FormPropertyXml xml = new FormPropertyXml();
			xml.setId(property.getId());
			xml.setName(property.getName());
			xml.setType(property.getType());
			xml.setVariable(property.getVariable());
			// The default value comes from the form property's default expression, as it is
			// written in the model.
			xml.setDefaultValue(property.getDefaultExpression());
			xml.setDatePattern(property.getDatePattern());
			xml.setRequired(property.isRequired());
			xml.setReadable(property.isReadable());
			xml.setWritable(property.isWriteable());
			// Each enum-style form value keeps only its id and name.
			for (FormValue value : property.getFormValues()) {
				FormValueXml valueXml = new FormValueXml();
				valueXml.setId(value.getId());
				valueXml.setName(value.getName());
				xml.getValues().add(valueXml);
			}
			result.add(xml);
		}
		return result;
	}
}
