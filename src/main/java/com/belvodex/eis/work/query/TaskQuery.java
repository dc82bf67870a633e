package com.belvodex.eis.work.query;

import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.query.dto.TaskQueryFilter;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.Date;

/**
 * Strict public contract
 */
@CanInvoke
public interface TaskQuery extends WorkQuery<TaskQuery, TaskQueryFilter, TaskQueryDto> {

    // --------------- Filtering by id

    /**
     * Matches tasks with the given ID.
     */
    TaskQuery id(String id);

    /**
     * Filter for tasks which contains provided ids.
     */
    TaskQuery similarId(String similarId);

    // --------------- Filtering by entities

    /**
     * Matches tasks which are associated with the provided reference number.
     */
    TaskQuery entityRefNo(String entityRefNo);

    /**
     * Matches tasks which are similar associated with the provided reference number.
     */
    TaskQuery similarEntityRefNo(String similarEntityRefNo);

    /**
     * Matches tasks which are associated with the provided entity type.
     */
    TaskQuery entityType(String entityType);

    /**
     * Matches tasks which are associated with the provided subentity refNo.
     */
    TaskQuery subentityRefNo(String subentityRefNo);

    /**
     * Matches tasks which are associated with the provided subentity type.
     */
    TaskQuery subentityType(String subentityType);

    // --------------- Filtering by queue

    /**
     * Only selects tasks which are assigned to the given queue
     */
    TaskQuery queue(String queue);

    // --------------- Filtering by dueDate

    /**
     * Only select tasks with a due date after the given value
     */
    TaskQuery dueDateAfter(Date dueDateAfter);

    /**
     * Only select tasks with a due date before the given value
     */
    TaskQuery dueDateBefore(Date dueDateBefore);

    /**
     * Only select tasks with a due date exactly the given value (Date instance)
     */
    TaskQuery dueDate(Date dueDate);

    // --------------- Filtering by taskDate

    /**
     * Only select tasks with a task date after the given value
     */
    TaskQuery taskCreationDateAfter(Date taskCreationDateAfter);

    /**
     * Only select tasks with a task date before the given value
     */
    TaskQuery taskCreationDateBefore(Date taskCreationDateBefore);

    /**
     * Only select tasks with a task date exactly the given value (Date instance)
     */
    TaskQuery taskCreationDate(Date taskCreationDate);

    // --------------- Filtering by task product and priority

    /**
     * Only select tasks for product
     */
    TaskQuery product(String product);

    /**
     * Only selects tasks with a given priority
     */
    TaskQuery priority(int priority);

    /**
     * Filter query to select only tasks with given "Process Type" (task type)
     */
    TaskQuery processType(String processType);

    // --------------- Filtering by task assignee

    /**
     * Only select tasks where the given user is an assignee
     */
    TaskQuery assignee(String assignee);

    /**
     * Filter query to select only tasks with given "Process Name" (task name)
     */
    TaskQuery name(String name);

    /**
     * Matches tasks with the given process ID.
     */
    TaskQuery processId(String processId);

    /**
     * Narrows by the task warning date, as an exact value, before or after, in the same way as the
     * due-date criteria.
     */
    TaskQuery warningDate(Date warningDate);

    TaskQuery warningDateBefore(Date warningDateBefore);

    TaskQuery warningDateAfter(Date warningDateAfter);

    /**
     * Deprecated. TaskQueryFilter stores suspension as status SUSPENDED, so status(TaskStatus)
     * covers it.
     */
    @Deprecated
    TaskQuery suspended(Boolean suspended);

    /**
     * Narrows to tasks whose suspense ends before the given date.
     */
    TaskQuery suspenseEndDateBefore(Date suspenseEndDateBefore);

    /**
     * In TaskQueryFilter a status of ALL applies to active, completed and suspended tasks alike.
     */
    TaskQuery status(TaskStatus status);

    TaskQuery scheduled(Boolean scheduled);

    /**
     * Takes the ProcessType enum, while TaskQueryFilter keeps processMake as a String.
     */
    TaskQuery processMake(ProcessType processMake);

    /**
     * Bounds on the task completion date, used like the due-date bounds.
     */
    public TaskQuery completionDateAfter(Date completionDateAfter);

    public TaskQuery completionDateBefore(Date completionDateBefore);

    /**
     * Narrows by agency code. orderByAgencyCd() sorts on the same field.
     */
    public TaskQuery agencyCd(String agencyCd);

    // --------------- Ordering

    /**
     * Order by task due date
     */
    TaskQuery orderByDueDate();

    /**
     * Order by task warning date
     */
    TaskQuery orderByWarningDate();

    /**
     * Order by priority
     */
    TaskQuery orderByPriority();

    /**
     * Order by task id
     */
    TaskQuery orderById();

    /**
     * Order by task create time
     */
    TaskQuery orderByCreateTime();

    /**
     * Order by task name
     */
    TaskQuery orderByName();

    /**
     * Order by agency code
     */
    TaskQuery orderByAgencyCd();
}
