/*
 * Process status values ACTIVE and COMPLETED, together with an ALL value.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public enum ProcessStatus {
	ACTIVE, COMPLETED, ALL
}
