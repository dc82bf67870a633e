/*
 * Holds optional task selection criteria in a mutable bean, plus a flag recording whether any
 * criterion was set. Most setters store their value and raise the flag, so isEmpty turns false
 * once one is called, even with a null value. A few setters store their value without touching the
 * flag. The isApplicableFor…Tasks methods read status and statuses to tell whether active,
 * completed or suspended tasks can match, and a non-empty list takes precedence over the single
 * status. The flag can also be written directly through a public setter and a protected one.
 */
package com.belvodex.eis.work.query.dto;

import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.eis.work.query.QueryFilter;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@CanInvoke
@CanExtend
public class TaskQueryFilter implements QueryFilter, Serializable {

    private static final long serialVersionUID = -1040624071067507060L;
    /**
     * Starts false and is only raised by setters. It is lowered only through
     * setIsFilterCriteriaSet or setFilterCriteriaSet, so clearing a field back to null leaves it
     * raised.
     */
    private boolean isFilterCriteriaSet = false; // NOSONAR

    private String id;
    private String similarId;
    private String assignee;
    /**
     * assignees and queues are list forms kept alongside assignee and queue. Both forms may hold
     * values at once, and nothing here reconciles them.
     */
    private List<String> assignees;
    private String queue;
    private String entityType;
    private String entityRefNo;
    private String similarEntityRefNo;
    private String subentityType;
    private String subentityRefNo;
    private Date dueDateAfter;
    private Date dueDateBefore;
    private Date dueDate;
    private Date taskCreationDateAfter;
    private Date taskCreationDateBefore;
    private Date taskCreationDate;
    private Date warningDateAfter;
    private Date warningDateBefore;
    private Date warningDate;
    private String product;
    /**
     * Boxed so that null means no priority criterion; priorities holds the list form.
     */
    private Integer priority;
    private List<Integer> priorities;
    private String processType;
    /**
     * status and statuses are compared against TaskStatus names by the applicability checks below,
     * where a non-empty statuses list overrides status.
     */
    private String status;
    private List<String> statuses;
    private String location;
    private String name;
    private List<String> queues;
    private String processId;
    private String customerNumber;
    private String accountNumber;
    private Date suspenseEndDateBefore;
    private Boolean scheduled;
    private String processMake;
    private String brandCd;
    private Date completionDateAfter;
    private Date completionDateBefore;
    private String agencyCd;

    /**
     * Depends only on the flag, not on stored values: setName(null) alone makes this return false.
     */
    @Override
    public boolean isEmpty() {
        return !isFilterCriteriaSet;
    }

    /**
     * Set due date range. When only one parameter is used please use {@link #setDueDateAfter(Date)} or
     * {@link #setDueDateBefore(Date)} setters.
     */
    public void setDueDateRange(Date from, Date to) {
        // Writes both bounds without raising the criteria flag, so a filter with only this range
        // set still reports isEmpty true. Either bound may be null.
        dueDateAfter = from;
        dueDateBefore = to;
    }

    @Override
    public boolean isFilterCriteriaSet() {
        return isFilterCriteriaSet;
    }

    /**
     * Setting false after other setters leaves the stored values in place but makes isEmpty report
     * true.
     */
    public void setIsFilterCriteriaSet(boolean isFilterCriteriaSet) {
        this.isFilterCriteriaSet = isFilterCriteriaSet;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        // Pattern for most setters here: store the value, then raise the flag; a null argument
        // still raises it.
        this.assignee = assignee;
        this.isFilterCriteriaSet = true;
    }

    public List<String> getAssignees() {
        return assignees;
    }

    public void setAssignees(List<String> assignees) {
        // Unlike setAssignee, this stores the list without raising the criteria flag.
        this.assignees = assignees;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
        this.isFilterCriteriaSet = true;
    }

    public String getSubentityRefNo() {
        return subentityRefNo;
    }

    public void setSubentityRefNo(String subentityRefNo) {
        this.subentityRefNo = subentityRefNo;
        this.isFilterCriteriaSet = true;
    }

