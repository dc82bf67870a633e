/*
 * Deploys process definitions to the engine and records their EIS metadata. The deploy paths for
 * XML lists of manual task definitions, for file names and for ManualTaskDefinition objects all
 * end in deploy(InputStream, String). That method validates the BPMN, deploys it, and then runs
 * storeExtensions over every process definition of the new deployment. A manual task definition is
 * first checked against business rules and existing definitions, then turned into a one-task BPMN
 * model (start, user task, end) that carries its settings as eis: extension elements, and is
 * serialized to XML and deployed under its process key. The JAXB context and the XML schema for
 * the list format are built on first use and kept in fields.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.DefinitionExtension;
import com.belvodex.eis.work.WorkConstants;
import com.belvodex.eis.work.activiti.dao.EisDefinitionExtensionDao;
import com.belvodex.eis.work.activiti.dao.EisProcessDefinitionDao;
import com.belvodex.eis.work.activiti.domain.EisDefinitionExtension;
import com.belvodex.eis.work.activiti.domain.EisProcessDefinition;
import com.belvodex.eis.work.activiti.domain.EisTaskDefinition;
import com.belvodex.eis.work.activiti.domain.FormCompositeRule;
import com.belvodex.eis.work.activiti.dto.ProcessDefinitionInfo;
import com.belvodex.eis.work.activiti.services.WorkEventPublisher;
import com.belvodex.eis.work.domain.DefinitionDeploymentEntity;
import com.belvodex.eis.work.dto.BpmnModelValidationDto;
import com.belvodex.eis.work.dto.ManualTaskDefinition;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.dto.xml.task.FormPropertyXml;
import com.belvodex.eis.work.dto.xml.task.FormValueXml;
import com.belvodex.eis.work.dto.xml.task.ManualTaskDefinitionListXml;
import com.belvodex.eis.work.dto.xml.task.ManualTaskDefinitionXml;
import com.belvodex.eis.work.dto.xml.task.ManualTaskDefinitionXmlConstants;
import com.belvodex.eis.work.dto.xml.task.ObjectFactory;
import com.belvodex.eis.work.query.ProcessDefinitionExtensionQuery;
import com.belvodex.eis.work.utils.BpmnExtensionUtils;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.eis.work.validation.ProcessDefinitionValidationService;
import com.belvodex.ipb.base.datatypes.Message;
import com.belvodex.ipb.base.datatypes.ResultStatus;
import com.belvodex.ipb.base.datatypes.ValidationException;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.EndEvent;
import org.activiti.bpmn.model.ExtensionElement;
import org.activiti.bpmn.model.FormProperty;
import org.activiti.bpmn.model.FormValue;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.DeploymentBuilder;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StreamUtils;
import org.xml.sax.SAXException;

/**
 * Deploys BPMN files and manual task definitions to the engine and stores, for every process of a
 * deployment, its EIS extension rows (one 'Process' row and one 'UserTask' row per user task) and
 * its {@link EisProcessDefinition} with one {@link EisTaskDefinition} per user task. A manual task
 * definition becomes a one-task process: start, the user task, end.
 */
@Service
@Transactional
public class ProcessDefinitionDeploymentServiceImpl implements ProcessDefinitionDeploymentService {

	private static final Logger LOG = LoggerFactory.getLogger(ProcessDefinitionDeploymentServiceImpl.class);

	/**
	 * Element types written on extension rows: one Process row per process and one UserTask row
	 * per user task.
	 */
	static final String PROCESS_ELEMENT = "Process";
	static final String USER_TASK_ELEMENT = "UserTask";
	/** Attribute of {@code eis:compositeRule} holding the rule's condition. */
	static final String RULE_CONDITION_ATTRIBUTE = "condition";
	/**
	 * File name suffix of a generated manual task model, appended to the process key.
	 */
	private static final String BPMN_SUFFIX = ".bpmn20.xml";
	/**
	 * Upper bounds for the day and hour parts of due and warning periods;
	 * WorkConstants.MIN_PERIOD_VALUE is the lower bound for both.
	 */
	private static final int MAX_PERIOD_DAYS = WorkConstants.MAX_PERIOD_DAYS_VALUE;
	private static final int MAX_PERIOD_HOURS = WorkConstants.MAX_PERIOD_HOURS_VALUE;

