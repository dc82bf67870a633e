/*
 * Mutable bean describing a manual task in a process. It holds a name, due and warning delays in
 * days and hours, a priority, a queue, per-key descriptions, a suspend flag and a list of form
 * property definitions. It reaches its process through a ProcessDefinitionInfo that starts as a
 * new empty instance; toString, findBundleName and the Localized expression on getTaskName all
 * read that instance's process key. As a WorkLocalizedDescription it keeps three description
 * strings: the current one, an original one and an original localized one. With
 * XmlAccessType.NONE, JAXB binds no field or property unless it is annotated, and none here is.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.eis.work.activiti.dto.ProcessDefinitionInfo;
import com.belvodex.eis.work.dto.xml.task.FormPropertyXml;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.annotations.Localized;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.NONE)
@Internal
public class ManualTaskDefinition implements WorkLocalizedDescription {
    private String taskName;
    /**
     * Boxed Integers, so each delay may be null as well as zero. Days and hours are stored
     * separately, and nothing in this class combines them.
     */
    private Integer dueDateDelayDays;
    private Integer dueDateDelayHours;
    private String description;
    private String priority;
    private String prefferedQueue;
    /**
     * Starts as a new instance, so toString and findBundleName can read its key without a null
     * check. After setProcessDefinitionInfo(null), both would throw NullPointerException, while
     * getProcessDefinitionId checks for null and returns null.
     */
    private ProcessDefinitionInfo processDefinitionInfo = new ProcessDefinitionInfo();
    private Integer warningDateDelayDays;
    private Integer warningDateDelayHours;
    private String taskElementId;
    /**
     * Unlike formProperties, this map starts null until setDescriptions is called.
     */
    private Map<String, String> descriptions;
    private boolean suspendEnabled;

    private String originalDescription;
    private String originalLocalizedDescription;

    private List<FormPropertyXml> formProperties = Lists.newArrayList();

    @Override
    public String toString() {
        // With task "Review", key "p1" and entity type "e1", this gives "TaskName = Review Process
        // Key = p1 Entity Type = e1". Null values print as "null".
        return "TaskName = " + taskName + " Process Key = " + processDefinitionInfo.getProcessKey() + " Entity Type = " + processDefinitionInfo.getEntityType();
    }
    
    /**
     * The annotation's propertyName is taken from taskElementId. Its bundleName is the process
     * key, or '' when that key is null, which is the same rule findBundleName applies in plain
     * Java.
     */
    @Localized(propertyName = "#{this.taskElementId}", bundleName = "#{this.processDefinitionInfo.processKey == null ? '' : this.processDefinitionInfo.processKey}")
    public String getTaskName() {
        return taskName;
    }

    /**
     * A process key of "p1" gives "p1", and a null key gives "" rather than null.
     */
    public String findBundleName() {
        if (processDefinitionInfo.getProcessKey() == null) {
            return "";
        } else {
            return processDefinitionInfo.getProcessKey();
        }
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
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

    @Override
    public String getDescription() {
        return description;
    }

    @Override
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

    public ProcessDefinitionInfo getProcessDefinitionInfo() {
        return processDefinitionInfo;
    }

    public void setProcessDefinitionInfo(ProcessDefinitionInfo processDefinitionInfo) {
        this.processDefinitionInfo = processDefinitionInfo;
    }

    /**
     * Returns null when processDefinitionInfo has been set to null. Otherwise it passes through
     * that object's ActProcessDefinitionId.
     */
    public String getProcessDefinitionId() {
        if (processDefinitionInfo == null) {
            return null;
        }
        return processDefinitionInfo.getActProcessDefinitionId();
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

    public String getTaskElementId() {
        return taskElementId;
    }

    public void setTaskElementId(String taskElementId) {
        this.taskElementId = taskElementId;
    }

    public Map<String, String> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(Map<String, String> descriptions) {
        this.descriptions = descriptions;
    }

    public boolean isSuspendEnabled() {
        return suspendEnabled;
    }

    public void setSuspendEnabled(boolean suspendEnabled) {
        this.suspendEnabled = suspendEnabled;
    }

    @Override
    public String getOriginalDescription() {
        return originalDescription;
    }

    /**
     * Writes only originalDescription. The description field set through setDescription is left
     * unchanged.
     */
    @Override
    public void setOriginalDescription(String description) {
        originalDescription = description;
    }

    @Override
    public String getOriginalLocalizedDescription() {
        return originalLocalizedDescription;
    }

    @Override
    public void setOriginalLocalizedDescription(String description) {
        originalLocalizedDescription = description;
    }

    public List<FormPropertyXml> getFormProperties() {
        return formProperties;
    }

    /**
     * Stores the given list reference, so a null argument replaces the empty default and
     * getFormProperties then returns null.
     */
    public void setFormProperties(List<FormPropertyXml> formProperties) {
        this.formProperties = formProperties;
    }
}
