package com.belvodex.eis.work.service;

import com.belvodex.eis.work.domain.EventProcess;
import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.List;

/**
 * Maps business events to the event processes they trigger. Entries are added through
 * registerNewEventProcess, whose boolean reports the outcome, and removed by database id rather
 * than by process key.
 */
@Internal
public interface EventProcessRegistry {

	/**
	 * Gets process definition key for business event
	 * 
	 * @param businessEvent
	 * @return process definition keys
	 */
	List<String> retrieveProcessDefinition(BusinessEvent businessEvent);

	/**
	 * Gets process by business event
	 * 
	 * @param businessEvent
	 * @return list of processes
	 */
	List<EventProcess> retrieveEventProcessDefinitions(BusinessEvent businessEvent);

	/**
	 * Gets event processes by process definition key
	 * 
	 * @param processDefinitionKey
	 * @return list of processes
	 */
	List<EventProcess> retrieveEventProcessesByProcessKey(String processDefinitionKey);

	/**
	 * Registers new {@link EventProcess} records in db
	 * 
	 * @param eventProcess
	 * @return true or false
	 */
	boolean registerNewEventProcess(EventProcess eventProcess);

	/**
	 * Removes {@link EventProcess} from the Registry
	 * 
	 * @param eventProcessId
	 */
	void removeEventProcessFromRegistry(Long eventProcessId);

}
