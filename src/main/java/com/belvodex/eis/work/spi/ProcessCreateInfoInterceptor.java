package com.belvodex.eis.work.spi;

import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.SPI;

/**
 * This interface allows you to intercept process data on process creation. ProcessCreateInfo object contains the process specific data.
 * Implement this interface to enrich or change process attributes / extensions.
 */
@SPI
@CanExtend
public interface ProcessCreateInfoInterceptor {
	/**
	 * Returns a ProcessCreateInfo, so an implementation may hand back the given object or a new
	 * one.
	 */
	ProcessCreateInfo intercept(ProcessCreateInfo processCreateInfo);
}
