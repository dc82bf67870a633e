/*
 * Record of one action taken on a task: the task id, the performer, a reason, a note, the
 * TaskActionHistory action type, and when it was executed. Every field is set once in the
 * constructor, and the class has no setters. TaskActionHistoryDtoBuilder fills the six constructor
 * arguments by named steps.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.eis.work.domain.TaskActionHistory;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.Date;

@CanExtend
@CanInvoke
public class TaskActionHistoryDto {

    private String taskId;
    private String performer;
    private String reason;
    private String note;
    private TaskActionHistory.TaskActionType action;
    /**
     * The Date is stored and returned as the same object. A caller that changes that Date
     * therefore changes what getExecutedOn reports.
     */
    private Date executedOn;

    public TaskActionHistoryDto(String taskId, String performer, String reason, String note, TaskActionHistory.TaskActionType action, Date executedOn) {
        this.taskId = taskId;
        this.performer = performer;
        this.reason = reason;
        this.note = note;
        this.action = action;
        this.executedOn = executedOn;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getPerformer() {
        return performer;
    }

    public String getReason() {
        return reason;
    }

    public String getNote() {
        return note;
    }

    public TaskActionHistory.TaskActionType getAction() {
        return action;
    }

    public Date getExecutedOn() {
        return executedOn;
    }
}
