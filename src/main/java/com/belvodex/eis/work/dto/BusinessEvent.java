package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

/**
 * Contains information about current business event.
 * 
 */
@CanExtend
@CanInvoke
public interface BusinessEvent {

	/**
	 * Return business context.
	 * 
	 * @return business context
	 */
	BusinessContext getBusinessContext();

	/**
	 * Return security context.
	 * 
	 * @return security context
	 */
	SecurityContext getSecurityContext();

}
