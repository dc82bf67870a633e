/*
 * Exercises the form services against the real Spring context and Activiti engine built from
 * EisConfiguration. Before each test, deploy() makes sure one process definition with KEY exists
 * and stores its id in definitionId. That definition has a start form, a user task form and a
 * composite rule. The tests then read form descriptions for the start event, for a running task
 * and for a completed task. They also validate submitted values against task and start forms,
 * check form definitions built in memory, and map a business event's getters onto start form
 * variables.
 */
package com.belvodex.eis.work.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.api.FormManagementService;
import com.belvodex.eis.work.dto.BusinessContext;
import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.eis.work.dto.CompletedTaskFormPropertyInfo;
import com.belvodex.eis.work.dto.FormDefinitionValidation;
import com.belvodex.eis.work.dto.FormPropertyInfo;
import com.belvodex.eis.work.dto.SecurityContext;
import com.belvodex.eis.work.dto.xml.task.FormPropertyXml;
import com.belvodex.eis.work.dto.xml.task.FormValueXml;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.ipb.base.datatypes.Message;
import com.belvodex.ipb.base.datatypes.ResultStatus;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.activiti.engine.FormService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.form.TaskFormData;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.ProcessDefinition;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig(EisConfiguration.class)
class FormServicesTest {

	/**
	 * Process key of the definition set up in deploy(). It is also the prefix of the deployment
	 * resource name and the process asked for when events are mapped.
	 */
	private static final String KEY = "formsProc";

	@Autowired
	private ProcessDefinitionDeploymentService deploymentService;
	@Autowired
	private FormManagementService formManagementService;
	@Autowired
	private FormValidationService formValidationService;
	@Autowired
	private FormDefinitionValidationService definitionValidationService;
	@Autowired
	private FormMappingService formMappingService;
	@Autowired
	private FormCompositeRulesResolver rulesResolver;
	@Autowired
	private BlsRuntimeProjectResolver projectResolver;
	@Autowired
	private RepositoryService repositoryService;
	@Autowired
	private RuntimeService runtimeService;
	@Autowired
	private TaskService taskService;
	@Autowired
	private FormService formService;

	/**
	 * Id of the latest definition with KEY, refreshed before every test by deploy().
	 */
	private String definitionId;

	/**
	 * Constant names match the ids of the kind property's enum values, so mapping getKind() is
	 * expected to yield the value id b.
	 */
	public enum Kind { a, b }

	/**
	 * Business event whose getters amount, kind and due share their names with the start form
	 * properties; mapsBusinessEventsToStartFormVariables expects the mapping to pick them up by
	 * those names. The mapping is exercised with both contexts null.
	 */
	public static class ClaimEvent implements BusinessEvent {
		public long getAmount() {
			// The typed mapping is expected to return this as the Long 42 under amount.
			return 42;
		}

		public Kind getKind() {
			return Kind.b;
		}

		public Date getDue() {
			// Date(0) gives a fixed instant, which the string mapping is expected to format with
			// the due property's datePattern.
			return new Date(0);
		}

		@Override
		public BusinessContext getBusinessContext() {
			return null;
		}

		@Override
		public SecurityContext getSecurityContext() {
			return null;
		}
	}

	@BeforeEach
	void deploy() {
		// Looks for an earlier deployment first, so the definition is deployed only once and
		// reused by every test on the same engine. latestVersion keeps singleResult to one row
		// when several versions exist.
		ProcessDefinition definition = repositoryService.createProcessDefinitionQuery().processDefinitionKey(KEY).latestVersion().singleResult();
		if (definition == null) {
			// The start form has a required long amount, a date due with a day.month.year pattern,
			// and an enum kind with values a and b. User task ft1 has a required string note, an
			// optional long limit, and rule limitRule, whose condition holds only when limit is
			// unset or below 100. The less-than sign is written as an XML entity.
			String bpmn = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:activiti=\"http://activiti.org/bpmn\""
					+ " xmlns:eis=\"http://www.exigeninsurance.com/bpmn\" targetNamespace=\"t\"><process id=\"" + KEY + "\" isExecutable=\"true\">"
					+ "<extensionElements><eis:entityType value=\"FormsClaim\"/><eis:processType value=\"AutomatedProcess\"/></extensionElements>"
					+ "<startEvent id=\"s\"><extensionElements><activiti:formProperty id=\"amount\" type=\"long\" required=\"true\"/>"
					+ "<activiti:formProperty id=\"due\" type=\"date\" datePattern=\"dd.MM.yyyy\"/><activiti:formProperty id=\"kind\" type=\"enum\">"
					+ "<activiti:value id=\"a\" name=\"A\"/><activiti:value id=\"b\" name=\"B\"/></activiti:formProperty></extensionElements></startEvent>"
					+ "<sequenceFlow id=\"f1\" sourceRef=\"s\" targetRef=\"ft1\"/><userTask id=\"ft1\" name=\"Check\"><extensionElements>"
					+ "<eis:compositeRule value=\"limitRule\" condition=\"#limit == null or #limit &lt; 100\"/>"
					+ "<activiti:formProperty id=\"note\" type=\"string\" required=\"true\"/><activiti:formProperty id=\"limit\" type=\"long\"/>"
					+ "</extensionElements></userTask><sequenceFlow id=\"f2\" sourceRef=\"ft1\" targetRef=\"e\"/><endEvent id=\"e\"/></process></definitions>";
			// Goes through the deployment service rather than the repository directly; the later
			// rule lookup for ft1 depends on what this deployment records.
			Deployment deployment = deploymentService.deploy(new ByteArrayInputStream(bpmn.getBytes(StandardCharsets.UTF_8)), KEY + ".bpmn20.xml");
			// The deployment holds exactly one process, so looking it up by deployment id gives a
			// single result.
			definition = repositoryService.createProcessDefinitionQuery().deploymentId(deployment.getId()).singleResult();
		}
		definitionId = definition.getId();
	}

