/*
 * Keeps a history copy of a process's business context as a JPA entity in table ACTEX_HI_PROCINST.
 * It has the same scalar columns as ProcessBusinessContext, but its id is assigned rather than
 * taken from BaseEntity, and it links a ProcessExtensionHistory instead of a ProcessExtension. Its
 * usual source is the copy constructor, which reads a ProcessBusinessContext through its getters;
 * the extension history link has to be set separately with its setter. The live Activiti
 * ProcessInstance and ProcessDefinition can be held in memory but are never stored.
 */
package com.belvodex.eis.work.activiti.domain;

import com.belvodex.eis.work.query.ProcessExtensionHistory;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.hibernate.annotations.ForeignKey;

@Table(name = "ACTEX_HI_PROCINST")
@Entity
@CanInvoke
@CanExtend
public class ProcessBusinessContextHistory implements Serializable {

	/**
	 * Name given to the foreign key constraint on the extensionHistoryId join column, declared at
	 * the bottom of the class.
	 */
	private static final String FK_PROCESS_EXTENSION_HISTORY = "FK_processExtensionHistory_Id";

	/**
	 * The key has no generator, so it has to be assigned before persisting. The copy constructor
	 * takes the runtime context's id, so a history row shares its key with the row it was copied
	 * from.
	 */
	@Id
	private Long id;

	private Date createDate;

	private String createUser;

	@Column(nullable = false)
	private String entityType;

	@Column(nullable = false)
	private String entityRefNo;

	private String subentityType;

	private String subentityRefNo;

	private String processType;

	private String customerNumber;
	
	private String accountNumber;

	private Boolean confidential;

	/**
	 * Not deprecated here, unlike the runtime field it is copied from.
	 */
	private String agencyCd;

	private String productCd;

	private String location;

	private String businessFunction;

	private String sourceSystem;

	@Column(name = "ACT_PROC_DEF_ID")
	private String actProcessDefinitionId;

	@Column(name = "ACT_PROC_INST_ID")
	private String actProcessInstanceId;

	@Column(name = "businessKey")
	private String businessKey;

	@Column(name = "brandCd")
	private String brandCd;

	/**
	 * NOT NULL at column level, so a source context without a tenant gives a row that cannot be
	 * stored.
	 */
	@Column(name = "tenantId", nullable=false)
	private String tenantId;

	@Transient
	private transient ProcessInstance actProcessInstance;

	@Transient
	private transient ProcessDefinition actProcessDefinition;

	/**
	 * No-argument constructor that JPA uses to instantiate loaded rows.
	 */
	public ProcessBusinessContextHistory() {
	}

	/**
	 * Copies each scalar field and both in-memory Activiti objects from the runtime context by
	 * getter, so the two objects then share the same Date and Activiti object references.
	 * suspenseEndDate, workAgencyReference and processExtension have no field here and are not
	 * carried over, and processExtensionHistory stays null until set. A null argument throws
	 * NullPointerException on the first getter call.
	 */
	public ProcessBusinessContextHistory(ProcessBusinessContext proc) {
		this.id = proc.getId();
		this.createDate = proc.getCreateDate();
		this.createUser = proc.getCreateUser();
		this.entityType = proc.getEntityType();
		this.entityRefNo = proc.getEntityRefNo();
		this.subentityType = proc.getSubentityType();
		this.subentityRefNo = proc.getSubentityRefNo();
		this.processType = proc.getProcessType();
		this.customerNumber = proc.getCustomerNumber();
		this.accountNumber = proc.getAccountNumber();
		this.confidential = proc.getConfidential();
		this.agencyCd = proc.getAgencyCd();
		this.productCd = proc.getProductCd();
		this.location = proc.getLocation();
		this.businessFunction = proc.getBusinessFunction();
		this.sourceSystem = proc.getSourceSystem();
		this.actProcessDefinitionId = proc.getActProcessDefinitionId();
		this.actProcessInstanceId = proc.getActProcessInstanceId();
		// These two objects are copied only for in-memory use; they are dropped when the history
		// row is stored.
		this.actProcessInstance = proc.getActProcessInstance();
		this.actProcessDefinition = proc.getActProcessDefinition();
		this.businessKey = proc.getBusinessKey();
		this.brandCd = proc.getBrandCd();
		this.tenantId = proc.getTenantId();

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

	/**
	 * setId lets a caller assign the key itself when the copy constructor is not used.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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
	 * One-to-one with cascade ALL, so persisting, merging or removing the history row does the
	 * same to its ProcessExtensionHistory through the extensionHistoryId join column, which is
	 * loaded eagerly.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JoinColumn(name = "extensionHistoryId")
	@ForeignKey(name = FK_PROCESS_EXTENSION_HISTORY)
	private ProcessExtensionHistory processExtensionHistory;

	public ProcessExtensionHistory getProcessExtensionHistory() {
		return processExtensionHistory;
	}

	public void setProcessExtensionHistory(ProcessExtensionHistory processExtensionHistory) {
		this.processExtensionHistory = processExtensionHistory;
	}
}
