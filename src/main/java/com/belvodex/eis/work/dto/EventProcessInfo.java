package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

/**
 * Contains information about business event and process definition registered
 * this business event.
 * 
 */
@CanInvoke
public interface EventProcessInfo {
	/**
	 * Return class name of business event.
	 * 
	 * @return class name
	 */
	String getEventClass();

	/**
	 * Return process definition's key.
	 * 
	 * @return process definition's key
	 */
	String getProcessKey();

	/**
	 * Return alias of event.
	 * 
	 * @return event's alias
	 */
	String getAlias();

	/**
	 * Return event type.
	 * 
	 * @return event type
	 */
	EventType getEventType();

	/**
	 * Return event scope.
	 * 
	 * @return event scope
	 */
	EventScope getEventScope();
}
