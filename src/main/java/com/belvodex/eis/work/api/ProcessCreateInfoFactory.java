package com.belvodex.eis.work.api;

import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.dto.TaskCreateInfo;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.util.Date;
import java.util.Map;

/**
 * Service for building a process create info objects
 * 
 */
@CanInvoke
public interface ProcessCreateInfoFactory {
    /**
     * Builds basic create info
     * 
     * @param businessEvent a business event an instance will be started for
     * @param processBusinessCode a business type of the process definition
     * 
     * @return the object configured for creating process instance
     */
    ProcessCreateInfo createInfo(BusinessEvent businessEvent, String processBusinessCode);

    /**
     * Builds create info to which variables are set
     * 
     * @param businessEvent a business event an instance will be started for
     * @param processBusinessCode a business type of the process definition
     * @param variables custom process variables
     * 
     * @return the object configured for creating process instance
     */
    ProcessCreateInfo createInfo(BusinessEvent businessEvent, String processBusinessCode, Map<String, Object> variables);

    /**
     * Builds create info to which variables are set
     * 
     * @param entityRef a related entity related to the created process instance
     * @param userRef a related user related to the created process instance
     * @param processBusinessCode a business type of the process definition
     * @param variables custom process variables
     * 
     * @return the object configured for creating process instance
     */
    ProcessCreateInfo createInfo(EntityRef entityRef, EntityRef userRef, String processBusinessCode, Map<String, Object> variables);

    /**
     * Creates creation info for a manual task
     * 
     * @param taskCreateInfo
     * @return the object configured for creating manual task
     */
    TaskCreateInfo createManualTaskInfo(TaskCreateInfo taskCreateInfo);

    /**
     * Creates creation info for a manual task
     * 
     * @param entityRef entity the task related to
     * @param userRef user to whom the task belongs
     * @param taskBusinessCode a business code of the task
     * @param variables custom variables for the task
     * @param startDate a start (creation) date of the task
     * @param finishDate an end date of the task
     * @param priority a priority of the task
     * @param assignmentInfo a task assignee user or queue. One of fields should not be null.
     * @param description additional text information. Can be used as User instruction.
     * @return the object configured for creating manual task
     */
    @Deprecated
    TaskCreateInfo createManualTaskInfo(EntityRef entityRef, EntityRef userRef, String taskBusinessCode, Map<String, Object> variables, Date startDate,
            Date finishDate, String description, Integer priority, TaskAssignmentInfo assignmentInfo, String note);

    /**
     * Count of active process definition(s) by particular business type and including process business type.
     * 
     * @param processBusinessCode is the specific definition of process being checked on
     * @return number of active definitions
     */
    long countActiveProcessDefinitions(String processBusinessCode);
}