	@Autowired
	private RepositoryService repositoryService;

	@Autowired
	private ProcessDefinitionValidationService validationService;

	@Autowired
	private ProcessDefinitionService processDefinitionService;

	@Autowired
	private ProcessDefinitionExtensionQuery extensionQuery;

	@Autowired
	private EisDefinitionExtensionDao definitionExtensionDao;

	@Autowired
	private EisProcessDefinitionDao processDefinitionDao;

	@Autowired
	private WorkEventPublisher workEventPublisher;

	@Autowired
	private FormDefinitionValidationService formDefinitionValidationService;

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Filled lazily by getJaxbContext and getSchema; volatile makes a value written by one thread
	 * visible to others.
	 */
	private volatile JAXBContext jaxbContext;
	private volatile Schema schema;

	@Override
	public void deploy(InputStream processDefinitionXml) throws SAXException, JAXBException, IOException {
		// The stream is buffered because it is read twice: once by the schema validator and once
		// by the unmarshaller.
		byte[] bytes = StreamUtils.copyToByteArray(processDefinitionXml);
		// Schema validation runs before unmarshalling, so a document that breaks the schema throws
		// SAXException before any definition is deployed.
		getSchema().newValidator().validate(new StreamSource(new ByteArrayInputStream(bytes)));
		ManualTaskDefinitionListXml definitions = (ManualTaskDefinitionListXml) getJaxbContext().createUnmarshaller()
				.unmarshal(new ByteArrayInputStream(bytes));
		// Each item is deployed as a manual task definition, in document order, and goes through
		// that method's full validation.
		for (ManualTaskDefinitionXml definition : definitions.getValues()) {
			deploy(definition);
		}
	}

	@Override
	@Deprecated
	public void deploy(InputStream processDefinitionXml, boolean validate) throws SAXException, JAXBException, IOException {
		// The validate flag is ignored; validation always runs.
		deploy(processDefinitionXml);
	}

