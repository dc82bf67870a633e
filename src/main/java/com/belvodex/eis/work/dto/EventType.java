package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

/**
 * Type of business event.
 * 
 */
@CanInvoke
public enum EventType {
	/**
	 * Business event.
	 */
	event,
	/**
	 * Event triggered by message. This event cath the latest business object.
	 */
	message
}
