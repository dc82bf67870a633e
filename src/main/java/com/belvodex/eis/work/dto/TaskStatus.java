package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public enum TaskStatus {
	/**
	 * The only status enum here with SUSPENDED.
	 */
	ACTIVE, COMPLETED, SUSPENDED, ALL
}
