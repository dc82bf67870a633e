/*
 * Holds an immutable reference to a task: its task id, its process instance id and, optionally,
 * its name. Whether a reference counts as empty depends only on the task id.
 */
package com.belvodex.eis.work.activiti.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.MaybeEmpty;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

@CanInvoke
public class TaskRef implements Serializable, MaybeEmpty {
    private final String taskId;
    private final String processInstanceId;
    private final String taskName;

    public TaskRef(String taskId, String processInstanceId) {
        this.taskId = taskId;
        this.processInstanceId = processInstanceId;
        // The two-argument form leaves taskName null, which toString prints as "null".
        this.taskName = null;
    }

    public TaskRef(String taskId, String processInstanceId, String taskName) {
        this.taskId = taskId;
        this.processInstanceId = processInstanceId;
        this.taskName = taskName;
    }

    /**
     * A reference counts as empty when taskId is null or "", even if processInstanceId is set.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(taskId);
    }

    @Override
    public String toString() {
        return "TaskRef [taskId=" + taskId + ", processInstanceId=" + processInstanceId + ", taskName=" + taskName + "]";
    }

    /**
     * Null-safe form for callers: a null reference also counts as empty.
     */
    public static boolean isEmpty(TaskRef task) {
        return task == null || task.isEmpty();
    }

    public String getTaskId() {
        return taskId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getTaskName() {
        return taskName;
    }
}
