/*
 * Counts or lists tasks through the engine's query framework, handing this object to a named
 * MyBatis statement as its parameter. The constructor picks the criteria object once: a new filter
 * from the first TaskQueryFilterProvider in order, or else a plain TaskQueryFilter. Builder
 * methods set single fields on it, filter copies every non-null property across by reflection, and
 * the execute methods skip SQL when the criteria select no task status. The derived getters at the
 * end turn the criteria into status, queue and unmatchable-list values that the parameter object
 * exposes; unassigned is kept outside the criteria.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.work.api.TaskQueryFilterProvider;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.query.dto.TaskQueryFilter;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.activiti.engine.ManagementService;
import org.activiti.engine.impl.AbstractQuery;
import org.activiti.engine.impl.Page;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Task query run as a MyBatis statement inside the engine (mappers/TaskQuery.xml). The criteria
 * live in a TaskQueryFilter, which a TaskQueryFilterProvider supplies when one is present.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class TaskQueryImpl extends AbstractQuery<TaskQueryImpl, TaskQueryDto> implements TaskQuery {

    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_ORDER = "RES.taskId asc";

    /**
     * Final and created once per query; a provider may supply a subclass, which filter can then
     * fill with extra properties.
     */
    private final TaskQueryFilter criteria;

    /**
     * Only unassigned() sets this; filter cannot reach it and nothing resets it.
     */
    private boolean unassigned;

    @Autowired
    public TaskQueryImpl(ManagementService managementService, ObjectProvider<TaskQueryFilterProvider> filterProviders) {
        super(managementService);
        // orderedStream sorts the providers by their declared order; the first wins and the rest
        // are ignored. With none present, a plain TaskQueryFilter is used.
        TaskQueryFilterProvider filterProvider = filterProviders.orderedStream().findFirst().orElse(null);
        criteria = filterProvider == null ? new TaskQueryFilter() : filterProvider.newFilter();
    }

    @Override
    public TaskQueryImpl filter(TaskQueryFilter filter) {
        if (filter == null || filter.isEmpty()) {
            return this;
        }
        // Copying goes by property name through bean getters and setters, so the filter and the
        // criteria need not be the same type; a property is carried over when both sides have it.
        BeanWrapper source = PropertyAccessorFactory.forBeanPropertyAccess(filter);
        BeanWrapper target = PropertyAccessorFactory.forBeanPropertyAccess(criteria);
        // The descriptors include class, from getClass; it has no setter on the target, so the
        // writable check skips it.
        for (PropertyDescriptor property : source.getPropertyDescriptors()) {
            String name = property.getName();
            // A property the source has but the criteria cannot write, such as one only a filter
            // subclass declares, is silently dropped.
            if (source.isReadableProperty(name) && target.isWritableProperty(name)) {
                Object value = source.getPropertyValue(name);
                // Nulls are skipped, so filter merges: with queue Q1 already set, a filter whose
                // queue is null keeps Q1. A filter can add or overwrite values but never clear
                // them.
                if (value != null) {
                    target.setPropertyValue(name, value);
                }
            }
        }
        return this;
    }

    @Override
    public TaskQueryImpl id(String id) {
        criteria.setId(id);
        return this;
    }

    @Override
    public TaskQueryImpl similarId(String similarId) {
        criteria.setSimilarId(similarId);
        return this;
    }

    @Override
    public TaskQueryImpl entityRefNo(String entityRefNo) {
        criteria.setEntityRefNo(entityRefNo);
        return this;
    }

    @Override
    public TaskQueryImpl similarEntityRefNo(String similarEntityRefNo) {
        criteria.setSimilarEntityRefNo(similarEntityRefNo);
        return this;
    }

    @Override
    public TaskQueryImpl entityType(String entityType) {
        criteria.setEntityType(entityType);
        return this;
    }

    @Override
    public TaskQueryImpl subentityRefNo(String subentityRefNo) {
        criteria.setSubentityRefNo(subentityRefNo);
        return this;
    }

    @Override
    public TaskQueryImpl subentityType(String subentityType) {
        criteria.setSubentityType(subentityType);
        return this;
    }

    @Override
    public TaskQueryImpl queue(String queue) {
        criteria.setQueue(queue);
        return this;
    }

    /**
     * Tasks in any of the given queues; null leaves the queue out.
     */
    public TaskQueryImpl queues(List<String> queues) {
        // The list is stored as given; an empty list is kept apart from null, as isUnmatchableList
        // relies on.
        criteria.setQueues(queues);
        return this;
    }

    @Override
    public TaskQueryImpl dueDateAfter(Date dueDateAfter) {
        criteria.setDueDateAfter(dueDateAfter);
        return this;
    }

    @Override
    public TaskQueryImpl dueDateBefore(Date dueDateBefore) {
        criteria.setDueDateBefore(dueDateBefore);
        return this;
    }

    @Override
    public TaskQueryImpl dueDate(Date dueDate) {
        criteria.setDueDate(dueDate);
        return this;
    }

    @Override
    public TaskQueryImpl taskCreationDateAfter(Date taskCreationDateAfter) {
        criteria.setTaskCreationDateAfter(taskCreationDateAfter);
        return this;
    }

    @Override
    public TaskQueryImpl taskCreationDateBefore(Date taskCreationDateBefore) {
        criteria.setTaskCreationDateBefore(taskCreationDateBefore);
        return this;
    }

    @Override
    public TaskQueryImpl taskCreationDate(Date taskCreationDate) {
        criteria.setTaskCreationDate(taskCreationDate);
        return this;
    }

    @Override
    public TaskQueryImpl product(String product) {
        criteria.setProduct(product);
        return this;
    }

    @Override
    public TaskQueryImpl priority(int priority) {
        // Takes a primitive, so this method cannot clear a priority once it is set.
        criteria.setPriority(priority);
        return this;
    }

    @Override
    public TaskQueryImpl processType(String processType) {
        criteria.setProcessType(processType);
        return this;
    }

    @Override
    public TaskQueryImpl assignee(String assignee) {
        criteria.setAssignee(assignee);
        return this;
    }

    /**
     * Tasks of any of the given assignees; null leaves the assignee out.
     */
    public TaskQueryImpl assignees(List<String> assignees) {
        // As with queues, an empty list differs from null and is caught by isUnmatchableList.
        criteria.setAssignees(assignees);
        return this;
    }

    /**
     * Only tasks that nobody holds.
     */
    public TaskQueryImpl unassigned() {
        // Kept outside the criteria, so it survives filter and is read through isUnassigned.
        unassigned = true;
        return this;
    }

    @Override
    public TaskQueryImpl name(String name) {
        criteria.setName(name);
        return this;
    }

    @Override
    public TaskQueryImpl processId(String processId) {
        criteria.setProcessId(processId);
        return this;
    }

    @Override
    public TaskQueryImpl warningDate(Date warningDate) {
        criteria.setWarningDate(warningDate);
        return this;
    }

    @Override
    public TaskQueryImpl warningDateBefore(Date warningDateBefore) {
        criteria.setWarningDateBefore(warningDateBefore);
        return this;
    }

    @Override
    public TaskQueryImpl warningDateAfter(Date warningDateAfter) {
        criteria.setWarningDateAfter(warningDateAfter);
        return this;
    }

    @Override
    @Deprecated
    public TaskQueryImpl suspended(Boolean suspended) {
        criteria.setSuspended(suspended);
        return this;
    }

    @Override
    public TaskQueryImpl suspenseEndDateBefore(Date suspenseEndDateBefore) {
        criteria.setSuspenseEndDateBefore(suspenseEndDateBefore);
        return this;
    }

    @Override
    public TaskQueryImpl status(TaskStatus status) {
        // Stored as the enum name text; null clears the status.
        criteria.setStatus(status == null ? null : status.name());
        return this;
    }

    @Override
    public TaskQueryImpl scheduled(Boolean scheduled) {
        criteria.setScheduled(scheduled);
        return this;
    }

    @Override
    public TaskQueryImpl processMake(ProcessType processMake) {
        // The ProcessType is stored by name; null clears it.
        criteria.setProcessMake(processMake == null ? null : processMake.name());
        return this;
    }

    @Override
    public TaskQueryImpl completionDateAfter(Date completionDateAfter) {
        criteria.setCompletionDateAfter(completionDateAfter);
        return this;
    }

    @Override
    public TaskQueryImpl completionDateBefore(Date completionDateBefore) {
        criteria.setCompletionDateBefore(completionDateBefore);
        return this;
    }

    @Override
    public TaskQueryImpl agencyCd(String agencyCd) {
        criteria.setAgencyCd(agencyCd);
        return this;
    }

    @Override
    public TaskQueryImpl orderByDueDate() {
        // Only records the property in AbstractQuery; a following asc() or desc() is what adds it
        // to the ordering.
        return orderBy(TaskQueryProperty.DUE_DATE);
    }

    @Override
    public TaskQueryImpl orderByWarningDate() {
        return orderBy(TaskQueryProperty.WARNING_DATE);
    }

    @Override
    public TaskQueryImpl orderByPriority() {
        return orderBy(TaskQueryProperty.PRIORITY);
    }

    @Override
    public TaskQueryImpl orderById() {
        return orderBy(TaskQueryProperty.ID);
    }

    @Override
    public TaskQueryImpl orderByCreateTime() {
        return orderBy(TaskQueryProperty.TASK_CREATE_TIME);
    }

    @Override
    public TaskQueryImpl orderByName() {
        return orderBy(TaskQueryProperty.TASK_NAME);
    }

    @Override
    public TaskQueryImpl orderByAgencyCd() {
        return orderBy(TaskQueryProperty.AGENCY_LOCATION_CD);
    }

    @Override
    public long executeCount(CommandContext commandContext) {
        // No status selected means no task can match, so the database is not queried.
        if (getSelectedStatuses().isEmpty()) {
            return 0;
        }
        return (Long) commandContext.getDbSqlSession().selectOne("selectEisTaskCountByQueryCriteria", this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<TaskQueryDto> executeList(CommandContext commandContext, Page page) {
        // Same guard as executeCount, so count and list agree on zero rows.
        if (getSelectedStatuses().isEmpty()) {
            return Collections.emptyList();
        }
        return commandContext.getDbSqlSession().selectList("selectEisTaskByQueryCriteria", this, page);
    }

    /**
     * The caller's order, then the task id, so that pages do not overlap.
     */
    @Override
    public String getOrderByColumns() {
        // Example: an orderBy of X gives "X, RES.taskId asc".
        return orderBy == null ? DEFAULT_ORDER : orderBy + ", " + DEFAULT_ORDER;
    }

    public TaskQueryFilter getCriteria() {
        return criteria;
    }

    public boolean isUnassigned() {
        return unassigned;
    }

    /**
     * The task statuses the criteria apply to, as TaskQueryFilter decides them.
     */
    public List<String> getSelectedStatuses() {
        // Built fresh on each call in a fixed order of active, suspended, completed: criteria that
        // fit active and completed tasks give [ACTIVE, COMPLETED].
        List<String> statuses = new ArrayList<>();
        if (criteria.isApplicableForActiveTasks()) {
            statuses.add(TaskStatus.ACTIVE.name());
        }
        if (criteria.isApplicableForSuspendedTasks()) {
            statuses.add(TaskStatus.SUSPENDED.name());
        }
        if (criteria.isApplicableForCompletedTasks()) {
            statuses.add(TaskStatus.COMPLETED.name());
        }
        return statuses;
    }

    /**
     * True when either runtime status, active or suspended, is selected; isCompletedSelected
     * covers the rest, so getSelectedStatuses is non-empty exactly when one of the two is true.
     */
    public boolean isRuntimeSelected() {
        return criteria.isApplicableForActiveTasks() || criteria.isApplicableForSuspendedTasks();
    }

    public boolean isCompletedSelected() {
        return criteria.isApplicableForCompletedTasks();
    }

    /**
     * One list of queue ids per queue criterion: a task must have a candidate queue in each.
     */
    public List<List<String>> getQueueCriteria() {
        // Example: queue A and queues [B, C] give [[A], [B, C]], so a task needs candidate queue A
        // and also B or C.
        List<List<String>> queueCriteria = new ArrayList<>();
        if (criteria.getQueue() != null) {
            queueCriteria.add(Collections.singletonList(criteria.getQueue()));
        }
        // An empty queues list adds no criterion here; isUnmatchableList reports it instead.
        if (criteria.getQueues() != null && !criteria.getQueues().isEmpty()) {
            queueCriteria.add(criteria.getQueues());
        }
        return queueCriteria;
    }

    /**
     * An empty list of assignees or queues matches no task.
     */
    public boolean isUnmatchableList() {
        // && binds tighter than ||, so this reads as either list being present but empty:
        // assignees [] with queues null gives true, and both null gives false.
        return criteria.getAssignees() != null && criteria.getAssignees().isEmpty()
                || criteria.getQueues() != null && criteria.getQueues().isEmpty();
    }
}
