/*
 * Adds nothing to FormPropertyInfo except a serialVersionUID, so its instances differ only by
 * class.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
@CanExtend
public class CompletedTaskFormPropertyInfo extends FormPropertyInfo {

	private static final long serialVersionUID = 1L;

}
