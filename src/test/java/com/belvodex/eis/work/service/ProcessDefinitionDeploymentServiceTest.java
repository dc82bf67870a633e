/*
 * Checks the deployment service and the definition catalogue against the real Spring context. It
 * covers BPMN files with custom extension elements, manual task definitions given as XML or as
 * objects, a rejected model, an expired model, and localized task texts. Each test deploys under
 * its own process keys, so the tests can share one engine and database. After each deployment, the
 * tests read the stored extension rows back through the extension query and DAO. They also read
 * the domain view through the definition service and check that both match what was deployed.
 */
package com.belvodex.eis.work.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.activiti.dao.EisDefinitionExtensionDao;
import com.belvodex.eis.work.domain.DefinitionDeploymentEntity;
import com.belvodex.eis.work.dto.ManualTaskDefinition;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.eis.work.dto.xml.task.FormPropertyXml;
import com.belvodex.eis.work.dto.xml.task.ManualTaskDefinitionXml;
import com.belvodex.eis.work.query.ProcessDefinitionExtensionQuery;
import com.belvodex.eis.work.query.dto.DefinitionExtensionDto;
import com.belvodex.eis.work.query.dto.ProcessDefinitionQueryFilter;
import com.belvodex.ipb.base.datatypes.ValidationException;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.RepositoryService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.xml.sax.SAXException;

@SpringJUnitConfig(EisConfiguration.class)
class ProcessDefinitionDeploymentServiceTest {

	@Autowired
	private ProcessDefinitionDeploymentService deploymentService;
	@Autowired
	private ProcessDefinitionService definitionService;
	@Autowired
	private ProcessDefinitionExtensionQuery extensionQuery;
	@Autowired
	private EisDefinitionExtensionDao extensionDao;
	@Autowired
	private TaskDescriptionLocalizationProvider descriptionProvider;
	@Autowired
	private RepositoryService repositoryService;
	@Autowired
	private ApplicationContext context;
	/**
	 * Lets tests count rows written as side effects of deployment, such as ManualTaskAddActivity,
	 * with plain JPA queries.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Builds a process with one user task. key and the process-level extension elements vary, and
	 * target names where the first flow leads, so any target other than t1 leaves that flow
	 * pointing at nothing. Task t1 has candidate group q1, a two-day due duration, a one-day
	 * warning, composite rule ruleA and a required long amount.
	 */
	private static String bpmn(String key, String processExtensions, String target) {
		return "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:activiti=\"http://activiti.org/bpmn\""
				+ " xmlns:eis=\"http://www.exigeninsurance.com/bpmn\" targetNamespace=\"t\"><process id=\"" + key
				+ "\" name=\"Claim\" isExecutable=\"true\"><extensionElements>" + processExtensions + "</extensionElements>"
				+ "<startEvent id=\"s\"/><sequenceFlow id=\"f1\" sourceRef=\"s\" targetRef=\"" + target + "\"/>"
				+ "<userTask id=\"t1\" name=\"Review\" activiti:candidateGroups=\"q1\" activiti:dueDate=\"P2DT0H\"><documentation>Doc</documentation>"
				+ "<extensionElements><eis:warningDate value=\"P1DT0H\"/><eis:compositeRule value=\"ruleA\"/>"
				+ "<activiti:formProperty id=\"amount\" type=\"long\" required=\"true\"/></extensionElements></userTask>"
				+ "<sequenceFlow id=\"f2\" sourceRef=\"t1\" targetRef=\"e\"/><endEvent id=\"e\"/></process></definitions>";
	}

	/**
	 * The cast gives access to the service's deployment entity, which also carries the model
	 * validation result.
	 */
	private DefinitionDeploymentEntity deployBpmn(String key, String processExtensions, String target) {
		return (DefinitionDeploymentEntity) deploymentService.deploy(
				new ByteArrayInputStream(bpmn(key, processExtensions, target).getBytes(StandardCharsets.UTF_8)), key + ".bpmn20.xml");
	}

