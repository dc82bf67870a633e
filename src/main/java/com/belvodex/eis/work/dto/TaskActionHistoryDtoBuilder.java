/*
 * Fluent builder for TaskActionHistoryDto. Each withX method stores one value and returns this
 * builder, so calls can be chained. build passes the six stored values, in constructor order, to a
 * new DTO.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.eis.work.domain.TaskActionHistory;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.Date;

@CanInvoke
@CanExtend
public class TaskActionHistoryDtoBuilder {
    private String taskId;
    private String performer;
    private String reason;
    private String note;
    private TaskActionHistory.TaskActionType action;
    private Date executedOn;

    public TaskActionHistoryDtoBuilder() {
    }

    /**
     * Any field never set is passed as null. build may be called repeatedly: each call makes a new
     * DTO from the current values, so later withX calls affect only later builds.
     */
    public TaskActionHistoryDto build() {
        return new TaskActionHistoryDto(taskId, performer, reason, note, action, executedOn);
    }

    public TaskActionHistoryDtoBuilder withTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public TaskActionHistoryDtoBuilder withPerformer(String performer) {
        this.performer = performer;
        return this;
    }

    public TaskActionHistoryDtoBuilder withReason(String reason) {
        this.reason = reason;
        return this;
    }

    public TaskActionHistoryDtoBuilder withNote(String note) {
        this.note = note;
        return this;
    }

    public TaskActionHistoryDtoBuilder withAction(TaskActionHistory.TaskActionType action) {
        this.action = action;
        return this;
    }

    public TaskActionHistoryDtoBuilder withExecutedOn(Date executedOn) {
        this.executedOn = executedOn;
        return this;
    }
}
