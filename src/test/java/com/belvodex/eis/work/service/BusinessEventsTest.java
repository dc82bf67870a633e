/*
 * Integration tests for business events. They cover the registry of event classes, bindings of
 * events to process keys (EventProcess) and their validation, and how raising an event or message
 * starts or resumes Activiti processes. A test registers an event entry, deploys small generated
 * BPMN processes under random keys and binds them. It then drives BusinessEventLifecycleManager or
 * ProcessManagementService and checks process instances, variables and the handler log. Each test
 * uses its own event subclass, random keys and random customer numbers, so data left in the shared
 * database does not affect other tests. The nested handler and interceptor are declared as
 * components, and the assertions expect the services to call them.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.api.BusinessEventHandler;
import com.belvodex.eis.work.api.ProcessManagementService;
import com.belvodex.eis.work.dao.BusinessEventEntryDao;
import com.belvodex.eis.work.dao.EventProcessDao;
import com.belvodex.eis.work.domain.BusinessEventEntry;
import com.belvodex.eis.work.domain.EventProcess;
import com.belvodex.eis.work.dto.BusinessContext;
import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.eis.work.dto.EventScope;
import com.belvodex.eis.work.dto.EventType;
import com.belvodex.eis.work.dto.ExecutionContext;
import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.eis.work.dto.ProcessInstanceInfo;
import com.belvodex.eis.work.dto.SecurityContext;
import com.belvodex.eis.work.spi.ProcessCreateInfoInterceptor;
import com.belvodex.eis.work.validation.EventProcessValidationService;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.Message;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import static com.belvodex.eis.work.utils.WorkErrorMessageCodes.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringJUnitConfig(EisConfiguration.class)
class BusinessEventsTest {

	@Autowired
	private BusinessEventRepository businessEventRepository;
	@Autowired
	private BusinessEventEntryDao businessEventEntryDao;
	@Autowired
	private EventProcessRegistry eventProcessRegistry;
	@Autowired
	private EventProcessDao eventProcessDao;
	@Autowired
	private EventProcessValidationService eventProcessValidationService;
	@Autowired
	private RepositoryService repositoryService;
	@Autowired
	private RuntimeService runtimeService;
	@Autowired
	private TaskService taskService;
	@Autowired
	private BusinessEventLifecycleManager lifecycleManager;
	@Autowired
	private ProcessManagementService processManagementService;
	@Autowired
	private ProcessBusinessContextDao processBusinessContextDao;

	/** Each test binds its own event class, so the bindings of one test never reach another. */
	static class BaseTestEvent implements BusinessEvent {
		/**
		 * Used as the customer number when of() is not called, as in retrieveProcessDefinition(new
		 * BindingEvent()).
		 */
		private String customerNo = "C-0";

		/**
		 * Sets the customer and returns this, so an event can be built and raised in one
		 * expression.
		 */
		BaseTestEvent of(String customer) {
			customerNo = customer;
			return this;
		}

		@Override
		public BusinessContext getBusinessContext() {
			// Every event points to a Customer entity with this number. Instance-scoped messages
			// and the business context of started processes are matched on it.
			return new BusinessContext(new EntityRef("Customer", customerNo), null);
		}

		@Override
		public SecurityContext getSecurityContext() {
			return null;
		}
	}

	static class BindingEvent extends BaseTestEvent {
	}

	static class UnregisteredEvent extends BaseTestEvent {
	}

	static class LifecycleEvent extends BaseTestEvent {
	}

	static class MessageEvent extends BaseTestEvent {
	}

	/**
	 * Shared by all tests. Only LifecycleEvent adds to it, so the exact list comparison in
	 * businessEventStartsAndSignalsBoundProcesses holds as long as no other test raises that
	 * event.
	 */
	static final List<String> HANDLED = new CopyOnWriteArrayList<>();

	/** Records what it gets for LifecycleEvent and supports no other event. */
	@Component
	static class LifecycleHandler implements BusinessEventHandler {
		@Override
		public boolean supports(String eventName) {
			// Matches the event name against the canonical form of the nested class name.
			return LifecycleEvent.class.getCanonicalName().equals(eventName);
		}

		@Override
		public void handleEvent(ExecutionContext execution) {
			// An event entry records the process key, and a message entry records the binding
			// alias.
			HANDLED.add("event:" + execution.getProcessKey());
		}

		@Override
		public void handleMessage(ExecutionContext execution) {
			HANDLED.add("message:" + execution.getAlias());
		}
	}

	/** Marks the start info of MessageEvent's processes only (their eventType variable). */
	@Component
	static class MessageEventInterceptor implements ProcessCreateInfoInterceptor {
		@Override
		public ProcessCreateInfo intercept(ProcessCreateInfo info) {
			// Other start infos pass through unchanged. The variable map may be null, and only an
			// eventType equal to MessageEvent's binary name gets the intercepted flag.
			if (info.getVariables() != null && MessageEvent.class.getName().equals(info.getVariables().get("eventType"))) {
				info.getVariables().put("intercepted", true);
			}
			return info;
		}
	}

	/**
	 * Prefix plus 8 random hex characters, used for process keys, message names, customers and
	 * class names.
	 */
	private static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * Inserts only when no entry exists for the class name, so tests that share an event class
	 * reuse one entry.
	 */
	private void register(Class<?> eventClass) {
		if (businessEventEntryDao.findBusinessEventEntryByEventClass(eventClass.getName()) == null) {
			BusinessEventEntry entry = new BusinessEventEntry();
			entry.setEventClass(eventClass.getName());
			entry.setDescription(eventClass.getSimpleName());
			businessEventEntryDao.saveOrUpdate(entry);
		}
	}

	/** Deploys start (or message start), [message catch], user task, end. */
	private String deploy(String startMessage, String catchMessage) {
		// Each deployment gets a new key, so bindings and instance counts start from zero for that
		// process.
		String key = unique("evproc");
		// A message start refers to message ms, whose name is startMessage.
		String start = startMessage == null ? "<startEvent id='s'/>" : "<startEvent id='s'><messageEventDefinition messageRef='ms'/></startEvent>";
		// The catch event waits on message mc, named catchMessage. Without it, flow f0 leads
		// straight from the start to the user task.
		String wait = catchMessage == null ? "" : "<intermediateCatchEvent id='c'><messageEventDefinition messageRef='mc'/></intermediateCatchEvent>";
		// Both message declarations are always written, even when no element refers to them.
		String xml = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='t'><message id='ms' name='" + startMessage
				+ "'/><message id='mc' name='" + catchMessage + "'/><process id='" + key + "'>" + start + wait + "<sequenceFlow id='f0' sourceRef='s' targetRef='"
				+ (catchMessage == null ? "t" : "c'/><sequenceFlow id='f1' sourceRef='c' targetRef='t") + "'/><userTask id='t'/><sequenceFlow id='f2' sourceRef='t' targetRef='e'/><endEvent id='e'/></process></definitions>";
		repositoryService.createDeployment().addString(key + ".bpmn20.xml", xml).deploy();
		return key;
	}

	/**
	 * The class binary name, key, alias, type and scope go into an EventProcess that is not saved
	 * here; the registry or the validator receives it.
	 */
	private static EventProcess binding(Class<?> eventClass, String processKey, String alias, EventType type, EventScope scope) {
		EventProcess eventProcess = new EventProcess(eventClass.getName(), processKey);
		eventProcess.setAlias(alias);
		eventProcess.setEventType(type);
		eventProcess.setEventScope(scope);
		return eventProcess;
	}

	/**
	 * Keeps the order of the messages, so assertions also check the order in which validation
	 * reports problems.
	 */
	private static List<String> codes(ResultStatus status) {
		return status.getMessages().stream().map(Message::getCode).collect(Collectors.toList());
	}

	@Test
	void registryListsOnlyValidEvents() {
		register(BindingEvent.class);
		// The entry names a class that cannot be loaded, so the registry has to leave it out of
		// the valid list.
		BusinessEventEntry broken = new BusinessEventEntry();
		broken.setEventClass(unique("com.example.Missing"));
		businessEventEntryDao.saveOrUpdate(broken);

		List<String> valid = businessEventRepository.findAll().stream().map(e -> e.getEventClass()).collect(Collectors.toList());

		assertTrue(valid.contains(BindingEvent.class.getName()));
		assertFalse(valid.contains(broken.getEventClass()));
		// The description comes from getSimpleName in register().
		assertEquals("BindingEvent", businessEventRepository.findBusinessEventEntryByEventClass(BindingEvent.class.getName()).getDescription());
		assertNull(businessEventRepository.findBusinessEventEntryByEventClass(unique("com.example.Unknown")));
	}

	@Test
	void bindsEventsToProcesses() {
		register(BindingEvent.class);
		String key = deploy(null, null);
		EventProcess eventProcess = binding(BindingEvent.class, key, "Bind alias", EventType.event, EventScope.definition);

		// The first registration succeeds; a second binding with the same class and key is
		// refused.
		assertTrue(eventProcessRegistry.registerNewEventProcess(eventProcess));
		assertFalse(eventProcessRegistry.registerNewEventProcess(binding(BindingEvent.class, key, "Bind alias", EventType.event, EventScope.definition)));

		assertTrue(eventProcessRegistry.retrieveProcessDefinition(new BindingEvent()).contains(key));
		assertEquals("Bind alias", eventProcessRegistry.retrieveEventProcessesByProcessKey(key).get(0).getAlias());
		assertEquals(List.of(BindingEvent.class.getName()), eventProcessDao.findEventClassForProcessKey(key));

		// The id is set during the successful registration above.
		eventProcessRegistry.removeEventProcessFromRegistry(eventProcess.getId());
		assertTrue(eventProcessRegistry.retrieveEventProcessesByProcessKey(key).isEmpty());

		// Binds directly through the DAO, without registry checks. The event raised next then
		// starts exactly one instance of the key.
		eventProcessDao.addEventProcessKey(BindingEvent.class.getName(), key);
		assertTrue(eventProcessDao.findProcessKeysForEvent(BindingEvent.class.getName()).contains(key));
		lifecycleManager.manageBusinessEvent(new BindingEvent().of(unique("C-")));
		assertEquals(1, runtimeService.createProcessInstanceQuery().processDefinitionKey(key).count());
		// Removing the class–key pair leaves no binding for the key.
		eventProcessDao.removeProcessTypeFromEntityType(BindingEvent.class.getName(), key);
		assertTrue(eventProcessDao.findEventProcessesByProcessKey(key).isEmpty());
	}

	@Test
	void bindingOfUnknownEventOrProcessIsRefused() {
		String key = unique("nowhere");
		EventProcess eventProcess = binding(UnregisteredEvent.class, key, "alias", EventType.event, EventScope.definition);

		// Neither the event class is registered nor the key deployed. Validation reports both, the
		// event before the process.
		assertFalse(eventProcessRegistry.registerNewEventProcess(eventProcess));
		assertEquals(List.of(EVENT_NOT_FOUND_MSG, PROCESS_NOT_FOUND_MSG),
				codes(eventProcessValidationService.validateOnBinding(eventProcess, new ResultStatus())));
	}

	@Test
	void bindingFieldsMustBePresentAndShort() {
		// An empty EventProcess fails all five required-field checks, in this order.
		assertEquals(List.of(EVENT_CLASS_NOT_PROVIDED_MSG, PROCESS_KEY_NOT_PROVIDED_MSG,
				EVENT_ALIAS_NOT_PROVIDED_MSG, EVENT_TYPE_NOT_PROVIDED_MSG, EVENT_SCOPE_NOT_PROVIDED_MSG),
				codes(eventProcessValidationService.validateOnBinding(new EventProcess(), new ResultStatus())));
		// 256 characters in class, key and alias exceed the length limit. Type and scope are set,
		// so only the three too-long messages remain.
		String tooLong = "x".repeat(256);
		EventProcess longOne = binding(BindingEvent.class, tooLong, tooLong, EventType.message, EventScope.global);
		longOne.setEventClass(tooLong);
		assertEquals(List.of(EVENT_CLASS_TOO_LONG_MSG, PROCESS_KEY_TOO_LONG_MSG, EVENT_ALIAS_TOO_LONG_MSG),
				codes(eventProcessValidationService.validateOnBinding(longOne, new ResultStatus())));
		// A null binding yields only the single not-provided message.
		assertEquals(List.of(EVENT_PROCESS_NOT_PROVIDED_MSG), codes(eventProcessValidationService.validateOnBinding(null, new ResultStatus())));
	}

	private String startFor(String customerNo, String key) {
		// Starts the process directly, with an empty variable map, for a Customer reference with
		// this number; returns the process instance id.
		return processManagementService.create(new ProcessCreateInfo(new EntityRef("Customer", customerNo), null, key, new HashMap<>())).getProcessInstanceId();
	}

	private boolean atTask(String processInstanceId) {
		// Exactly one task means the instance has passed any catch event and now waits at the user
		// task.
		return taskService.createTaskQuery().processInstanceId(processInstanceId).count() == 1;
	}

	@Test
	void businessEventStartsAndSignalsBoundProcesses() {
		register(LifecycleEvent.class);
		String customer = unique("C-");
		String startKey = deploy(null, null);
		String message = unique("wake");
		String waitKey = deploy(null, message);
		// The event binding of startKey with definition scope starts a new instance when the event
		// is raised.
		assertTrue(eventProcessRegistry.registerNewEventProcess(binding(LifecycleEvent.class, startKey, "Open", EventType.event, EventScope.definition)));
		// The message binding uses the message name as its alias. With instance scope, only
		// instances of the event's customer are meant to receive it.
		assertTrue(eventProcessRegistry.registerNewEventProcess(binding(LifecycleEvent.class, waitKey, message, EventType.message, EventScope.instance)));
		String waiting = startFor(customer, waitKey);
		String other = startFor(unique("C-"), waitKey);

		// The event's customer matches waiting but not other.
		lifecycleManager.manageBusinessEvent(new LifecycleEvent().of(customer));

		// The new instance carries the customer number as its business key and the event class
		// name in its eventType variable.
		String opened = runtimeService.createProcessInstanceQuery().processDefinitionKey(startKey).processInstanceBusinessKey(customer).singleResult().getId();
		assertEquals(LifecycleEvent.class.getName(), runtimeService.getVariable(opened, "eventType"));
		assertTrue(atTask(waiting));
		assertFalse(atTask(other));
		// The definition binding is handled before the message binding.
		assertEquals(List.of("event:" + startKey, "message:" + message), HANDLED);
	}

	@Test
	void createByMessageStartsBoundDefinitionsForCustomer() {
		register(MessageEvent.class);
		String customer = unique("C-");
		String message = unique("start");
		String messageKey = deploy(message, null);
		String plainKey = deploy(null, null);
		eventProcessRegistry.registerNewEventProcess(binding(MessageEvent.class, messageKey, message, EventType.message, EventScope.definition));
		eventProcessRegistry.registerNewEventProcess(binding(MessageEvent.class, plainKey, "Plain", EventType.event, EventScope.definition));

		// The message name selects only the binding whose alias matches, so the plain event
		// binding does not start.
		List<ProcessInstanceInfo> started = processManagementService.createByMessage(new MessageEvent().of(customer), message);

		assertEquals(1, started.size());
		assertEquals(messageKey, started.get(0).getProcessKey());
		assertTrue(atTask(started.get(0).getProcessInstanceId()));
		// The flag shows that the interceptor saw this start info with eventType set to
		// MessageEvent.
		assertEquals(true, runtimeService.getVariable(started.get(0).getProcessInstanceId(), "intercepted"));
		assertEquals(customer, processBusinessContextDao.findByProcessInstanceId(started.get(0).getProcessInstanceId()).getEntityRefNo());
		// A null message name starts every definition bound to the event class, both the message
		// and the plain one.
		assertEquals(Set.of(messageKey, plainKey),
				processManagementService.createByMessage(new MessageEvent().of(customer), null).stream().map(ProcessInstanceInfo::getProcessKey).collect(Collectors.toSet()));
		// A message name no binding uses starts nothing and returns an empty list.
		assertTrue(processManagementService.createByMessage(new MessageEvent().of(customer), unique("nobody")).isEmpty());
	}

	@Test
	void globalMessageReachesWaitingInstances() {
		String message = unique("wake");
		// The waiting instance has no binding; a global message reaches it by message name alone.
		String waiting = startFor(unique("C-"), deploy(null, message));
		processManagementService.sendGlobalMessage(unique("nobody"));
		// A message name nobody waits for leaves the instance at its catch event.
		assertFalse(atTask(waiting));
		processManagementService.sendGlobalMessage(message);
		assertTrue(atTask(waiting));
	}
}