	/**
	 * Collects message codes in their reported order, so assertions can compare whole sequences of
	 * codes.
	 */
	private static List<String> codes(ResultStatus status) {
		return status.getMessages().stream().map(Message::getCode).collect(Collectors.toList());
	}

	@Test
	void describesStartTaskAndCompletedTaskForms() {
		// With only a definition id, the info describes the start event's form, listed in
		// declaration order.
		List<FormPropertyInfo> start = formManagementService.retrieveFormInfo(definitionId);
		assertEquals(Lists.newArrayList("amount", "due", "kind"), start.stream().map(FormPropertyInfo::getId).collect(Collectors.toList()));
		// Index 1 is due and index 2 is kind, following that order.
		assertEquals("dd.MM.yyyy", start.get(1).getDatePattern());
		assertEquals("B", start.get(2).getEnumValues().get("b"));
		// The predicate filters properties. Only amount is required, so one entry remains.
		assertEquals(1, formManagementService.retrieveFormInfo(definitionId, FormPropertyInfo::isRequired).size());
		// An id with no matching definition is expected to raise IllegalArgumentException rather
		// than return an empty list.
		assertThrows(IllegalArgumentException.class, () -> formManagementService.retrieveFormInfo("formsNoSuchDefinition"));

		// The instance runs straight from the start event to ft1, so the task query below finds
		// exactly one task.
		String instanceId = runtimeService.startProcessInstanceById(definitionId).getId();
		TaskQueryDto task = new TaskQueryDto();
		task.setTaskId(taskService.createTaskQuery().processInstanceId(instanceId).singleResult().getId());
		// Filtering on limit leaves a single property, reported with type long.
		assertEquals("long", formManagementService.retrieveFormInfoByTask(task, p -> "limit".equals(p.getId())).get(0).getType());

		// Values are submitted as strings, which completes ft1.
		formService.submitTaskFormData(task.getTaskId(), ImmutableMap.of("note", "done", "limit", "7"));
		// Asked again for the same task id after completion, the service returns
		// CompletedTaskFormPropertyInfo entries that carry the submitted values. A null filter
		// keeps every property, and note comes first.
		List<FormPropertyInfo> completed = formManagementService.retrieveFormInfoByTask(task, null);
		assertTrue(completed.get(0) instanceof CompletedTaskFormPropertyInfo);
		assertEquals("done", completed.get(0).getValue());
	}

	@Test
	void validatesCompletionFormsAndCompositeRules() {
		// Each test starts its own instance, so the task here is independent of the other tests.
		String instanceId = runtimeService.startProcessInstanceById(definitionId).getId();
		TaskFormData taskForm = formService.getTaskFormData(taskService.createTaskQuery().processInstanceId(instanceId).singleResult().getId());
		// Both values convert, and 5 is below 100, so the rule holds.
		assertTrue(formValidationService.validateCompletionForm(taskForm, ImmutableMap.of("note", "ok", "limit", "5")).isSuccess());
		// A blank note counts as not set, and x is not a long. The required check is expected to
		// be reported before the conversion failure.
		assertEquals(Lists.newArrayList(WorkErrorMessageCodes.REQUIRED_PARAMETERS_NOT_SET, FormDefinitionValidation.ERROR_FORM_PROPERTY_FAILED),
				codes(formValidationService.validateCompletionForm(taskForm, ImmutableMap.of("note", " ", "limit", "x"))));
		// Both values pass the type checks, but 500 breaks limitRule. The first message names the
		// broken rule in its context.
		ResultStatus ruleBroken = formValidationService.validateCompletionForm(taskForm, ImmutableMap.of("note", "ok", "limit", "500"));
		assertEquals("limitRule", ruleBroken.getMessages().get(0).getContext());

		// The same validation applies to the start form. Amount is valid, the due text names a day
		// February never has, and c is not an enum id, so two messages are expected.
		Map<String, String> badStart = ImmutableMap.of("amount", "1", "due", "31.02.2024", "kind", "c");
		assertEquals(2, formValidationService.validateCompletionForm(formService.getStartFormData(definitionId), badStart).getMessages().size());

		// Rules are looked up by definition id and task element id. A null element id gives an
		// empty list, not an error.
		assertEquals("limitRule", rulesResolver.getFormConditionalRules(definitionId, "ft1").get(0).getRuleName());
		assertTrue(rulesResolver.getFormConditionalRules(definitionId, null).isEmpty());
		// An empty project list is expected to resolve to null.
		assertNull(projectResolver.resolveProject(Lists.newArrayList()));
	}

