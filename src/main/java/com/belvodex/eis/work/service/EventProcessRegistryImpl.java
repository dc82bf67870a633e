/*
 * Looks up, adds and removes the bindings between business event classes and process keys,
 * delegating storage to EventProcessDao. Registration first validates the binding and then refuses
 * a duplicate of event class, process key and alias, reporting both outcomes as false rather than
 * as exceptions. Lookups by event use the event object's runtime class name.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dao.EventProcessDao;
import com.belvodex.eis.work.domain.EventProcess;
import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.eis.work.validation.EventProcessValidationService;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EventProcessRegistryImpl implements EventProcessRegistry {

	private static final Logger LOGGER = LoggerFactory.getLogger(EventProcessRegistryImpl.class);

	@Autowired
	private EventProcessDao eventProcessDao;

	@Autowired
	private EventProcessValidationService eventProcessValidationService;

	@Override
	public List<String> retrieveProcessDefinition(BusinessEvent businessEvent) {
		// getName gives the binary name, so a nested event class is looked up in its Outer$Inner
		// form.
		return eventProcessDao.findProcessKeysForEvent(businessEvent.getClass().getName());
	}

	@Override
	public List<EventProcess> retrieveEventProcessDefinitions(BusinessEvent businessEvent) {
		return eventProcessDao.findProcessForEvent(businessEvent.getClass().getName());
	}

	@Override
	public List<EventProcess> retrieveEventProcessesByProcessKey(String processDefinitionKey) {
		return eventProcessDao.findEventProcessesByProcessKey(processDefinitionKey);
	}

	/**
	 * Stores the binding when it is valid and not yet registered with the same event class, process
	 * key and alias.
	 */
	@Override
	@Transactional
	public boolean registerNewEventProcess(EventProcess eventProcess) {
		// A new ResultStatus collects the messages of this one validation.
		ResultStatus status = eventProcessValidationService.validateOnBinding(eventProcess, new ResultStatus());
		if (!status.isSuccess()) {
			// Logs and returns false instead of throwing, so callers have to check the result to
			// learn that nothing was stored.
			LOGGER.warn("{}: {}", new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.EVENT_PROCESS_VALIDATION_FAILED_MSG).getMessage(),
					status);
			return false;
		}
		// Any existing row with the same three values counts as a duplicate. Bindings that differ
		// only in alias are stored side by side.
		if (!eventProcessDao.findEventByClassAndKeyAndAlias(eventProcess.getEventClass(), eventProcess.getProcessKey(), eventProcess.getAlias()).isEmpty()) {
			LOGGER.debug("Event process already registered: {}", eventProcess);
			return false;
		}
		// Runs in the same transaction as the duplicate check above.
		eventProcessDao.saveOrUpdate(eventProcess);
		return true;
	}

	@Override
	@Transactional
	public void removeEventProcessFromRegistry(Long eventProcessId) {
		// An id with no row is ignored, so removing twice is harmless.
		EventProcess eventProcess = eventProcessDao.findById(eventProcessId);
		if (eventProcess != null) {
			eventProcessDao.remove(eventProcess);
		}
	}
}
