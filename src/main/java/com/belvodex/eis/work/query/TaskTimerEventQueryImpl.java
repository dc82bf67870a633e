/*
 * Lists or counts task ids whose timer event is due, handing this object to a named MyBatis
 * statement as its parameter. filter and timerEventQuery set the event type and date. Each
 * execution first resolves effectiveEventDate, which the parameter object exposes along with
 * isWarningSelected and isEscalationSelected.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.work.dto.TaskTimerEventType;
import com.belvodex.eis.work.query.dto.TaskTimerEventQueryFilter;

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
 * Ids of active tasks whose timer event is due (mappers/TaskTimerEventQuery.xml): a Warning when
 * the warning date, an Escalation when the due date has passed by the event date (now unless set),
 * and that event not yet fired for the task. Without an event type both kinds are selected.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class TaskTimerEventQueryImpl extends AbstractQuery<TaskTimerEventQueryImpl, String> implements TaskTimerEventQuery {

    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_ORDER = "RES.taskId asc";

    /**
     * Null selects both kinds; a string matching neither TaskTimerEventType name, such as Foo,
     * selects neither, so both selected flags are false.
     */
    private String eventType;
    private Date eventDate;
    /**
     * Null until the query runs, then set to the event date or to the current time of that run.
     */
    private Date effectiveEventDate;

    @Autowired
    public TaskTimerEventQueryImpl(ManagementService managementService) {
        super(managementService);
    }

    @Override
    public TaskTimerEventQueryImpl filter(TaskTimerEventQueryFilter filter) {
        if (filter == null || filter.isEmpty()) {
            return this;
        }
        // Only non-null fields are copied, so a filter cannot clear a type or date set earlier.
        if (filter.getEventDate() != null) {
            eventDate = filter.getEventDate();
        }
        if (filter.getEventType() != null) {
            eventType = filter.getEventType();
        }
        return this;
    }

    @Override
    public TaskTimerEventQueryImpl timerEventQuery(String timerEvent) {
        // Overwrites the type outright; null goes back to selecting both kinds.
        eventType = timerEvent;
        return this;
    }

    @Override
    public long executeCount(CommandContext commandContext) {
        // Resolved on every run, so a query reused without an event date compares against a new
        // current time each time.
        effectiveEventDate = eventDate == null ? new Date() : eventDate;
        return (Long) commandContext.getDbSqlSession().selectOne("selectEisTaskTimerEventCountByQueryCriteria", this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> executeList(CommandContext commandContext, Page page) {
        effectiveEventDate = eventDate == null ? new Date() : eventDate;
        return commandContext.getDbSqlSession().selectList("selectEisTaskTimerEventByQueryCriteria", this, page);
    }

    @Override
    public String getOrderByColumns() {
        // Example: an orderBy of X gives "X, RES.taskId asc".
        return orderBy == null ? DEFAULT_ORDER : orderBy + ", " + DEFAULT_ORDER;
    }

    public Date getEffectiveEventDate() {
        return effectiveEventDate;
    }

    public boolean isWarningSelected() {
        return eventType == null || TaskTimerEventType.WARNING_NAME.equals(eventType);
    }

    public boolean isEscalationSelected() {
        return eventType == null || TaskTimerEventType.ESCALATION_NAME.equals(eventType);
    }
}
