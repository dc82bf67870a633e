/*
 * Counts or lists process instance infos through the engine's query framework. Builder methods and
 * filter fill one ProcessContextQueryFilter, and executeCount or executeList hand this whole
 * object to a named MyBatis statement as its parameter. Before any SQL runs, the criteria are
 * asked whether they apply to active or to completed processes; if they apply to neither, the
 * result is zero or an empty list. Prototype scope gives each injection a fresh query, so criteria
 * are not shared between callers.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.work.dto.ProcessInstanceInfo;
import com.belvodex.eis.work.dto.ProcessStatus;
import com.belvodex.eis.work.query.dto.ProcessContextQueryFilter;

import java.util.Collections;
import java.util.List;

import org.activiti.engine.ManagementService;
import org.activiti.engine.impl.AbstractQuery;
import org.activiti.engine.impl.Page;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Process context query run as a MyBatis statement inside the engine (mappers/ProcessContextQuery.xml).
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class ProcessContextQueryImpl extends AbstractQuery<ProcessContextQueryImpl, ProcessInstanceInfo> implements ProcessContextQuery {

    private static final long serialVersionUID = 1L;

    /**
     * Always appended last to the sort, so rows with equal sort keys still come in a fixed order
     * across pages.
     */
    private static final String DEFAULT_ORDER = "RES.processInstanceId asc";

    private final ProcessContextQueryFilter criteria = new ProcessContextQueryFilter();

    @Autowired
    public ProcessContextQueryImpl(ManagementService managementService) {
        super(managementService);
    }

    @Override
    public ProcessContextQueryImpl filter(ProcessContextQueryFilter filter) {
        if (filter == null || filter.isEmpty()) {
            return this;
        }
        // Only non-null fields are copied, so a filter merges into earlier builder calls and
        // cannot clear them: businessKey("B") followed by a filter with only a status keeps B.
        if (filter.getBusinessKey() != null) {
            criteria.setBusinessKey(filter.getBusinessKey());
        }
        if (filter.getProcessInstanceId() != null) {
            criteria.setProcessInstanceId(filter.getProcessInstanceId());
        }
        if (filter.getEntityType() != null) {
            criteria.setEntityType(filter.getEntityType());
        }
        if (filter.getEntityRefNo() != null) {
            criteria.setEntityRefNo(filter.getEntityRefNo());
        }
        if (filter.getStatus() != null) {
            criteria.setStatus(filter.getStatus());
        }
        return this;
    }

    @Override
    public ProcessContextQueryImpl businessKey(String businessKey) {
        criteria.setBusinessKey(businessKey);
        return this;
    }

    @Override
    public ProcessContextQueryImpl processInstanceId(String processInstanceId) {
        criteria.setProcessInstanceId(processInstanceId);
        return this;
    }

    @Override
    public ProcessContextQueryImpl entityType(String entityType) {
        criteria.setEntityType(entityType);
        return this;
    }

    @Override
    public ProcessContextQueryImpl entityRefNo(String entityRefNo) {
        criteria.setEntityRefNo(entityRefNo);
        return this;
    }

    @Override
    public ProcessContextQueryImpl status(ProcessStatus status) {
        // The criteria hold the enum name as text; null clears the status.
        criteria.setStatus(status == null ? null : status.name());
        return this;
    }

    @Override
    public long executeCount(CommandContext commandContext) {
        // Skips the database entirely when the criteria rule out both active and completed
        // processes.
        if (!isActiveSelected() && !isCompletedSelected()) {
            return 0;
        }
        return (Long) commandContext.getDbSqlSession().selectOne("selectEisProcessContextCountByQueryCriteria", this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ProcessInstanceInfo> executeList(CommandContext commandContext, Page page) {
        if (!isActiveSelected() && !isCompletedSelected()) {
            return Collections.emptyList();
        }
        return commandContext.getDbSqlSession().selectList("selectEisProcessContextByQueryCriteria", this, page);
    }

    @Override
    public String getOrderByColumns() {
        // Example: an orderBy of X gives "X, RES.processInstanceId asc"; with no ordering, only
        // the default is used.
        return orderBy == null ? DEFAULT_ORDER : orderBy + ", " + DEFAULT_ORDER;
    }

    public ProcessContextQueryFilter getCriteria() {
        return criteria;
    }

    /**
     * Together with isCompletedSelected, this also decides whether the execute methods run the
     * statement at all.
     */
    public boolean isActiveSelected() {
        return criteria.isApplicableForActiveProcesses();
    }

    public boolean isCompletedSelected() {
        return criteria.isApplicableForCompletedProcesses();
    }
}
