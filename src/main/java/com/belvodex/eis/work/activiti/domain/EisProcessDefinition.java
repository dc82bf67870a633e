/*
 * JPA entity in ACTEX_RE_PROCDEF linking an Activiti process definition id to an entity type,
 * process type, effective and expiration dates, a privilege name and an ordered list of task
 * definitions. EisProcessDefinitionDao finds these by Activiti id, by type, or by search criteria.
 */
package com.belvodex.eis.work.activiti.domain;

import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.IndexColumn;

@Internal
@Entity
@Table(name = "ACTEX_RE_PROCDEF")
public class EisProcessDefinition extends BaseEntity {

    @Column(length = 255)
    private String entityType;

    @Column(name = "actProcessDefinitionId", length = 64)
    private String actProcessDefinitionId;

    /**
     * No column annotation, so default column mapping applies.
     */
    private Date effectiveDate;

    private Date expirationDate;

    @Enumerated(EnumType.STRING)
    @Column(length = 32)
    private ProcessType processType;

    /**
     * Children carry eisProcessDefinitionId as foreign key FK_eisProcDef_Id, and seqIdx stores
     * each one's list position so order survives a reload. Cascade ALL makes saving or deleting
     * this entity do the same to every listed task definition. Eager fetching loads them with it.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "eisProcessDefinitionId")
    @ForeignKey(name = "FK_eisProcDef_Id")
    @IndexColumn(name = "seqIdx")
    private List<EisTaskDefinition> eisTaskDefinitions;

    @Column(length = 255)
    private String privilegeName;


    /**
     * Used by JPA; leaves the task list null.
     */
    public EisProcessDefinition() {
    }

    /**
     * Wraps the one task definition in a new mutable ArrayList, so more can be appended and saved
     * in position order.
     */
    public EisProcessDefinition(EisTaskDefinition taskDefinition) {
        this.eisTaskDefinitions = Lists.newArrayList(taskDefinition);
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

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getActProcessDefinitionId() {
        return actProcessDefinitionId;
    }

    public void setActProcessDefinitionId(String actProcessDefinitionId) {
        this.actProcessDefinitionId = actProcessDefinitionId;
    }

    public ProcessType getProcessType() {
        return processType;
    }

    public void setProcessType(ProcessType processType) {
        this.processType = processType;
    }

    /**
     * Returns the mapped list itself, so additions or removals here are cascaded on the next save.
     */
    public List<EisTaskDefinition> getEisTaskDefinitions() {
        return eisTaskDefinitions;
    }

    public void setEisTaskDefinitions(List<EisTaskDefinition> eisTaskDefinitions) {
        this.eisTaskDefinitions = eisTaskDefinitions;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }
}