    public String getSubentityType() {
        return subentityType;
    }

    public void setSubentityType(String subentityType) {
        this.subentityType = subentityType;
        this.isFilterCriteriaSet = true;
    }

    public String getEntityRefNo() {
        return entityRefNo;
    }

    public void setEntityRefNo(String entityRefNo) {
        this.entityRefNo = entityRefNo;
        this.isFilterCriteriaSet = true;
    }

    public String getSimilarEntityRefNo() {
        return similarEntityRefNo;
    }

    public void setSimilarEntityRefNo(String similarEntityRefNo) {
        this.similarEntityRefNo = similarEntityRefNo;
        this.isFilterCriteriaSet = true;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
        this.isFilterCriteriaSet = true;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
        this.isFilterCriteriaSet = true;
    }

    public Date getDueDateAfter() {
        return dueDateAfter;
    }

    public void setDueDateAfter(Date dueDateAfter) {
        this.dueDateAfter = dueDateAfter;
        this.isFilterCriteriaSet = true;
    }

    public Date getDueDateBefore() {
        return dueDateBefore;
    }

    public void setDueDateBefore(Date dueDateBefore) {
        this.dueDateBefore = dueDateBefore;
        this.isFilterCriteriaSet = true;
    }

    public Date getTaskCreationDateAfter() {
        return taskCreationDateAfter;
    }

    public void setTaskCreationDateAfter(Date taskCreationDateAfter) {
        this.taskCreationDateAfter = taskCreationDateAfter;
        this.isFilterCriteriaSet = true;
    }

    public Date getTaskCreationDateBefore() {
        return taskCreationDateBefore;
    }

    public void setTaskCreationDateBefore(Date taskCreationDateBefore) {
        this.taskCreationDateBefore = taskCreationDateBefore;
        this.isFilterCriteriaSet = true;
    }

    public Date getTaskCreationDate() {
        return taskCreationDate;
    }

    public void setTaskCreationDate(Date taskCreationDate) {
        this.taskCreationDate = taskCreationDate;
        this.isFilterCriteriaSet = true;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
        this.isFilterCriteriaSet = true;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
        this.isFilterCriteriaSet = true;
    }

    public void setPriorities(List<Integer> priorities) {
        // Raises the flag even for a null or empty list; isPrioritiesNotEmpty tells those cases
        // apart.
        this.priorities = priorities;
        this.isFilterCriteriaSet = true;
    }

    public List<Integer> getPriorities() {
        return priorities;
    }

    public boolean isPrioritiesNotEmpty(){
        // CollectionUtils treats null and empty alike, so this is false for both.
        return CollectionUtils.isNotEmpty(priorities);
    }

    public void setStatus(String status) {
        this.status = status;
        this.isFilterCriteriaSet = true;
    }

    public String getStatus() {
        return status;
    }

    public void setStatuses(List<String> statuses) {
        this.statuses = statuses;
        this.isFilterCriteriaSet = true;
    }

    public List<String> getStatuses() {
        return statuses;
    }

    /**
     * Gates the applicability check: a null or empty list falls back to the single status.
     */
    public boolean isStatusesNotEmpty() {
        return CollectionUtils.isNotEmpty(statuses);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
        this.isFilterCriteriaSet = true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        this.isFilterCriteriaSet = true;
    }

    public String getSimilarId() {
        return similarId;
    }

    public void setSimilarId(String similarId) {
        this.similarId = similarId;
        this.isFilterCriteriaSet = true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.isFilterCriteriaSet = true;
    }

    public List<String> getQueues() {
        return queues;
    }

    public void setQueues(List<String> queues) {
        this.queues = queues;
        this.isFilterCriteriaSet = true;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
        this.isFilterCriteriaSet = true;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
        this.isFilterCriteriaSet = true;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        this.isFilterCriteriaSet = true;
    }

    public Date getWarningDateAfter() {
        return warningDateAfter;
    }

    public void setWarningDateAfter(Date warningDateAfter) {
        this.warningDateAfter = warningDateAfter;
        this.isFilterCriteriaSet = true;
    }

