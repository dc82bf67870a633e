/*
 * Maps one ProcessExtensionInfo into two persistence forms: the current ProcessExtension entity
 * and a ProcessExtensionHistory entity. Callers can obtain either form from the same input.
 */
package com.belvodex.eis.work.spi;

import com.belvodex.eis.work.dto.ProcessExtensionInfo;
import com.belvodex.eis.work.query.ProcessExtension;
import com.belvodex.eis.work.query.ProcessExtensionHistory;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.annotations.SPI;

@CanExtend
@CanInvoke
@SPI
public interface ProcessCreateExtensionMapper {
	ProcessExtension mapToEntity(ProcessExtensionInfo processExtensionInfo);
	ProcessExtensionHistory mapToHistoryEntity(ProcessExtensionInfo processExtensionInfo);
}
