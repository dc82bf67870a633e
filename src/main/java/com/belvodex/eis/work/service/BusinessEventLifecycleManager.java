package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.ipb.base.annotations.Internal;

/**
 * Entry point for an incoming business event. It starts the event processes registered for the
 * event and links them to business contexts.
 */
@Internal
public interface BusinessEventLifecycleManager {

	/**
	 * Publish {@link BusinessEvent} to the processes registry {@link EventProcess}. Creates process instances triggered
	 * by this business event and stores levers to businesscontexts match found processes
	 * 
	 * @param businessEvent
	 *            {@link BusinessEvent}
	 */
	void manageBusinessEvent(BusinessEvent businessEvent);
}
