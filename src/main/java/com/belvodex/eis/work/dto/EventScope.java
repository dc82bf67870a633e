package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

/**
 * Scope of business event.
 * 
 */
@CanInvoke
public enum EventScope {
	/**
	 * Event belong to a definition.
	 */
	definition,
	/**
	 * Event belong to a process instance.
	 */
	instance,
	/**
	 * Event published to all active process instances.
	 */
	global
}
