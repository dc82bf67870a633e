/*
 * Starts an Activiti process instance by definition key while keeping the ProcessCreateInfo it was
 * built from.
 */
package com.belvodex.eis.work.activiti.command;

import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.ipb.base.annotations.Internal;

import org.activiti.engine.impl.cmd.StartProcessInstanceCmd;
import org.activiti.engine.runtime.ProcessInstance;

@Internal
public class StartProcessCommand extends StartProcessInstanceCmd<ProcessInstance> implements ProcessCreateInfoWrapper {

    private static final long serialVersionUID = 1L;
    private ProcessCreateInfo processCreateInfo;

    /**
     * Key and variables come from the info, so a null info throws NullPointerException. The
     * definition id is null, so the start is addressed by key; an empty string is the final
     * argument.
     */
    public StartProcessCommand(ProcessCreateInfo processCreateInfo, String businessKey) {
        super(processCreateInfo.getProcessKey(), null, businessKey, processCreateInfo.getVariables(), "");
        this.processCreateInfo = processCreateInfo;
    }

    @Override
    public ProcessCreateInfo getProcessCreateInfo() {
        return processCreateInfo;
    }

    /**
     * Replacing the info later does not change the key or variables already handed to the
     * superclass.
     */
    public void setProcessCreateInfo(ProcessCreateInfo processCreateInfo) {
        this.processCreateInfo = processCreateInfo;
    }
}
