package com.belvodex.eis.work.api;

import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

/**
 * resolveAssignmentInfo accepts either a task id or a task already loaded as a TaskQueryDto.
 */
@CanInvoke
@CanExtend
public interface TaskInfoService {
    /**
     * Action strategy for the task.
     * 
     * @param id uuid
     * @return possible actions
     */
    TaskAssignmentInfo resolveAssignmentInfo(String id);

    /**
     * Action strategy for the task.
     * 
     * @param originalTaskQuery
     * @return possible actions
     */
    TaskAssignmentInfo resolveAssignmentInfo(TaskQueryDto originalTaskQuery);

    /**
     * Find tasks related to a process instance uuid.
     * 
     * @param processInstanceId uuid of a process instance
     * @return collection of tasks
     */
    List<TaskQueryDto> findTaskByProcessId(String processInstanceId);

    /**
     * Find a task for the given uuid.
     * 
     * @param id uuid of a task
     * @return the task
     */
    TaskQueryDto findTaskById(String id);

    /**
     * Returns a primitive, so through this method an unknown id cannot be told apart from an
     * inactive task.
     */
    boolean isTaskActive(String taskId);

    boolean isTaskSuspended(String id);

    String resolveEntityDisplayValue(TaskQueryDto originalTaskQuery);
}
