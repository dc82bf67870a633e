/*
 * Empty abstract serializable base for extension data carried by ProcessCreateInfo; concrete
 * subclasses supply the content.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

@CanExtend
@CanInvoke
public abstract class ProcessExtensionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String CLASS_NAME_PROP = "@class";
}
