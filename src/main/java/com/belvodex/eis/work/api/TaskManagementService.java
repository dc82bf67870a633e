package com.belvodex.eis.work.api;

import com.belvodex.eis.work.activiti.dto.TaskRef;
import com.belvodex.eis.work.dto.AttachmentInfo;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import java.util.Date;
import java.util.Map;

/**
 * Overloads add arguments step by step. completeTask goes from properties alone, to a custom
 * business code, then to a performer type, and updateTask likewise gains a performer type. Per its
 * Javadoc, assignTaskToUserWithoutBam differs from assignTaskToUser only in skipping BAM event
 * publishing. In submitProcessNote, noteSubjectId is a boxed Boolean and may be null, while urgent
 * is a primitive and always has a value. suspendProcess here takes subsystem and task codes,
 * whereas ProcessManagementService.suspendProcess takes a reason and a comment, so the two are not
 * interchangeable even though they share a name.
 */
@CanInvoke
public interface TaskManagementService {
    /**
     * Marks a user task as completed. Subsystem code and task code for the completed task should be presented in a properties file.
     * 
     * @param taskKey uuid of the task to be marked as completed
     * @param properties controlled set of properties of a task
     * @return a result after task has been updated
     * @throws IllegalStateException if task is not found or in wrong state
     * @throws IllegalArgumentException if taskKey or properties argument is empty or has wrong content
     */
    ResultStatus completeTask(String taskKey, Map<String, String> properties);

    /**
     * Marks a user task as completed. Subsystem code and task code for the completed task should be presented in a properties file.
     * 
     * @param taskKey uuid of the task to be marked as completed
     * @param properties controlled set of properties of a task
     * @param customTaskBusinessCode a custom task business code
     * @return a result after task has been updated
     * @throws IllegalStateException if task is not found or in wrong state
     * @throws IllegalArgumentException if taskKey or properties argument is empty or has wrong content
     */
    ResultStatus completeTask(String taskKey, Map<String, String> properties, String customTaskBusinessCode);

    /**
     * Marks a user task as completed. Subsystem code and task code for the completed task should be presented in a properties file.
     * 
     * @param taskKey uuid of the task to be marked as completed
     * @param properties controlled set of properties of a task
     * @param customTaskBusinessCode a custom task business code
     * @param performerType
     * @return a result after task has been updated
     * @throws IllegalStateException if task is not found or in wrong state
     * @throws IllegalArgumentException if taskKey or properties argument is empty or has wrong content
     */
    ResultStatus completeTask(String taskKey, Map<String, String> properties, String customTaskBusinessCode, TaskActionPerformerType performerType);

    /**
     * Assigns task to another user
     * 
     * @param assignmentInfo to be updated
     * @throws IllegalArgumentException if assignmentInfo argument is empty or has wrong content
     * @throws IllegalStateException if task is not found or in wrong state
     */
    void assignTaskToUser(TaskAssignmentInfo assignmentInfo);

    /**
     * Assigns task to another user without BAM events publishing
     * 
     * @param assignmentInfo to be updated
     * @throws IllegalArgumentException if assignmentInfo argument is empty or has wrong content
     * @throws IllegalStateException if task is not found or in wrong state
     */
    void assignTaskToUserWithoutBam(TaskAssignmentInfo assignmentInfo);

    /**
     * Assigns task to queue
     * 
     * @param assignmentInfo to be updated
     * @throws IllegalArgumentException if assignmentInfo argument is empty or has wrong content
     * @throws IllegalStateException if task is not found or in wrong state
     */
    void assignTaskToQueue(TaskAssignmentInfo assignmentInfo);

    /**
     * Sets both queue and user from one TaskAssignmentInfo in a single call, where
     * assignTaskToQueue and assignTaskToUser each handle one side. Calling those two in sequence
     * instead would run two separate assignment operations. It would also publish the BAM events
     * that assignTaskToUser sends.
     */
    void assignTaskToQueueAndUser(TaskAssignmentInfo assignmentInfo);

    /**
     * Creates a process note with details for a task from, an entity it related to and value.
     * 
     * @param taskKey definition mapping
     * @param entityKey entity to put a note on
     * @param value a note to be put
     * @throws IllegalStateException if task is not found or the operation is not allowed in certain state
     * @throws IllegalArgumentException if taskKey, entityKey or value format is wrong or values are empty
     */
    void submitProcessNote(TaskRef taskKey, EntityRef entityKey, String value);

    /**
     * Creates a process note with details for a task from, an entity it related to and value.
     * 
     * @param taskKey definition mapping
     * @param entityKey entity to put a note on
     * @param value a note to be put
     * @param subsystemCode custom subsystem code
     * @param taskCode custom task code
     * @param noteSubjectId additional messaging parameter
     * @param urgent urgency of the note. True for Urgent related notes
     * @throws IllegalStateException if task is not found or the operation is not allowed in certain state
     * @throws IllegalArgumentException if taskKey, entityKey or value format is wrong or values are empty
     */
    void submitProcessNote(TaskRef taskKey, EntityRef entityKey, String value, String subsystemCode, String taskCode, Boolean noteSubjectId, boolean urgent);

    /**
     * Updates custom values of a user task.
     * 
     * @param originalTaskQuery task properties reference
     * @throws IllegalArgumentException if taskProperties format is wrong or values are empty
     * @throws IllegalStateException if task is not found or the operation is not allowed in certain state
     */
    void updateTask(TaskQueryDto originalTaskQuery);

    /**
     * Updates custom values of a user task.
     * 
     * @param originalTaskQuery task properties reference
     * @param performerType
     * @throws IllegalArgumentException if taskProperties format is wrong or values are empty
     * @throws IllegalStateException if task is not found or the operation is not allowed in certain state
     */
    void updateTask(TaskQueryDto originalTaskQuery, TaskActionPerformerType performerType);

    /**
     * Attaches a document to the specified task.
     * 
     * @param taskRef
     * @param documentInfo
     * @throws IllegalArgumentException if taskKey, entityKey or value format is wrong or values are empty
     * @throws IllegalStateException if task is not found or the operation is not allowed in certain state
     */
    void attachDocument(TaskRef taskRef, AttachmentInfo documentInfo);

    /**
     * Suspend a task within a process instance
     * 
     * @param processId
     * @param suspenseDate The new waiting date applied to the process instance
     * @param subsystemCode
     * @param taskCode
     */
    void suspendProcess(String processId, Date suspenseDate, String subsystemCode, String taskCode);

    /**
     * Will reset waiting end date for a task within a process.
     * 
     * @param processId
     */
    void unsuspendProcess(String processId);

}