    public Date getWarningDateBefore() {
        return warningDateBefore;
    }

    public void setWarningDateBefore(Date warningDateBefore) {
        this.warningDateBefore = warningDateBefore;
        this.isFilterCriteriaSet = true;
    }

    public Date getWarningDate() {
        return warningDate;
    }

    public void setWarningDate(Date warningDate) {
        this.warningDate = warningDate;
        this.isFilterCriteriaSet = true;
    }

    @Deprecated
    public Boolean getSuspended() {
        // True only when status equals SUSPENDED's string form. Any other status, or null, gives
        // false, never null despite the Boolean return type.
        return TaskStatus.SUSPENDED.toString().equals(status);
    }

    @Deprecated
    public void setSuspended(Boolean suspended) {
        // Only true writes status. False or null keeps any status already set but still marks
        // criteria as set.
        if (Boolean.TRUE.equals(suspended)) {
            status = TaskStatus.SUSPENDED.toString();
        }
        this.isFilterCriteriaSet = true;
    }

    public Date getSuspenseEndDateBefore() {
        return suspenseEndDateBefore;
    }

    public void setSuspenseEndDateBefore(Date suspenseEndDateBefore) {
        this.suspenseEndDateBefore = suspenseEndDateBefore;
        this.isFilterCriteriaSet = true;
    }

    /**
     * Protected twin of setIsFilterCriteriaSet for subclasses and the package; both write the same
     * flag.
     */
    protected void setFilterCriteriaSet(boolean isFilterCriteriaSet) {
        this.isFilterCriteriaSet = isFilterCriteriaSet;
    }

    public Boolean getScheduled() {
        return scheduled;
    }

    public void setScheduled(Boolean scheduled) {
        // Stores the value without raising the criteria flag, so scheduled alone leaves isEmpty
        // true.
        this.scheduled = scheduled;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
        this.isFilterCriteriaSet = true;
    }

    public String getProcessMake() {
        return processMake;
    }

    public void setProcessMake(String processMake) {
        this.processMake = processMake;
        this.isFilterCriteriaSet = true;
    }

    public boolean isApplicableForActiveTasks() {
        // With status and statuses both null, this and the completed and suspended checks all
        // return true.
        return checkIfFilterApplicableForTaskByStatus(TaskStatus.ACTIVE.name());
    }

    public boolean isApplicableForCompletedTasks() {
        return checkIfFilterApplicableForTaskByStatus(TaskStatus.COMPLETED.name());
    }

    public boolean isApplicableForSuspendedTasks() {
        return checkIfFilterApplicableForTaskByStatus(TaskStatus.SUSPENDED.name());
    }

    /**
     * Decides whether a task in the given status could match. A non-empty statuses list decides
     * alone: with statuses [ACTIVE] and status COMPLETED, the completed check gives false and the
     * active check gives true. Otherwise a null status, or one equal to the argument or to ALL's
     * name, matches. A status of SUSPENDED gives false for the active and completed checks.
     */
    private boolean checkIfFilterApplicableForTaskByStatus(String status) {
        if (isStatusesNotEmpty()) {
            return statuses.contains(status) || statuses.contains(TaskStatus.ALL.name());
        }

        // Reached when statuses is null or empty; a null status places no limit on the task state.
        if (this.status == null || this.status.equals(status) || this.status.equals(TaskStatus.ALL.name())) {
            return true;
        }

        return false;
    }

    public String getBrandCd() {
        return brandCd;
    }

    /**
     * brandCd, agencyCd and both completion-date bounds are stored without raising the criteria
     * flag, so setting only these leaves isEmpty true.
     */
    public void setBrandCd(String brandCd) {
        this.brandCd = brandCd;
    }

    public String getAgencyCd() {
        return agencyCd;
    }

    public void setAgencyCd(String agencyCd) {
        // Like brandCd, agencyCd alone leaves the filter reporting empty.
        this.agencyCd = agencyCd;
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
}