	/**
	 * Builds a manual task definition document. A null taskName leaves the element out, which the
	 * test expects to fail while the XML is read. The fixed parts are a 3-day due delay, a 1-day
	 * warning delay, priority 5, queue claims, privilege generation on, one description under
	 * note, and one required enum reason with value a.
	 */
	private static String manualXml(String key, String entityType, String taskName) {
		return "<ManualTaskDefinitionInfo xmlns=\"http://www.exigeninsurance.com/schema/ManualTaskDefinitionInfo\""
				+ " xmlns:activiti=\"http://www.exigeninsurance.com/schema/ActivitiForm\"><manual-task-definition>"
				+ (taskName == null ? "" : "<taskName>" + taskName + "</taskName>")
				+ "<dueDateDelayDays>3</dueDateDelayDays><warningDateDelayDays>1</warningDateDelayDays><priority>5</priority>"
				+ "<prefferedQueue>claims</prefferedQueue><description>Call back</description><manual-process-definition>"
				+ "<processKey>" + key + "</processKey><entityType>" + entityType + "</entityType><effectiveDate>2020-01-01</effectiveDate>"
				+ "<generatePrivilege>true</generatePrivilege></manual-process-definition><descriptions><entry key=\"note\">Note</entry>"
				+ "</descriptions><suspendEnabled>true</suspendEnabled><formDefinition><activiti:formProperty id=\"reason\" name=\"Reason\""
				+ " type=\"enum\" required=\"true\"><activiti:value id=\"a\" name=\"A\"/></activiti:formProperty></formDefinition>"
				+ "</manual-task-definition></ManualTaskDefinitionInfo>";
	}

