/*
 * Counts or lists process definition infos through the engine's query framework, handing this
 * object to a named MyBatis statement as its parameter. The builder methods and filter only set
 * plain fields, which are read back through the getters. executeCount and executeList first stamp
 * now with the current time, so the active-only effective and expiration checks compare against
 * the moment of execution. Prototype scope gives each injection a fresh query.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.work.activiti.dto.ProcessDefinitionInfo;
import com.belvodex.eis.work.query.dto.ProcessDefinitionQueryFilter;

import java.util.Date;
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
 * Process definition query run as a MyBatis statement inside the engine
 * (mappers/ProcessDefinitionQuery.xml). Active means: not suspended in the engine, already
 * effective and not yet expired.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class ProcessDefinitionQueryImpl extends AbstractQuery<ProcessDefinitionQueryImpl, ProcessDefinitionInfo>
        implements ProcessDefinitionQuery {

    private static final long serialVersionUID = 1L;

    /**
     * Appended after any caller ordering, so equal sort keys still page in a fixed order.
     */
    private static final String DEFAULT_ORDER = "RES.actProcessDefinitionId asc";

    private String processKey;
    private String processName;
    private String entityType;
    private String processType;
    /**
     * False by default; activeOnly() can only turn it on, while a filter can set it either way.
     */
    private boolean activeOnly;
    /**
     * Null until the query runs; each execution overwrites it, so a count and a later page can use
     * slightly different instants.
     */
    private Date now;

    @Autowired
    public ProcessDefinitionQueryImpl(ManagementService managementService) {
        super(managementService);
    }

    @Override
    public ProcessDefinitionQueryImpl filter(ProcessDefinitionQueryFilter filter) {
        if (filter == null || filter.isEmpty()) {
            return this;
        }
        // Only non-null filter fields are copied, so a filter adds to earlier builder calls and
        // cannot clear them.
        if (filter.getProcessKey() != null) {
            processKey = filter.getProcessKey();
        }
        if (filter.getProcessName() != null) {
            processName = filter.getProcessName();
        }
        if (filter.getEntityType() != null) {
            entityType = filter.getEntityType();
        }
        if (filter.getProcessType() != null) {
            // The enum is kept as its name text, which is what getProcessType returns.
            processType = filter.getProcessType().name();
        }
        if (filter.getActiveOnly() != null) {
            // Unboxed only after the null check, so an unset Boolean never throws here.
            activeOnly = filter.getActiveOnly();
        }
        return this;
    }

    @Override
    public ProcessDefinitionQueryImpl activeOnly() {
        activeOnly = true;
        return this;
    }

    @Override
    public ProcessDefinitionQueryImpl processKey(String processKey) {
        this.processKey = processKey;
        return this;
    }

    @Override
    public ProcessDefinitionQueryImpl orderByProcessName() {
        // AbstractQuery records the property; asc() or desc() must follow to add it to the
        // ordering.
        return orderBy(ProcessDefinitionQueryProperty.PROCESS_NAME);
    }

    @Override
    public ProcessDefinitionQueryImpl orderByEntityType() {
        return orderBy(ProcessDefinitionQueryProperty.ENTITY_TYPE);
    }

    @Override
    public ProcessDefinitionQueryImpl orderByEffectiveDate() {
        return orderBy(ProcessDefinitionQueryProperty.EFFECTIVE_DATE);
    }

    @Override
    public ProcessDefinitionQueryImpl orderByExpirationDate() {
        return orderBy(ProcessDefinitionQueryProperty.EXPIRATION_DATE);
    }

    @Override
    public ProcessDefinitionQueryImpl orderByProcessType() {
        return orderBy(ProcessDefinitionQueryProperty.PROCESS_TYPE);
    }

    @Override
    public long executeCount(CommandContext commandContext) {
        now = new Date();
        return (Long) commandContext.getDbSqlSession().selectOne("selectEisProcessDefinitionCountByQueryCriteria", this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ProcessDefinitionInfo> executeList(CommandContext commandContext, Page page) {
        now = new Date();
        return commandContext.getDbSqlSession().selectList("selectEisProcessDefinitionByQueryCriteria", this, page);
    }

    @Override
    public String getOrderByColumns() {
        // Example: an orderBy of X gives "X, RES.actProcessDefinitionId asc".
        return orderBy == null ? DEFAULT_ORDER : orderBy + ", " + DEFAULT_ORDER;
    }

    public String getProcessKey() {
        return processKey;
    }

    public String getProcessName() {
        return processName;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getProcessType() {
        return processType;
    }

    public boolean isActiveOnly() {
        return activeOnly;
    }

    public Date getNow() {
        return now;
    }
}
