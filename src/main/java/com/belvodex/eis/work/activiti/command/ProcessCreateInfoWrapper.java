/*
 * Implemented by both start commands so callers can read back the ProcessCreateInfo a command was
 * built from.
 */
package com.belvodex.eis.work.activiti.command;

import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.ipb.base.annotations.Internal;

@Internal
public interface ProcessCreateInfoWrapper {
    public ProcessCreateInfo getProcessCreateInfo();
}
