/*
 * Starts an Activiti process instance by message while keeping the ProcessCreateInfo it was built
 * from.
 */
package com.belvodex.eis.work.activiti.command;

import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.ipb.base.annotations.Internal;

import java.io.Serializable;

import org.activiti.engine.impl.cmd.StartProcessInstanceByMessageCmd;

@Internal
public class StartProcessByMessageCommand extends StartProcessInstanceByMessageCmd implements Serializable, ProcessCreateInfoWrapper {

    private static final long serialVersionUID = 1L;
    private ProcessCreateInfo processCreateInfo;

    /**
     * The info must not be null: its variables are read before the field is set, so a null
     * argument throws NullPointerException. The message alias becomes the message name, and an
     * empty string is passed as the final argument.
     */
    public StartProcessByMessageCommand(ProcessCreateInfo processCreateInfo, String businessKey, String messageAlias) {
        super(messageAlias, businessKey, processCreateInfo.getVariables(), "");
        this.processCreateInfo = processCreateInfo;
    }

    @Override
    public ProcessCreateInfo getProcessCreateInfo() {
        return processCreateInfo;
    }

    /**
     * The superclass keeps what it received at construction, so replacing the info here does not
     * re-pass its variables to the engine command.
     */
    public void setProcessCreateInfo(ProcessCreateInfo processCreateInfo) {
        this.processCreateInfo = processCreateInfo;
    }
}