	/**
	 * Builds an in-memory form property whose name is derived from its id. A null defaultValue
	 * means no default is set.
	 */
	private static FormPropertyXml property(String id, String type, String defaultValue) {
		FormPropertyXml property = new FormPropertyXml();
		property.setId(id);
		property.setName("Field " + id);
		property.setType(type);
		property.setDefaultValue(defaultValue);
		return property;
	}

	@Test
	void validatesFormDefinitions() {
		// The default x is not among the enum's values; only y is added.
		FormPropertyXml choice = property("choice", "enum", "x");
		FormValueXml item = new FormValueXml();
		item.setId("y");
		item.setName("Y");
		choice.getValues().add(item);
		// The two amount entries share an id, and the second has a date default that gets
		// rejected. The id 1st starts with a digit. The first amount's long default 12 is valid.
		List<FormPropertyXml> properties = Lists.newArrayList(property("amount", "long", "12"), property("amount", "date", "2024-01-01"),
				property("1st", "string", null), choice);
		// Each failing property opens with one ERROR_FORM_PROPERTY_FAILED, followed by its
		// specific codes, property by property. The first amount gets a duplicate code; the second
		// gets a duplicate code and a bad date default; 1st gets a bad identifier start; choice
		// gets a bad enum default.
		assertEquals(Lists.newArrayList(FormDefinitionValidation.ERROR_FORM_PROPERTY_FAILED, FormDefinitionValidation.ERROR_FORM_PROPERTY_ID_DUPLICATE,
				FormDefinitionValidation.ERROR_FORM_PROPERTY_FAILED, FormDefinitionValidation.ERROR_FORM_PROPERTY_ID_DUPLICATE,
				FormDefinitionValidation.ERROR_INVALID_DATE_DEFAULT_VALUE, FormDefinitionValidation.ERROR_FORM_PROPERTY_FAILED,
				FormDefinitionValidation.ERROR_IDENTIFIER_START_INVALID, FormDefinitionValidation.ERROR_FORM_PROPERTY_FAILED,
				FormDefinitionValidation.ERROR_INVALID_ENUM_DEFAULT_VALUE),
				codes(definitionValidationService.validateCompletionFormDefinition(properties)));
		// A hyphen inside an id is reported as an invalid character rather than an invalid start.
		assertEquals(FormDefinitionValidation.ERROR_IDENTIFIER_CHAR_INVALID, definitionValidationService.validatePropertyIdFormat("a-b").getCode());
		// A single boolean property with default true is valid, so the result succeeds.
		assertTrue(definitionValidationService.validateCompletionFormDefinition(Lists.newArrayList(property("ok", "boolean", "true"))).isSuccess());
	}

	@Test
	void mapsBusinessEventsToStartFormVariables() {
		// Values are mapped onto KEY's start form and converted to form types. amount becomes the
		// Long 42 and the enum becomes its name b. The map also carries the event's class name
		// under eventType and a Date under businessEventDate.
		Map<String, Object> typed = formMappingService.mapEventToTypeVars(new ClaimEvent(), KEY);
		assertEquals(42L, typed.get("amount"));
		assertEquals("b", typed.get("kind"));
		assertEquals(ClaimEvent.class.getName(), typed.get("eventType"));
		assertTrue(typed.get("businessEventDate") instanceof Date);
		// The string variant formats the due value with the property's datePattern instead of
		// returning a Date.
		assertEquals("01.01.1970", formMappingService.mapEventToStringVars(new ClaimEvent(), KEY).get("due"));

		// the variable path of a field comes from the process asked for, not from the first process of its file
		String twoProcesses = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:activiti=\"http://activiti.org/bpmn\" targetNamespace=\"t\">"
				+ "<process id=\"formsFirst\" isExecutable=\"true\"><startEvent id=\"s1\"/></process><process id=\"formsSecond\" isExecutable=\"true\">"
				+ "<startEvent id=\"s2\"><extensionElements><activiti:formProperty id=\"total\" type=\"long\" variable=\"amount\"/></extensionElements>"
				+ "</startEvent></process></definitions>";
		deploymentService.deploy(new ByteArrayInputStream(twoProcesses.getBytes(StandardCharsets.UTF_8)), "formsTwo.bpmn20.xml");
		// Property total is bound to the variable amount, so it takes the event's amount value 42
		// even though its id differs.
		assertEquals(42L, formMappingService.mapEventToTypeVars(new ClaimEvent(), "formsSecond").get("total"));
	}
}
