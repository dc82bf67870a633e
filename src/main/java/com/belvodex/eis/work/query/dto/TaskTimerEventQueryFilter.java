/*
 * Holds an event date and event type used as query filter criteria and tracks whether either was
 * assigned, so isEmpty reports an unused filter.
 */
package com.belvodex.eis.work.query.dto;

import com.belvodex.eis.work.query.QueryFilter;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.Date;

@CanExtend
@CanInvoke
public class TaskTimerEventQueryFilter implements QueryFilter {
    /**
     * Set true by both setters even for null values; only the protected setter, available to
     * subclasses, can clear it again.
     */
    private boolean filterCriteriaSet = false;
    private Date eventDate;
    private String eventType;

    public boolean isEmpty() {
        return !filterCriteriaSet;
    }

    public boolean isFilterCriteriaSet() {
        return filterCriteriaSet;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
        this.filterCriteriaSet = true;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
        this.filterCriteriaSet = true;
    }

    protected void setFilterCriteriaSet(boolean filterCriteriaSet) {
        this.filterCriteriaSet = filterCriteriaSet;
    }
}
