/*
 * Maps every criterion of a saved work filter to storage: scalar criteria become columns of this
 * entity's table, and the four list criteria each live in a separate table keyed by
 * filterCriteriaId. Dates are stored as TIMESTAMP, so the time of day is kept. Several criteria
 * come both as a single value and as a list, such as assignee and assignees, and the class stores
 * both without relating them. Nothing here checks or derives a value; every accessor reads or
 * writes its field directly.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OrderColumn;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The stored criteria of a {@link WorkFilter}: one column (or, for the lists, one ordered table) per
 * criterion of the task query filter, and whether the filter counted as set.
 */
@Entity
@Internal
public class WorkFilterCriteria extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** The task id criterion (the entity's own id is the inherited one). */
	private String taskId;
	private String similarId;
	/**
	 * One assignee; the assignees list further down is a separate criterion with its own table,
	 * and neither is filled from the other.
	 */
	private String assignee;
	private String queue;
	private String entityType;
	private String entityRefNo;
	private String similarEntityRefNo;
	private String subentityType;
	private String subentityRefNo;

	/**
	 * Due, task creation and warning dates each come as after, before and exact fields; the class
	 * does not check that an after value precedes its before value.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dueDateAfter;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dueDateBefore;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dueDate;

	@Temporal(TemporalType.TIMESTAMP)
	private Date taskCreationDateAfter;

	@Temporal(TemporalType.TIMESTAMP)
	private Date taskCreationDateBefore;

	@Temporal(TemporalType.TIMESTAMP)
	private Date taskCreationDate;

	@Temporal(TemporalType.TIMESTAMP)
	private Date warningDateAfter;

	@Temporal(TemporalType.TIMESTAMP)
	private Date warningDateBefore;

	@Temporal(TemporalType.TIMESTAMP)
	private Date warningDate;

	private String product;
	/**
	 * Boxed, so null means no priority criterion, which is distinct from priority 0; the
	 * priorities list is kept apart from this value.
	 */
	private Integer priority;
	private String processType;
	private String status;
	private String location;

	/**
	 * Stored in column taskName, so JPQL uses the field name name while native SQL must use
	 * taskName.
	 */
	@Column(name = "taskName")
	private String name;

	private String processId;
	private String customerNumber;
	private String accountNumber;

	/**
	 * Only a before bound exists for the suspense end date, unlike the after, before and exact
	 * fields of the due, creation and warning dates.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date suspenseEndDateBefore;

	/**
	 * Boolean rather than boolean, so a filter can leave scheduled unset (null) as well as ask for
	 * true or false.
	 */
	private Boolean scheduled;
	private String processMake;
	private String brandCd;

	/**
	 * Completion dates have after and before bounds but no exact value.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date completionDateAfter;

	@Temporal(TemporalType.TIMESTAMP)
	private Date completionDateBefore;

	/**
	 * Agency code criterion, held as a string and not mapped as a relation to WorkAgencyReference
	 * rows.
	 */
	private String agencyCd;
	/**
	 * Primitive, so it is false for a new instance and cannot be null in storage; only
	 * setFilterCriteriaSet changes it, as nothing else in the class looks at the criteria.
	 */
	private boolean filterCriteriaSet;

	/**
	 * Eager, so the list is loaded with the entity; FetchMode.SELECT makes Hibernate read each of
	 * the four lists with its own query instead of joining them into the entity's select, where
	 * their rows would multiply. Starting as an empty list means a new instance never returns null
	 * here unless a setter passes null.
	 */
	@ElementCollection(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@CollectionTable(name = "WorkFilterCriteria_assignees", joinColumns = @JoinColumn(name = "filterCriteriaId"))
	@OrderColumn(name = "seqIdx")
	@Column(name = "assignee")
	private List<String> assignees = new ArrayList<>();

	/**
	 * seqIdx stores each element's position, so the list comes back in the order it was saved and
	 * duplicate values stay as separate rows.
	 */
	@ElementCollection(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@CollectionTable(name = "WorkFilterCriteria_priorities", joinColumns = @JoinColumn(name = "filterCriteriaId"))
	@OrderColumn(name = "seqIdx")
	@Column(name = "priority")
	private List<Integer> priorities = new ArrayList<>();

	/**
	 * Same mapping as assignees: its own table keyed by filterCriteriaId and ordered by seqIdx.
	 */
	@ElementCollection(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@CollectionTable(name = "WorkFilterCriteria_statuses", joinColumns = @JoinColumn(name = "filterCriteriaId"))
	@OrderColumn(name = "seqIdx")
	@Column(name = "status")
	private List<String> statuses = new ArrayList<>();

	/**
	 * Elements are plain strings; nothing here limits which values or how many are stored.
	 */
	@ElementCollection(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@CollectionTable(name = "WorkFilterCriteria_queues", joinColumns = @JoinColumn(name = "filterCriteriaId"))
	@OrderColumn(name = "seqIdx")
	@Column(name = "queue")
	private List<String> queues = new ArrayList<>();

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getSimilarId() {
		return similarId;
	}

	public void setSimilarId(String similarId) {
		this.similarId = similarId;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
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

	public String getSimilarEntityRefNo() {
		return similarEntityRefNo;
	}

	public void setSimilarEntityRefNo(String similarEntityRefNo) {
		this.similarEntityRefNo = similarEntityRefNo;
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

	/**
	 * Returns the stored Date object itself, so changing it alters the entity's field.
	 */
	public Date getDueDateAfter() {
		return dueDateAfter;
	}

	public void setDueDateAfter(Date dueDateAfter) {
		this.dueDateAfter = dueDateAfter;
	}

	public Date getDueDateBefore() {
		return dueDateBefore;
	}

	public void setDueDateBefore(Date dueDateBefore) {
		this.dueDateBefore = dueDateBefore;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public Date getTaskCreationDateAfter() {
		return taskCreationDateAfter;
	}

	public void setTaskCreationDateAfter(Date taskCreationDateAfter) {
		this.taskCreationDateAfter = taskCreationDateAfter;
	}

	public Date getTaskCreationDateBefore() {
		return taskCreationDateBefore;
	}

	public void setTaskCreationDateBefore(Date taskCreationDateBefore) {
		this.taskCreationDateBefore = taskCreationDateBefore;
	}

	public Date getTaskCreationDate() {
		return taskCreationDate;
	}

	public void setTaskCreationDate(Date taskCreationDate) {
		this.taskCreationDate = taskCreationDate;
	}

	public Date getWarningDateAfter() {
		return warningDateAfter;
	}

	public void setWarningDateAfter(Date warningDateAfter) {
		this.warningDateAfter = warningDateAfter;
	}

	public Date getWarningDateBefore() {
		return warningDateBefore;
	}

	public void setWarningDateBefore(Date warningDateBefore) {
		this.warningDateBefore = warningDateBefore;
	}

	public Date getWarningDate() {
		return warningDate;
	}

	public void setWarningDate(Date warningDate) {
		this.warningDate = warningDate;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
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

	public Date getSuspenseEndDateBefore() {
		return suspenseEndDateBefore;
	}

	public void setSuspenseEndDateBefore(Date suspenseEndDateBefore) {
		this.suspenseEndDateBefore = suspenseEndDateBefore;
	}

	public Boolean getScheduled() {
		return scheduled;
	}

	public void setScheduled(Boolean scheduled) {
		this.scheduled = scheduled;
	}

	public String getProcessMake() {
		return processMake;
	}

	public void setProcessMake(String processMake) {
		this.processMake = processMake;
	}

	public String getBrandCd() {
		return brandCd;
	}

	public void setBrandCd(String brandCd) {
		this.brandCd = brandCd;
	}

	public Date getCompletionDateAfter() {
		return completionDateAfter;
	}

	public void setCompletionDateAfter(Date completionDateAfter) {
		this.completionDateAfter = completionDateAfter;
	}

	public Date getCompletionDateBefore() {
		return completionDateBefore;
	}

	public void setCompletionDateBefore(Date completionDateBefore) {
		this.completionDateBefore = completionDateBefore;
	}

	public String getAgencyCd() {
		return agencyCd;
	}

	public void setAgencyCd(String agencyCd) {
		this.agencyCd = agencyCd;
	}

	public boolean isFilterCriteriaSet() {
		return filterCriteriaSet;
	}

	public void setFilterCriteriaSet(boolean filterCriteriaSet) {
		this.filterCriteriaSet = filterCriteriaSet;
	}

	/**
	 * Returns the list held by the entity, so adding to it changes what is saved with the entity.
	 */
	public List<String> getAssignees() {
		return assignees;
	}

	/**
	 * Keeps the given list itself, not a copy; passing null leaves getAssignees returning null.
	 */
	public void setAssignees(List<String> assignees) {
		this.assignees = assignees;
	}

	public List<Integer> getPriorities() {
		return priorities;
	}

	public void setPriorities(List<Integer> priorities) {
		this.priorities = priorities;
	}

	public List<String> getStatuses() {
		return statuses;
	}

	public void setStatuses(List<String> statuses) {
		this.statuses = statuses;
	}

	public List<String> getQueues() {
		return queues;
	}

	public void setQueues(List<String> queues) {
		this.queues = queues;
	}
}
