package com.belvodex.eis.work.api;

import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.eis.work.dto.ProcessInstanceInfo;
import com.belvodex.eis.work.dto.TaskCreateInfo;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.util.Date;
import java.util.List;

/**
 * Service to instantiate business processes
 */
@CanInvoke
@CanExtend
public interface ProcessManagementService {
    /**
     * Creates a process instance of a business type according the following rules: <br>
     * If there are more than one version of the process definition are active, an exception is being thrown. If there are no active process definitions
     * with the specified business code then the workflow system does not create any process instance. In case of an exceptional situation, an exception is
     * being thrown also.
     * 
     * @param info the object to be used as the input for a new process instance creation
     * @return a reference to the created instance object
     * @throws IllegalStateException whenever more than one active process definitions are encountered for the business type specified in the info
     *             argument
     * @throws AssertionError whenever rules mentioned above are not satisfied
     */
    ProcessInstanceInfo create(ProcessCreateInfo info);

    /**
     * Creates a task instance of a business type. If there are more than one version of the task definition are active, an exception is being thrown. If
     * there are no active process definitions with the specified business code then the workflow system does not create any process instance. In case of an
     * exceptional situation, an exception is being thrown also.
     * 
     * @param info the object to be used as the input for a new task instance creation
     * @return a reference to the created instance object
     * @throws IllegalStateException whenever more than one active task definitions are encountered for the business type specified in the info argument
     * @throws AssertionError whenever rules mentioned above are not satisfied
     */
    ProcessInstanceInfo create(TaskCreateInfo info);

    /**
     * Suspend a process instance
     * 
     * @param processId, suspenseDate, reason, comment
     */
    void suspendProcess(String processId, Date suspenseDate, String reason, String comment);

    /**
     * UnSuspend a process instance
     * 
     * @param processId
     */
    void unsuspendProcess(String processId);

    /**
     * Chooses process definitions by business event and starts the instances for the associated customer. If message name is set the instances will be
     * started. Otherwise they will be only created. Process definition key will be determined by the business event class name.<br>
     * Only one message is allowed.
     * 
     * @param businessEvent a business event an instance will be started for
     * @param message a message to be processed
     * @return started message instances
     */
    List<ProcessInstanceInfo> createByMessage(BusinessEvent businessEvent, String message);

    /**
     * Sends a global message to event-subscription
     * 
     * @param message a message to be sent
     */
    void sendGlobalMessage(String message);

    /**
     * Sends a message to a started process instance. Only one message is allowed.
     * 
     * @param processId a process definition id an instance of which should get a message
     * @param customerRef a customer that processId is started for
     * @param message a message to be sent to the running process
     */
    void sendInstanceMessage(String processId, EntityRef customerRef, String message);

    /**
     * Will reset waiting date for current active task within a process.
     * 
     * @param processId
     * @param suspenseDate The new date
     */
    void changeSuspensionDate(String processId, Date suspenseDate);

}
