/*
 * Stores the business data attached to one running Activiti process instance as a JPA entity in
 * table ACTEX_RU_PROCINST. Each row ties an entity type and reference number, and optionally a
 * sub-entity, to Activiti's process definition id and process instance id, which are held as plain
 * strings. It also links a shared WorkAgencyReference and a one-to-one ProcessExtension, and can
 * carry the live Activiti ProcessInstance and ProcessDefinition objects in memory only.
 * ProcessBusinessContextHistory's copy constructor reads this class through its getters to build
 * the matching history row.
 */
package com.belvodex.eis.work.activiti.domain;

import com.belvodex.eis.work.domain.WorkAgencyReference;
import com.belvodex.eis.work.query.ProcessExtension;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ACTEX_RU_PROCINST")
@CanInvoke
@CanExtend
public class ProcessBusinessContext extends BaseEntity {

	/**
	 * Name given to the foreign key constraint on the extensionId join column of processExtension,
	 * declared at the bottom of the class.
	 */
	private static final String FK_PROCESS_EXTENSION = "FK_processExtension_Id";

	public static final String COLUMN_WORK_AGENCY_REFERENCE_ID = "workAgencyReferenceId";



	private Date createDate;

	private String createUser;

	/**
	 * entityType, entityRefNo and tenantId are the only columns declared NOT NULL here, so each
	 * needs a value before the row is persisted.
	 */
	@Column(nullable = false)
	private String entityType;

	@Column(nullable = false)
	private String entityRefNo;

	private String subentityType;

	private String subentityRefNo;

	private String processType;

	private String customerNumber;
	
	private String accountNumber;

	/**
	 * Uses the Boolean wrapper, so a stored null stays distinct from false.
	 */
	private Boolean confidential;

	/**
	 * Deprecated but still mapped to a column, and the history copy constructor still copies it.
	 */
	@Deprecated
	private String agencyCd;

	private String productCd;

	private String location;

	private String businessFunction;

	private String sourceSystem;

	/**
	 * The Activiti ids are kept as strings with no mapped relation, so the engine's rows are
	 * matched by value only.
	 */
	@Column(name = "ACT_PROC_DEF_ID")
	private String actProcessDefinitionId;

	@Column(name = "ACT_PROC_INST_ID")
	private String actProcessInstanceId;

	@Column(name = "businessKey")
	private String businessKey;

	@Column(name = "brandCd")
	private String brandCd;

	/**
	 * Mapped as a full timestamp, with time of day; the history entity has no counterpart, so this
	 * value is not copied there.
	 */
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date suspenseEndDate;

	@Transient
	private transient ProcessInstance actProcessInstance;

	@Transient
	private transient ProcessDefinition actProcessDefinition;

    /**
     * Many-to-one, so several contexts can point at one WorkAgencyReference. Only PERSIST
     * cascades: saving a context with a new reference also saves the reference, while merge and
     * remove do not reach it. Eager fetch loads the reference together with the context.
     */
    @ManyToOne(cascade = CascadeType.PERSIST, fetch = FetchType.EAGER)
    @JoinColumn(name = COLUMN_WORK_AGENCY_REFERENCE_ID)
    @ForeignKey(name = "FK_workAgencyReference_Id")
    private WorkAgencyReference workAgencyReference;

    /**
     * The tenant is required at column level, like entityType and entityRefNo.
     */
    @Column(name = "tenantId", nullable=false)
    private String tenantId;

	/**
	 * No-argument constructor that JPA uses to instantiate loaded rows.
	 */
	public ProcessBusinessContext() {
	}

	@Override
	public String toString() {
		// Prints only the id from BaseEntity and three scalar fields, leaving out the related
		// entities and the in-memory Activiti objects.
		return "ProcessBusinessContext [" //
				+ "id=" + getId() //
				+ ", entityType=" + entityType //
				+ ", entityRefNo=" + entityRefNo //
				+ ", actProcessInstanceId=" + actProcessInstanceId //
				+ "]";
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityRefNo() {
		return entityRefNo;
	}

	public void setEntityRefNo(String entityRefNo) {
		this.entityRefNo = entityRefNo;
	}

	public String getSubentityType() {
		return subentityType;
	}

	public void setSubentityType(String subentityType) {
		this.subentityType = subentityType;
	}

	public String getSubentityRefNo() {
		return subentityRefNo;
	}

	public void setSubentityRefNo(String subentityRefNo) {
		this.subentityRefNo = subentityRefNo;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public Boolean getConfidential() {
		return confidential;
	}

	public void setConfidential(Boolean confidential) {
		this.confidential = confidential;
	}

	public String getAgencyCd() {
		return agencyCd;
	}

	public void setAgencyCd(String agencyCd) {
		this.agencyCd = agencyCd;
	}

	public String getProductCd() {
		return productCd;
	}

	public void setProductCd(String productCd) {
		this.productCd = productCd;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBusinessFunction() {
		return businessFunction;
	}

	public void setBusinessFunction(String businessFunction) {
		this.businessFunction = businessFunction;
	}

	public String getSourceSystem() {
		return sourceSystem;
	}

	public void setSourceSystem(String sourceSystem) {
		this.sourceSystem = sourceSystem;
	}

	public String getActProcessDefinitionId() {
		return actProcessDefinitionId;
	}

	public void setActProcessDefinitionId(String actProcessDefinitionId) {
		this.actProcessDefinitionId = actProcessDefinitionId;
	}

	public String getActProcessInstanceId() {
		return actProcessInstanceId;
	}

	public void setActProcessInstanceId(String actProcessInstanceId) {
		this.actProcessInstanceId = actProcessInstanceId;
	}

	/**
	 * Returns null unless a caller set it during this object's lifetime, because the field is not
	 * persisted.
	 */
	public ProcessInstance getActProcessInstance() {
		return actProcessInstance;
	}

	public void setActProcessInstance(ProcessInstance actProcessInstance) {
		this.actProcessInstance = actProcessInstance;
	}

	public ProcessDefinition getActProcessDefinition() {
		return actProcessDefinition;
	}

	public void setActProcessDefinition(ProcessDefinition actProcessDefinition) {
		this.actProcessDefinition = actProcessDefinition;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public WorkAgencyReference getWorkAgencyReference() {
		return workAgencyReference;
	}

	public void setWorkAgencyReference(WorkAgencyReference workAgencyReference) {
		this.workAgencyReference = workAgencyReference;
	}

	public Date getSuspenseEndDate() {
		return suspenseEndDate;
	}

	public void setSuspenseEndDate(Date suspenseEndDate) {
		this.suspenseEndDate = suspenseEndDate;
	}

	public String getBrandCd() {
		return brandCd;
	}

	public void setBrandCd(String brandCd) {
		this.brandCd = brandCd;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * One-to-one with cascade ALL, so persisting, merging or removing this context does the same
	 * to its ProcessExtension through the extensionId join column, which is loaded eagerly.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JoinColumn(name = "extensionId")
	@ForeignKey(name = FK_PROCESS_EXTENSION)
	private ProcessExtension processExtension;

	public ProcessExtension getProcessExtension() {
		return processExtension;
	}

	public void setProcessExtension(ProcessExtension processExtension) {
		this.processExtension = processExtension;
	}
}
