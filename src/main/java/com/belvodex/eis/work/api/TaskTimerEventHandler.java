/*
 * Pairs a task's query data with a timer event type. The supports method answers whether this
 * handler takes that pair. The handle method processes the pair and returns a result object.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.work.dto.TaskTimerEventType;
import com.belvodex.eis.work.dto.TimerEventResultDto;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanExtend
@CanInvoke
public interface TaskTimerEventHandler {

    TimerEventResultDto handle(TaskQueryDto originalTaskQuery, TaskTimerEventType eventType);

    boolean supports(TaskQueryDto originalTaskQuery, TaskTimerEventType eventType);
}
