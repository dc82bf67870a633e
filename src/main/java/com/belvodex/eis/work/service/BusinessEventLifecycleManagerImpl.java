/*
 * Dispatches a business event to every process binding registered for its class. A start binding
 * creates a process instance from variables mapped from the event, and a message binding delivers
 * a message. After each binding, the handlers that support the event receive an execution context.
 * The whole dispatch runs in one transaction, so under Spring's default rules a runtime exception
 * from any binding or handler rolls back the work of the bindings before it.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.BusinessEventHandler;
import com.belvodex.eis.work.api.ProcessManagementService;
import com.belvodex.eis.work.domain.EventProcess;
import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.eis.work.dto.EventType;
import com.belvodex.eis.work.dto.ExecutionContext;
import com.belvodex.eis.work.dto.ProcessCreateInfo;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.ProcessDefinition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BusinessEventLifecycleManagerImpl implements BusinessEventLifecycleManager {

	private static final Logger LOGGER = LoggerFactory.getLogger(BusinessEventLifecycleManagerImpl.class);

	@Autowired
	private EventProcessRegistry eventProcessRegistry;

	@Autowired
	private ProcessManagementService processManagementService;

	@Autowired
	private FormMappingService formMappingService;

	@Autowired
	private RepositoryService repositoryService;

	/**
	 * With required set to false and no handler beans, the field keeps its empty default, so
	 * supportingHandlers never streams over null.
	 */
	@Autowired(required = false)
	private List<BusinessEventHandler> businessEventHandlers = Collections.emptyList();

	/**
	 * For each binding of the event: an event binding (or one without a type, as addEventProcessKey
	 * stores it) starts its process with the variables mapped from the event; a message binding
	 * sends its alias as a message to its scope. Then the handlers that support the event get the
	 * execution context.
	 */
	@Override
	@Transactional
	public void manageBusinessEvent(BusinessEvent businessEvent) {
		for (EventProcess eventProcess : eventProcessRegistry.retrieveEventProcessDefinitions(businessEvent)) {
			LOGGER.debug("Business event {} triggers {}", businessEvent, eventProcess);
			// Each binding gets its own context, which is shared by all handlers called for that
			// binding.
			ExecutionContext execution = new ExecutionContext(eventProcess, businessEvent);
			if (eventProcess.getEventType() != EventType.message) {
				String processKey = eventProcess.getProcessKey();
				// Variables are mapped per process key, so two bindings with different keys may
				// start with different variables. The process is created before any handler runs.
				processManagementService.create(new ProcessCreateInfo(businessEvent, processKey, formMappingService.mapEventToTypeVars(businessEvent, processKey)));
				for (BusinessEventHandler handler : supportingHandlers(execution)) {
					handler.handleEvent(execution);
				}
			} else {
				sendMessage(eventProcess, businessEvent);
				for (BusinessEventHandler handler : supportingHandlers(execution)) {
					handler.handleMessage(execution);
				}
			}
		}
	}

	private void sendMessage(EventProcess eventProcess, BusinessEvent businessEvent) {
		// A null scope throws NullPointerException at this switch, because switching on an enum
		// dereferences it.
		switch (eventProcess.getEventScope()) {
			case definition:
				processManagementService.createByMessage(businessEvent, eventProcess.getAlias());
				break;
			case instance:
				// Sends one message for each deployed definition with the binding's key, addressed
				// by the event's entity reference. If no definition is deployed, nothing is sent.
				for (ProcessDefinition definition : repositoryService.createProcessDefinitionQuery().processDefinitionKey(eventProcess.getProcessKey()).list()) {
					processManagementService.sendInstanceMessage(definition.getId(), businessEvent.getBusinessContext().getEntityRef(), eventProcess.getAlias());
				}
				break;
			// Any scope other than definition or instance sends a global message carrying just the
			// alias.
			default:
				processManagementService.sendGlobalMessage(eventProcess.getAlias());
		}
	}

	private List<BusinessEventHandler> supportingHandlers(ExecutionContext execution) {
		// Filters on every call, so handlers keep the order of the injected list, and a handler
		// that supports the event is called once per binding.
		return businessEventHandlers.stream().filter(handler -> handler.supports(execution.getEventClass())).collect(Collectors.toList());
	}
}