	/**
	 * Wraps the document as a UTF-8 stream, the form the deploy overload takes.
	 */
	private static ByteArrayInputStream xml(String key, String entityType, String taskName) {
		return new ByteArrayInputStream(manualXml(key, entityType, taskName).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void deploysBpmnWithExtensionRowsAndAnswersTheCatalogue() {
		String entityType = "DefsPolicy";
		DefinitionDeploymentEntity deployment = deployBpmn("defsBpmn", "<eis:entityType value=\"" + entityType
				+ "\"/><eis:processType value=\"AutomatedProcess\"/><eis:effectiveDate value=\"2020-01-01\"/>", "t1");
		String deploymentId = deployment.getId();

		List<DefinitionExtensionDto> rows = extensionQuery.findProcessAndTaskDefinitions(deploymentId);
		// One extension row for the process and one for task t1.
		assertEquals(2, rows.size());
		// The process-level row's engine definition id is the key used for the task lookups that
		// follow.
		DefinitionExtensionDto process = extensionQuery.findDefinitionsByElementType(deploymentId, "Process").get(0);
		String actDefinitionId = process.getActDefinitionId();
		assertNotNull(actDefinitionId);
		assertEquals(ProcessType.AutomatedProcess, process.getProcessType());
		DefinitionExtensionDto task = extensionQuery.findTaskDefinitionByProcessDefinitionIdAndTaskDefinitionId(actDefinitionId, "t1");
		// The warning duration is stored as written in the model.
		assertEquals("P1DT0H", task.getWarningDate());
		// Composite rules are kept per task row, so they are read with the task row's id.
		assertEquals("ruleA", extensionDao.findFormCompositeRules(task.getId()).get(0).getRuleName());
		assertEquals(1, extensionQuery.findDefinitionsByElementTypeAndProcessId(deploymentId, "UserTask", "defsBpmn").size());
		assertEquals(process.getId(), extensionQuery.findProcessDefinitionByProcessDefinitionId(actDefinitionId).getId());
		// The newest definition for the key is the only one here, so it is the same process row.
		assertEquals(process.getId(), extensionQuery.findLatestProcessDefinitionByDefinitionKey("defsBpmn").getId());
		assertEquals(1L, extensionQuery.countDefinitionDeploymentsByDefinitionKey("defsBpmn"));
		// Counted under the engine definition id, the extension rows cover both the process and
		// t1, which gives 2.
		assertEquals(2L, extensionDao.countProcessExtensionDefinitions(actDefinitionId));

		// The catalogue finds the definition by process type and entity type, both taken from the
		// process extensions.
		assertEquals(actDefinitionId, definitionService.findProcDefByProcAndEntityTypes(ProcessType.AutomatedProcess, entityType).get(0)
				.getActProcessDefinitionId());
		// A BPMN process can also be read as a ManualTaskDefinition. Queue q1 comes from the
		// candidate group, the 2 due days from P2DT0H, and the form properties from the user task.
		ManualTaskDefinition definition = definitionService.retrieveDefinition("defsBpmn");
		assertEquals("q1", definition.getPrefferedQueue());
		assertEquals(Integer.valueOf(2), definition.getDueDateDelayDays());
		assertEquals("amount", definition.getFormProperties().get(0).getId());
	}

	@Test
	void deploysManualTaskXmlAndChecksItsRules() throws Exception {
		String entityType = "DefsClaim";
		deploymentService.deploy(xml("defsManual", entityType, "Call client"));

		ManualTaskDefinition definition = definitionService.retrieveDefinition("defsManual");
		assertEquals("Call client", definition.getTaskName());
		assertEquals(Integer.valueOf(1), definition.getWarningDateDelayDays());
		assertEquals("Note", definition.getDescriptions().get("note"));
		assertEquals("a", definition.getFormProperties().get(0).getValues().get(0).getId());
		// The generated privilege name matches the stored one. The check then reports it as not
		// unique, since this deployment already uses it.
		String privilege = definitionService.generatePrivilegeName(definition);
		assertEquals(privilege, definition.getProcessDefinitionInfo().getPrivilegeName());
		assertFalse(definitionService.isTaskPrivilegeUnique(privilege));
		// Deployment also records one ManualTaskAddActivity row under the task name.
		assertEquals(1L, entityManager.createQuery("select count(a) from ManualTaskAddActivity a where a.taskName = 'Call client'",
				Long.class).getSingleResult());

		ProcessDefinitionQueryFilter filter = new ProcessDefinitionQueryFilter();
		filter.setEntityType(entityType);
		filter.setActiveOnly(true);
		assertEquals(Lists.newArrayList("defsManual"), Lists.transform(definitionService.findManualDefinitions(filter),
				d -> d.getProcessDefinitionInfo().getProcessKey()));
		// Even with the different key defsOther passed in, the count for this entity type and task
		// name is 1, the existing defsManual task. The key-free variant gives the same count.
		assertEquals(1L, extensionQuery.countManualTasksByNamePerEntityType(entityType, "Call client", "defsOther", "ManualTaskProcess"));
		assertEquals(1L, extensionQuery.countAllManualTasksByNamePerEntityType(entityType, "Call client"));
		// The latest manual definition for the key points at the same task model element as the
		// definition read above.
		assertEquals(definition.getTaskElementId(), extensionQuery.findLatestManualTaskDefinitionByDefinitionKey("defsManual")
				.getActTaskModelId());

		// A second key with the same task name and entity type is refused, with a message saying
		// the task already exists.
		ValidationException duplicate = assertThrows(ValidationException.class, () -> deploymentService
				.deploy(xml("defsOther", entityType, "Call client")));
		assertTrue(duplicate.getMessage().contains("already exists"));
		// Without a taskName the document is refused while being read, as a SAXException, before
		// any business validation.
		assertThrows(SAXException.class, () -> deploymentService
				.deploy(xml("defsNoName", entityType, null)));
	}

	@Test
	void redeploysAManualTaskDefinitionObject() {
		// Only the task name, key, entity type and one form property are set; the other fields
		// keep the object's defaults.
		ManualTaskDefinitionXml definition = new ManualTaskDefinitionXml();
		definition.setTaskName("Collect payment");
		definition.getProcessDefinitionInfoXml().setProcessKey("defsObject");
		definition.getProcessDefinitionInfoXml().setEntityType("DefsAccount");
		FormPropertyXml property = new FormPropertyXml();
		property.setId("amount");
		property.setType("long");
		property.setName("Amount");
		definition.setFormProperties(Lists.newArrayList(property));
		deploymentService.deploy(definition);

		ManualTaskDefinition stored = definitionService.retrieveDefinition("defsObject");
		assertEquals("amount", stored.getFormProperties().get(0).getId());
		stored.setDescription("Second version");
		stored.setWarningDateDelayDays(5);
		stored.setDueDateDelayDays(2);
		// A 5-day warning delay after a 2-day due delay is refused. Lowering it to 1 lets the same
		// object redeploy.
		assertThrows(ValidationException.class, () -> deploymentService.deploy(stored));
		stored.setWarningDateDelayDays(1);
		deploymentService.deploy(stored);

		// The redeploy creates process version 2, yet resolving by key still yields one
		// definition, the newer one with the new description.
		List<ManualTaskDefinition> tasks = definitionService.resolveTaskDefinitions("defsObject");
		assertEquals(1, tasks.size());
		assertEquals("Second version", tasks.get(0).getDescription());
		assertEquals(2, tasks.get(0).getProcessDefinitionInfo().getProcessVersion());
		assertTrue(definitionService.isTaskDefinitionKeyUnique(tasks.get(0)));
	}

	@Test
	void rejectsAnInvalidModelAndWarnsOfAnExpiredOne() {
		// Deployments are counted before and after, to show that a refused model leaves nothing
		// behind.
		long deployments = repositoryService.createDeploymentQuery().count();
		// The first flow targets an element that does not exist, so model validation throws.
		assertThrows(ValidationException.class, () -> deployBpmn("defsBroken", "", "nowhere"));
		assertEquals(deployments, repositoryService.createDeploymentQuery().count());

		// An expiration date in the past still deploys, but with a warning. The catalogue lookup
		// by type and entity then finds nothing for this entity type.
		DefinitionDeploymentEntity expired = deployBpmn("defsExpired", "<eis:entityType value=\"DefsExpired\"/>"
				+ "<eis:processType value=\"AutomatedProcess\"/><eis:expirationDate value=\"2021-01-01\"/>", "t1");
		assertTrue(expired.getBpmnModelValidationDto().getWarnings().get(0).getMessage().contains("expired"));
		assertTrue(definitionService.findProcDefByProcAndEntityTypes(ProcessType.AutomatedProcess, "DefsExpired").isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	void localizesTaskTexts() {
		// The expected results show that texts are found by process key, task key and field.
		// GERMANY gets a translated description, plain GERMAN gets a base text for note, and an
		// unknown field falls back to the dotted key itself.
		assertEquals("Alle Unterlagen pr\u00fcfen", descriptionProvider.retrieveDescription("defsLocProc", "defsLocTask", "description",
				Locale.GERMANY));
		assertEquals("Base note", descriptionProvider.retrieveDescription("defsLocProc", "defsLocTask", "note", Locale.GERMAN));
		assertEquals("defsLocProc.defsLocTask.none", descriptionProvider.retrieveDescription("defsLocProc", "defsLocTask", "none"));

		// Parses the test BPMN with t1 renamed to defsLocTask, with schema validation and safe XML
		// parsing both turned off.
		Process process = new BpmnXMLConverter().convertToBpmnModel(() -> new ByteArrayInputStream(bpmn("defsLocProc", "", "defsLocTask")
				.replace("t1", "defsLocTask").getBytes(StandardCharsets.UTF_8)), false, false).getMainProcess();
		// getBean with the raw class yields a raw type, which is why the method suppresses
		// unchecked warnings.
		ProcessDefinitionLocalizationServiceImpl<Process> localization = context.getBean(ProcessDefinitionLocalizationServiceImpl.class);
		localization.setElement(process);
		// The locale is set just before localize(), which runs after setElement. Resetting
		// afterwards keeps English from leaking into later code on this thread.
		LocaleContextHolder.setLocale(Locale.ENGLISH);
		localization.localize();
		LocaleContextHolder.resetLocaleContext();
		UserTask task = (UserTask) process.getFlowElement("defsLocTask");
		// The task name and documentation are replaced with the English texts.
		assertEquals("Review the claim", task.getName());
		assertEquals("Check every document of the claim", task.getDocumentation());
	}
}
