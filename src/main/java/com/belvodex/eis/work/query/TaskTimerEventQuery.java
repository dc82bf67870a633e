/*
 * Query over task timer events whose results are plain String values, narrowed by a timer-event
 * criterion.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.work.query.dto.TaskTimerEventQueryFilter;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public interface TaskTimerEventQuery extends WorkQuery<TaskTimerEventQuery, TaskTimerEventQueryFilter, String> {
    
    TaskTimerEventQuery timerEventQuery(String timerEvent);
    
}
