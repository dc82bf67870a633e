/*
 * JPA entity holding the settings of one task in a process definition. It holds naming and
 * description text, a priority and queue, due and warning offsets split into days and hours, and a
 * suspension switch.
 */
package com.belvodex.eis.work.activiti.domain;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * A task definition of an {@link EisProcessDefinition}, kept in the order of its list.
 */
@Entity
@Internal
public class EisTaskDefinition extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * No column names are given, so each column takes the name of its field; renaming a field
     * changes the mapping. The lengths size the generated columns: 255 for names, element id and
     * queue, 2000 for the description and 32 for the priority.
     */
    @Column(length = 255)
    private String taskName;

    @Column(length = 255)
    private String taskElementId;

    @Column(length = 2000)
    private String description;

    @Column(length = 32)
    private String priority;

    @Column(length = 255)
    private String prefferedQueue;

    /**
     * The four delay fields are Integer, so each can be stored as null, which stays distinct from
     * 0.
     */
    private Integer dueDateDelayDays;

    private Integer dueDateDelayHours;

    private Integer warningDateDelayDays;

    private Integer warningDateDelayHours;

    /**
     * A primitive boolean with nullable = false: a new entity starts as false, and the column is
     * generated NOT NULL.
     */
    @Column(nullable = false)
    private boolean suspendEnabled;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskElementId() {
        return taskElementId;
    }

    public void setTaskElementId(String taskElementId) {
        this.taskElementId = taskElementId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPrefferedQueue() {
        return prefferedQueue;
    }

    public void setPrefferedQueue(String prefferedQueue) {
        this.prefferedQueue = prefferedQueue;
    }

    public Integer getDueDateDelayDays() {
        return dueDateDelayDays;
    }

    public void setDueDateDelayDays(Integer dueDateDelayDays) {
        this.dueDateDelayDays = dueDateDelayDays;
    }

    public Integer getDueDateDelayHours() {
        return dueDateDelayHours;
    }

    public void setDueDateDelayHours(Integer dueDateDelayHours) {
        this.dueDateDelayHours = dueDateDelayHours;
    }

    public Integer getWarningDateDelayDays() {
        return warningDateDelayDays;
    }

    public void setWarningDateDelayDays(Integer warningDateDelayDays) {
        this.warningDateDelayDays = warningDateDelayDays;
    }

    public Integer getWarningDateDelayHours() {
        return warningDateDelayHours;
    }

    public void setWarningDateDelayHours(Integer warningDateDelayHours) {
        this.warningDateDelayHours = warningDateDelayHours;
    }

    /**
     * The is-prefix makes this the bean getter for the suspendEnabled property.
     */
    public boolean isSuspendEnabled() {
        return suspendEnabled;
    }

    public void setSuspendEnabled(boolean suspendEnabled) {
        this.suspendEnabled = suspendEnabled;
    }
}
