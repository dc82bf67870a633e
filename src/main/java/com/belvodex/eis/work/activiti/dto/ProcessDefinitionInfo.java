/*
 * Carries one process definition's details, built by merging an Activiti ProcessDefinition with
 * the EIS-side EisProcessDefinition record, or filled field by field through setters. The process
 * type is kept as the name of a ProcessType constant, and findTaskElementId uses it to choose the
 * key for the localized process name. For an automated process that key is the process key;
 * otherwise it is the element id of the first manual task. findBundleName and the bundle
 * expression on processName both fall back to an empty string when the key is null.
 */
package com.belvodex.eis.work.activiti.dto;

import com.belvodex.eis.work.WorkConstants;
import com.belvodex.eis.work.activiti.domain.EisProcessDefinition;
import com.belvodex.eis.work.dto.ManualTaskDefinition;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.annotations.Localized;
import com.belvodex.ipb.base.util.ResourceBundleUtils;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.collections.CollectionUtils;

/**
 * With access type NONE, JAXB binds only annotated fields or properties, and none here carry a
 * JAXB binding annotation.
 */
@XmlAccessorType(XmlAccessType.NONE)
@Internal
public class ProcessDefinitionInfo {

    private String actProcessDefinitionId;
    private Long eisProcessDefinitionId;
    /**
     * Both expressions are evaluated against this object: the property name comes from
     * findTaskElementId and the bundle is the process key, or an empty string when the key is
     * null, the same rule findBundleName applies.
     */
    @Localized(propertyName = "#{this.findTaskElementId()}", bundleName = "#{this.processKey == null ? '' : this.processKey}")
    private String processName;
    private String processKey;
    private String entityType;
    private Date effectiveDate;
    private Date expirationDate;
    private String privilegeName;
    private Long privilegeId;
    private int processVersion;
    private boolean generatePrivilege;
    /**
     * Starts as an empty list, so a new object has no tasks until they are added or setTasks
     * replaces the list.
     */
    private List<ManualTaskDefinition> tasks = Lists.newArrayList();
    /**
     * Holds a ProcessType constant name; findTaskElementId treats it as automated only when it
     * matches AutomatedProcess exactly.
     */
    private String processType;
    private String tenantId;
    private String description;

    public ProcessDefinitionInfo() {
    }

    /**
     * Ids, key, name, description and version come from the Activiti definition; dates and entity
     * type come from the EIS record. Privilege fields, tasks and tenant keep their defaults.
     */
    public ProcessDefinitionInfo(ProcessDefinition procDef, EisProcessDefinition eisProcDef) {
        this.actProcessDefinitionId = procDef.getId();
        this.eisProcessDefinitionId = eisProcDef.getId();
        this.processKey = procDef.getKey();
        this.processName = procDef.getName();
        this.description = procDef.getDescription();
        this.effectiveDate = eisProcDef.getEffectiveDate();
        this.expirationDate = eisProcDef.getExpirationDate();
        this.processVersion = procDef.getVersion();
        this.entityType = eisProcDef.getEntityType();
        // A null type on the EIS record leaves processType null; any other value collapses to one
        // of two names, e.g. AutomatedProcess stays AutomatedProcess and every other type becomes
        // ManualTaskProcess.
        if (eisProcDef.getProcessType() != null) {
            this.processType = eisProcDef.getProcessType().equals(ProcessType.AutomatedProcess)
                    ? ProcessType.AutomatedProcess.name() : ProcessType.ManualTaskProcess.name();
        }
    }

    /**
     * Gives the resource bundle name, turning a null process key into an empty string.
     */
    public String findBundleName() {
        if (processKey == null) {
            return "";
        }
        return processKey;
    }

    /**
     * Example: an automated process keyed "invoice" returns "invoice"; a manual process returns
     * the first task's element id, or null when tasks is empty or null.
     */
    public String findTaskElementId() {
        if (ProcessType.AutomatedProcess.toString().equals(processType)) {
            return processKey;
        }
        // CollectionUtils.isEmpty treats a null list as empty, so a null passed to setTasks yields
        // null here rather than an exception.
        if (CollectionUtils.isEmpty(tasks)) {
            return null;
        }
        return tasks.get(0).getTaskElementId();
    }

    /**
     * Resolves the label of the given process type from the work filter labels bundle,
     * falling back to the process type itself when no label is found.
     */
    public String resolveSimpleProcessType(String processType) {
		// The parameter shadows the processType field, so the label is looked up for the argument,
		// not for this object's own type.
		return ResourceBundleUtils.getString(WorkConstants.FILTER_BUNDLE, processType, processType);
    }

    public String getActProcessDefinitionId() {
        return actProcessDefinitionId;
    }

    public void setActProcessDefinitionId(String actProcessDefintionId) {
        this.actProcessDefinitionId = actProcessDefintionId;
    }

    public Long getEisProcessDefinitionId() {
        return eisProcessDefinitionId;
    }

    public void setEisProcessDefinitionId(Long eisProcessDefinitionId) {
        this.eisProcessDefinitionId = eisProcessDefinitionId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getProcessKey() {
        return processKey;
    }

    public void setProcessKey(String processKey) {
        this.processKey = processKey;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    public boolean isGeneratePrivilege() {
        return generatePrivilege;
    }

    public void setGeneratePrivilege(boolean generatePrivilege) {
        this.generatePrivilege = generatePrivilege;
    }

    public List<ManualTaskDefinition> getTasks() {
        return tasks;
    }

    /**
     * Replacing the list changes which task supplies findTaskElementId's result, because only
     * element 0 is read.
     */
    public void setTasks(List<ManualTaskDefinition> tasks) {
        this.tasks = tasks;
    }

    public String getProcessType() {
        return processType;
    }

    /**
     * Values set here bypass the constructor's normalization, so a string other than a ProcessType
     * name is treated as non-automated.
     */
    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public Long getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(Long privilegeId) {
        this.privilegeId = privilegeId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getProcessVersion() {
        return processVersion;
    }

    public void setProcessVersion(int processVersion) {
        this.processVersion = processVersion;
    }
}