	/**
	 * @throws ValidationException when the model has validation errors (nothing is deployed)
	 */
	@Override
	public Deployment deploy(InputStream baisInputStream, String fileName) {
		byte[] bytes;
		try {
			// Read failures become UncheckedIOException, since this method declares no checked
			// exceptions.
			bytes = StreamUtils.copyToByteArray(baisInputStream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		DeploymentBuilder builder = repositoryService.createDeployment().name(fileName)
				.addInputStream(fileName, new ByteArrayInputStream(bytes));
		// Validation runs on the builder before deploy, so an error state throws
		// ValidationException with all error messages joined by '; ' and nothing reaches the
		// engine; warnings are only logged.
		BpmnModelValidationDto validation = validationService.validateBpmn(builder);
		if (validationService.isValidationInErrorState(validation)) {
			throw new ValidationException(joinMessages(validation.getErrors()));
		}
		if (validationService.isValidationInWarningState(validation)) {
			LOG.warn("Deploying {} with warnings: {}", fileName, joinMessages(validation.getWarnings()));
		}
		Deployment deployment = builder.deploy();
		// Extension rows are written after the engine deployment, read from the definitions it
		// produced.
		storeExtensions(deployment);
		// The result wraps the deployment together with its validation outcome, so callers also
		// see the warnings.
		return new DefinitionDeploymentEntity(deployment, validation);
	}

	/**
	 * Reads the file from the class path, or else from the file system.
	 */
	@Override
	public Deployment deploy(String fileName) {
		// The context class loader is tried first, and a missing resource falls back to a file
		// path; the stream is closed once deploy returns. Only the part after the last '/' names
		// the deployment, e.g. 'bpmn/loan.bpmn20.xml' deploys as 'loan.bpmn20.xml'.
		URL resource = Thread.currentThread().getContextClassLoader().getResource(fileName);
		try (InputStream stream = resource != null ? resource.openStream() : new FileInputStream(fileName)) {
			return deploy(stream, fileName.substring(fileName.lastIndexOf('/') + 1));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @throws ValidationException when a business rule is broken (messages of the work error
	 *         bundle) or the generated model does not validate
	 */
	@Override
	public Deployment deploy(ManualTaskDefinition definition) {
		// applyPrivilege runs before any check, so the checks below see the definition as that
		// call leaves it.
		processDefinitionService.applyPrivilege(definition);
		ProcessDefinitionInfo info = definition.getProcessDefinitionInfo();
		if (info == null || StringUtils.isBlank(info.getProcessKey())) {
			throw error(WorkErrorMessageCodes.REQUIRED_PARAMETERS_NOT_SET);
		}
		String processKey = info.getProcessKey();
		// A key that already has deployments is treated as an update: the current definition is
		// loaded as previous, and it supplies the task element id, relaxes the privilege check and
		// selects the update events below.
		ManualTaskDefinition previous = extensionQuery.countDefinitionDeploymentsByDefinitionKey(processKey) > 0
				? processDefinitionService.retrieveDefinition(processKey) : null;
		if (StringUtils.isBlank(definition.getTaskElementId())) {
			// A new key gets a task element id made of the key, an underscore and a random UUID;
			// an update keeps the previous id, so the user task keeps its definition key across
			// versions.
			definition.setTaskElementId(previous != null ? previous.getTaskElementId() : processKey + "_" + UUID.randomUUID());
		}
		validate(definition, previous);

		// The generated model is deployed through the stream path, so it gets the same BPMN
		// validation and extension storage as an uploaded file, under the name key plus
		// '.bpmn20.xml'.
		byte[] xml = new BpmnXMLConverter().convertToXML(toModel(definition));
		Deployment deployment = deploy(new ByteArrayInputStream(xml), processKey + BPMN_SUFFIX);
		// Events are published only after a successful deployment: an add event for a new key, an
		// expire-date update when the expiration date changed (compared with Objects.equals, so
		// null against null counts as unchanged), and a plain update otherwise.
		if (previous == null) {
			workEventPublisher.publishDefinitionManualTaskAddBamEvent(processKey, definition.getTaskName(), info.getEntityType(),
					info.getEffectiveDate());
		} else if (!Objects.equals(previous.getProcessDefinitionInfo().getExpirationDate(), info.getExpirationDate())) {
			workEventPublisher.publishDefinitionManualTaskUpdateExpireDateBamEvent(processKey, definition.getTaskName(),
					info.getEntityType(), info.getEffectiveDate());
		} else {
			workEventPublisher.publishDefinitionManualTaskUpdateBamEvent(processKey, definition.getTaskName(), info.getEntityType(),
					info.getEffectiveDate());
		}
		return deployment;
	}

	@Override
	@Deprecated
	public Deployment deploy(ManualTaskDefinition definition, boolean validate) {
		return deploy(definition);
	}

	/**
	 * Rules are checked in a fixed order and the first failure throws, so a caller sees one error
	 * at a time; info is not null here because the caller has already checked it.
	 */
	private void validate(ManualTaskDefinition definition, ManualTaskDefinition previous) {
		ProcessDefinitionInfo info = definition.getProcessDefinitionInfo();
		if (StringUtils.isBlank(definition.getTaskName()) || StringUtils.isBlank(info.getEntityType())) {
			throw error(WorkErrorMessageCodes.REQUIRED_PARAMETERS_NOT_SET);
		}
		// Each day or hour part may be null (not set), but when set it must lie between
		// MIN_PERIOD_VALUE and its maximum.
		checkRange(definition.getDueDateDelayDays(), MAX_PERIOD_DAYS, WorkErrorMessageCodes.DAYS_RANGE_INVALID);
		checkRange(definition.getWarningDateDelayDays(), MAX_PERIOD_DAYS, WorkErrorMessageCodes.DAYS_RANGE_INVALID);
		checkRange(definition.getDueDateDelayHours(), MAX_PERIOD_HOURS, WorkErrorMessageCodes.HOURS_RANGE_INVALID);
		checkRange(definition.getWarningDateDelayHours(), MAX_PERIOD_HOURS, WorkErrorMessageCodes.HOURS_RANGE_INVALID);
		// The warning period may not exceed the due period, with both counted in hours, and only
		// when both are set; e.g. a warning of 1 day 2 hours (26) against a due period of 1 day
		// (24) fails.
		if (hours(definition.getWarningDateDelayDays(), definition.getWarningDateDelayHours()) != null
				&& hours(definition.getDueDateDelayDays(), definition.getDueDateDelayHours()) != null
				&& hours(definition.getWarningDateDelayDays(), definition.getWarningDateDelayHours())
						> hours(definition.getDueDateDelayDays(), definition.getDueDateDelayHours())) {
			throw error(WorkErrorMessageCodes.DUE_DATE_PRIOR_TO_WARNING);
		}
		// StringUtils.length gives 0 for null, so a missing description passes.
		if (StringUtils.length(definition.getDescription()) > WorkConstants.MAX_TASK_DESCRIPTION_VALUE) {
			throw error(WorkErrorMessageCodes.DESCRIPTION_LENGTH_EXCEEDED);
		}
		// A priority, when given, must be a whole number with an optional minus sign: '-5' or '50'
		// pass, '5.0' fails.
		if (definition.getPriority() != null && !definition.getPriority().matches("-?\\d+")) {
			throw error(WorkErrorMessageCodes.PRIORITY_INVALID);
		}
		// These two uniqueness checks report plain text messages rather than codes from the error
		// bundle.
		if (!processDefinitionService.isTaskDefinitionKeyUnique(definition)) {
			throw new ValidationException("Task definition key " + definition.getTaskElementId() + " is used by another definition");
		}
		if (extensionQuery.countManualTasksByNamePerEntityType(info.getEntityType(), definition.getTaskName(), info.getProcessKey(),
				ProcessType.ManualTaskProcess.name()) > 0) {
			throw new ValidationException("Manual task " + definition.getTaskName() + " already exists for " + info.getEntityType());
		}
		// All form definition errors are joined with '; ' into a single ValidationException.
		ResultStatus formStatus = formDefinitionValidationService.validateCompletionFormDefinition(definition.getFormProperties());
		if (!formStatus.isSuccess()) {
			List<String> messages = Lists.newArrayList();
			for (Message message : formStatus.getMessages()) {
				messages.add(message.getMessage());
			}
			throw new ValidationException(StringUtils.join(messages, "; "));
		}
		// A privilege is checked for uniqueness only when it is set and differs from the previous
		// version's, so redeploying with the same privilege is not matched against itself.
		String privilege = info.getPrivilegeName();
		String previousPrivilege = previous == null ? null : previous.getProcessDefinitionInfo().getPrivilegeName();
		if (StringUtils.isNotBlank(privilege) && !privilege.equals(previousPrivilege)
				&& !processDefinitionService.isTaskPrivilegeUnique(privilege)) {
			throw new ValidationException("Privilege " + privilege + " is used by another definition");
		}
	}

	private static void checkRange(Integer value, int max, String code) {
		if (value != null && (value < WorkConstants.MIN_PERIOD_VALUE || value > max)) {
			throw error(code);
		}
	}

	/**
	 * Total hours of a period, or null when neither part is set; a missing part counts as 0, e.g.
	 * 2 days and no hours give 48.
	 */
	private static Integer hours(Integer days, Integer hours) {
		if (days == null && hours == null) {
			return null;
		}
		return (days == null ? 0 : days) * 24 + (hours == null ? 0 : hours);
	}

	/**
	 * The exception carries the localized text that the work error bundle holds for the code, not
	 * the code itself.
	 */
	private static ValidationException error(String code) {
		return new ValidationException(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, code).getMessage());
	}

	private static String joinMessages(List<ValidationException> problems) {
		List<String> messages = Lists.newArrayList();
		for (ValidationException problem : problems) {
			messages.add(problem.getMessage());
		}
		return StringUtils.join(messages, "; ");
	}

	/**
	 * Process-level settings (entity type, process type ManualTaskProcess, effective and
	 * expiration dates, privilege, suspend flag) are written as eis: extension values, which
	 * storeExtensions later reads back from the deployed model.
	 */
	private BpmnModel toModel(ManualTaskDefinition definition) {
		ProcessDefinitionInfo info = definition.getProcessDefinitionInfo();
		BpmnModel model = new BpmnModel();
		model.addNamespace(DefinitionExtension.EIS_BPMN_EXTENSION_PREFIX, DefinitionExtension.EIS_BPMN_EXTENSION_URI);
		model.setTargetNamespace(DefinitionExtension.EIS_BPMN_EXTENSION_URI);
		Process process = new Process();
		process.setId(info.getProcessKey());
		process.setName(definition.getTaskName());
		process.setExecutable(true);
		BpmnExtensionUtils.addValue(process, DefinitionExtension.PROCESS_ENTITY_TYPE, info.getEntityType());
		BpmnExtensionUtils.addValue(process, DefinitionExtension.PROCESS_TYPE, ProcessType.ManualTaskProcess.name());
		BpmnExtensionUtils.addValue(process, DefinitionExtension.PROCESS_EFFECTIVE_DATE, info.getEffectiveDate());
		BpmnExtensionUtils.addValue(process, DefinitionExtension.PROCESS_EXPIRATION_DATE, info.getExpirationDate());
		// A blank privilege is written as null.
		BpmnExtensionUtils.addValue(process, DefinitionExtension.PROCESS_STARTUP_PRIVILEGE, StringUtils.trimToNull(info.getPrivilegeName()));
		BpmnExtensionUtils.addValue(process, DefinitionExtension.SUSPEND_ENABLED, definition.isSuspendEnabled());

		StartEvent start = new StartEvent();
		start.setId("start");
		UserTask task = new UserTask();
		task.setId(definition.getTaskElementId());
		task.setName(definition.getTaskName());
		task.setDocumentation(definition.getDescription());
		task.setPriority(definition.getPriority());
		// The preferred queue becomes the only candidate group; toTaskDefinition reads it back as
		// the first candidate group.
		if (StringUtils.isNotBlank(definition.getPrefferedQueue())) {
			task.setCandidateGroups(Lists.newArrayList(definition.getPrefferedQueue()));
		}
		// The due period goes on the task's due date and the warning period into an eis:
		// extension; toTaskDefinition parses both back with fromPeriod.
		task.setDueDate(BpmnExtensionUtils.toPeriod(definition.getDueDateDelayDays(), definition.getDueDateDelayHours()));
		BpmnExtensionUtils.addValue(task, DefinitionExtension.WARNING_DATE,
				BpmnExtensionUtils.toPeriod(definition.getWarningDateDelayDays(), definition.getWarningDateDelayHours()));
		BpmnExtensionUtils.addValue(task, DefinitionExtension.SUSPEND_ENABLED, definition.isSuspendEnabled());
		// Each localized description becomes its own localizable extension element, with the map
		// key as its id attribute and the text as its name attribute.
		if (definition.getDescriptions() != null) {
			for (Map.Entry<String, String> description : definition.getDescriptions().entrySet()) {
				ExtensionElement item = BpmnExtensionUtils.addElement(task, DefinitionExtension.EXTENSION_ELEMENT_LOCALIZABLE_TAG);
				BpmnExtensionUtils.addAttribute(item, DefinitionExtension.EXTENSION_ELEMENT_ATTRIBUTE_ID_NAME, description.getKey());
				BpmnExtensionUtils.addAttribute(item, DefinitionExtension.EXTENSION_ELEMENT_ATTRIBUTE_NAME, description.getValue());
			}
		}
		if (definition.getFormProperties() != null) {
			for (FormPropertyXml propertyXml : definition.getFormProperties()) {
				task.getFormProperties().add(toFormProperty(propertyXml));
			}
		}
		// The fixed ids start, end, flow1 and flow2 join the three elements in a line, so only the
		// user task id varies between definitions.
		EndEvent end = new EndEvent();
		end.setId("end");
		process.addFlowElement(start);
		process.addFlowElement(task);
		process.addFlowElement(end);
		process.addFlowElement(flow("flow1", start.getId(), task.getId()));
		process.addFlowElement(flow("flow2", task.getId(), end.getId()));
		model.addProcess(process);
		return model;
	}

	private static SequenceFlow flow(String id, String source, String target) {
		SequenceFlow flow = new SequenceFlow(source, target);
		flow.setId(id);
		return flow;
	}

	/**
	 * Required defaults to false, and readable and writable to true, when the XML leaves them
	 * unset; enum values keep their XML order.
	 */
	private static FormProperty toFormProperty(FormPropertyXml xml) {
		FormProperty property = new FormProperty();
		property.setId(xml.getId());
		property.setName(xml.getName());
		property.setType(xml.getType());
		property.setVariable(xml.getVariable());
		property.setDefaultExpression(xml.getDefaultValue());
		property.setDatePattern(xml.getDatePattern());
		property.setRequired(Boolean.TRUE.equals(xml.getRequired()));
		property.setReadable(!Boolean.FALSE.equals(xml.getReadable()));
		property.setWriteable(!Boolean.FALSE.equals(xml.getWritable()));
		if (xml.getValues() != null) {
			for (FormValueXml valueXml : xml.getValues()) {
				FormValue value = new FormValue();
				value.setId(valueXml.getId());
				value.setName(valueXml.getName());
				property.getFormValues().add(value);
			}
		}
		return property;
	}

	/**
	 * Stores the EIS rows of every process definition of the deployment, from its model's
	 * {@code eis:} extension elements.
	 */
	private void storeExtensions(Deployment deployment) {
		// Only the definitions of this deployment are read, each through its parsed model; a
		// definition whose model has no process under its key is skipped.
		for (ProcessDefinition definition : repositoryService.createProcessDefinitionQuery().deploymentId(deployment.getId()).list()) {
			Process process = repositoryService.getBpmnModel(definition.getId()).getProcessById(definition.getKey());
			if (process == null) {
				continue;
			}
			// The process row has no element id; task rows copy the entity type, process type and
			// dates from it, but take their privilege from the task's own extension.
			EisDefinitionExtension processExtension = new EisDefinitionExtension(deployment.getId(), definition.getKey(), null,
					PROCESS_ELEMENT);
			String processType = BpmnExtensionUtils.value(process, DefinitionExtension.PROCESS_TYPE);
			// A missing or unknown process type gives null rather than an exception.
			processExtension.setProcessType(EnumUtils.getEnum(ProcessType.class, processType));
			processExtension.setEntityType(BpmnExtensionUtils.value(process, DefinitionExtension.PROCESS_ENTITY_TYPE));
			processExtension.setEffectiveDate(BpmnExtensionUtils.dateValue(process, DefinitionExtension.PROCESS_EFFECTIVE_DATE));
			processExtension.setExpirationDate(BpmnExtensionUtils.dateValue(process, DefinitionExtension.PROCESS_EXPIRATION_DATE));
			processExtension.setPrivilegeName(BpmnExtensionUtils.value(process, DefinitionExtension.PROCESS_STARTUP_PRIVILEGE));
			fillElementExtension(processExtension, process);
			definitionExtensionDao.saveOrUpdate(processExtension);

			EisProcessDefinition eisDefinition = new EisProcessDefinition();
			eisDefinition.setActProcessDefinitionId(definition.getId());
			eisDefinition.setEntityType(processExtension.getEntityType());
			eisDefinition.setProcessType(processExtension.getProcessType());
			eisDefinition.setEffectiveDate(processExtension.getEffectiveDate());
			eisDefinition.setExpirationDate(processExtension.getExpirationDate());
			eisDefinition.setPrivilegeName(processExtension.getPrivilegeName());
			// Task definitions are collected as the task rows are saved, and are stored with the
			// process definition after the loop.
			eisDefinition.setEisTaskDefinitions(Lists.<EisTaskDefinition>newArrayList());

			for (UserTask task : process.findFlowElementsOfType(UserTask.class)) {
				EisDefinitionExtension taskExtension = new EisDefinitionExtension(deployment.getId(), definition.getKey(), task.getId(),
						USER_TASK_ELEMENT);
				taskExtension.setTaskName(task.getName());
				taskExtension.setEntityType(processExtension.getEntityType());
				taskExtension.setProcessType(processExtension.getProcessType());
				taskExtension.setEffectiveDate(processExtension.getEffectiveDate());
				taskExtension.setExpirationDate(processExtension.getExpirationDate());
				taskExtension.setPrivilegeName(BpmnExtensionUtils.value(task, DefinitionExtension.PROCESS_STARTUP_PRIVILEGE));
				fillElementExtension(taskExtension, task);
				definitionExtensionDao.saveOrUpdate(taskExtension);
				eisDefinition.getEisTaskDefinitions().add(toTaskDefinition(task, taskExtension));
			}
			processDefinitionDao.saveOrUpdate(eisDefinition);
		}
		// Flushing writes all the rows within the current transaction, so database errors surface
		// in this call.
		entityManager.flush();
	}

	/**
	 * Reads the warning period, the suspend flag (false when absent or not 'true') and every
	 * composite rule element, whose value attribute names the rule and whose condition attribute
	 * holds its condition.
	 */
	private static void fillElementExtension(EisDefinitionExtension extension, BaseElement element) {
		extension.setWarningDate(BpmnExtensionUtils.value(element, DefinitionExtension.WARNING_DATE));
		extension.setSuspendEnabled(Boolean.parseBoolean(BpmnExtensionUtils.value(element, DefinitionExtension.SUSPEND_ENABLED)));
		List<FormCompositeRule> rules = Lists.newArrayList();
		for (ExtensionElement ruleElement : BpmnExtensionUtils.elements(element, DefinitionExtension.COMPOSITE_RULE)) {
			FormCompositeRule rule = new FormCompositeRule();
			rule.setRuleName(BpmnExtensionUtils.attribute(ruleElement, DefinitionExtension.EXTENSION_ATTRIBUTE_VALUE));
			rule.setRuleCondition(BpmnExtensionUtils.attribute(ruleElement, RULE_CONDITION_ATTRIBUTE));
			rules.add(rule);
		}
		extension.setCompositeRules(rules);
	}

	private static EisTaskDefinition toTaskDefinition(UserTask task, EisDefinitionExtension taskExtension) {
		EisTaskDefinition taskDefinition = new EisTaskDefinition();
		taskDefinition.setTaskName(task.getName());
		taskDefinition.setTaskElementId(task.getId());
		// Documentation longer than the description maximum is cut to that length.
		taskDefinition.setDescription(StringUtils.left(task.getDocumentation(), WorkConstants.MAX_TASK_DESCRIPTION_VALUE));
		taskDefinition.setPriority(task.getPriority());
		// Only the first candidate group is kept as the preferred queue.
		taskDefinition.setPrefferedQueue(task.getCandidateGroups().isEmpty() ? null : task.getCandidateGroups().get(0));
		// fromPeriod gives [days, hours], or null when there is no period, in which case both
		// fields stay unset.
		Integer[] due = BpmnExtensionUtils.fromPeriod(task.getDueDate());
		if (due != null) {
			taskDefinition.setDueDateDelayDays(due[0]);
			taskDefinition.setDueDateDelayHours(due[1]);
		}
		Integer[] warning = BpmnExtensionUtils.fromPeriod(taskExtension.getWarningDate());
		if (warning != null) {
			taskDefinition.setWarningDateDelayDays(warning[0]);
			taskDefinition.setWarningDateDelayHours(warning[1]);
		}
		taskDefinition.setSuspendEnabled(taskExtension.isSuspendEnabled());
		return taskDefinition;
	}

	/**
	 * Built on the first call and reused afterwards.
	 */
	private JAXBContext getJaxbContext() throws JAXBException {
		if (jaxbContext == null) {
			jaxbContext = JAXBContext.newInstance(ManualTaskDefinitionListXml.class, ObjectFactory.class);
		}
		return jaxbContext;
	}

	/**
	 * Compiles the form schema and the manual task schema, both loaded from the class path, into
	 * one Schema on first use; the form schema is listed first.
	 */
	private Schema getSchema() throws SAXException {
		if (schema == null) {
			ClassLoader loader = ProcessDefinitionDeploymentServiceImpl.class.getClassLoader();
			schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new Source[] {
					new StreamSource(loader.getResource(ManualTaskDefinitionXmlConstants.ACT_FORM_SCHEMA_CLASSPATH_RES).toExternalForm()),
					new StreamSource(loader.getResource(ManualTaskDefinitionXmlConstants.SCHEMA_CLASSPATH_RES).toExternalForm()) });
		}
		return schema;
	}
}
