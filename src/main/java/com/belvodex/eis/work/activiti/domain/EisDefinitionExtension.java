/*
 * JPA entity in ACTEX_RE_DEFINITION_EXTENSION holding extra settings for a deployed process or
 * task model element. Those settings are entity type, process type, effective and expiration
 * dates, a privilege name, a warning date, a task name, a suspend flag and form composite rules. A
 * row is tied to its model by deployment id, process model id and, for a task, a task model id and
 * element name. EisDefinitionExtensionDao counts these rows by process definition id and loads
 * their rules by extension id.
 */
package com.belvodex.eis.work.activiti.domain;

import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import java.util.Date;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

@Internal
@Entity
@Table(name = "ACTEX_RE_DEFINITION_EXTENSION")
public class EisDefinitionExtension extends BaseEntity {

    private static final long serialVersionUID = -1236069072393073362L;

    /**
     * Column lengths cap stored text. Model ids allow 255 characters while deploymentId and
     * elementName allow only 64, so longer values must be rejected or trimmed before saving.
     */
    @Column(name = "actProcessModelId", length = 255)
    private String actProcessModelId;

    @Column(name = "actTaskModelId", length = 255)
    private String actTaskModelId;

    @Column(name = "deploymentId", length = 64)
    private String deploymentId;

    @Column(name = "elementName", length = 64)
    private String elementName;

    /**
     * Kept as text of at most 32 characters, not as a Date, so its format is left to whoever reads
     * it.
     */
    @Column(length = 32)
    private String warningDate;

    @Column(length = 255)
    private String entityType;

    /**
     * Stored by constant name, so renaming a ProcessType constant leaves existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 32)
    private ProcessType processType;

    @Column
    private Date effectiveDate;

    @Column
    private Date expirationDate;

    @Column(length = 255)
    private String privilegeName;

    @Column(length = 255)
    private String taskName;

    /**
     * Non-nullable primitive that defaults to false until set.
     */
    @Column(nullable = false)
    private boolean suspendEnabled;

    /**
     * Rules live in ACTEX_RE_FORM_RULES, joined by defExtensionId, the same id
     * findFormCompositeRules takes. Eager fetching loads them with every extension, and the list
     * stays null on a new instance until set.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "ACTEX_RE_FORM_RULES", joinColumns = @JoinColumn(name = "defExtensionId"))
    private List<FormCompositeRule> compositeRules;

    /**
     * JPA needs a no-argument constructor to build loaded rows.
     */
    public EisDefinitionExtension() {
    }

    /**
     * Each constructor chains to the shorter one and adds one field. For example, the
     * four-argument form sets deploymentId, process model id, task model id and elementName,
     * leaving the other fields null or false.
     */
    public EisDefinitionExtension(String deploymentId, String actProcessModelId) {
        this();
        this.actProcessModelId = actProcessModelId;
        this.deploymentId = deploymentId;
    }

    public EisDefinitionExtension(String deploymentId, String actProcessModelId, String actTaskModelId) {
        this(deploymentId, actProcessModelId);
        this.actTaskModelId = actTaskModelId;
    }

    public EisDefinitionExtension(String deploymentId, String actProcessModelId, String actTaskModelId, String elementName) {
        this(deploymentId, actProcessModelId, actTaskModelId);
        this.elementName = elementName;
    }

    public String getActProcessModelId() {
        return actProcessModelId;
    }

    public void setActProcessModelId(String actProcessModelId) {
        this.actProcessModelId = actProcessModelId;
    }

    public String getDeploymentId() {
        return deploymentId;
    }

    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    public String getWarningDate() {
        return warningDate;
    }

    public void setWarningDate(String warningDate) {
        this.warningDate = warningDate;
    }

    public String getActTaskModelId() {
        return actTaskModelId;
    }

    public void setActTaskModelId(String actTaskModelId) {
        this.actTaskModelId = actTaskModelId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public ProcessType getProcessType() {
        return processType;
    }

    public void setProcessType(ProcessType processType) {
        this.processType = processType;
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

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public boolean isSuspendEnabled() {
        return suspendEnabled;
    }

    public void setSuspendEnabled(boolean suspendEnabled) {
        this.suspendEnabled = suspendEnabled;
    }

    /**
     * Returns the field itself, so changes to the list reach the mapped collection.
     */
    public List<FormCompositeRule> getCompositeRules() {
        return compositeRules;
    }

    public void setCompositeRules(List<FormCompositeRule> compositeRules) {
        this.compositeRules = compositeRules;
    }
}
