/*
 * Records each timer event it handles as "taskId:eventType" in a thread-safe list and always
 * answers with a successful result tagged "plug-in". It claims an event only when the task's
 * process entity type equals ENTITY_TYPE. Tests in this package can read the list directly.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.TaskTimerEventHandler;
import com.belvodex.eis.work.dto.TaskTimerEventType;
import com.belvodex.eis.work.dto.TimerEventResultDto;
import com.belvodex.eis.work.query.dto.TaskQueryDto;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

/** A plug-in timer handler for the tasks of its own entity type only. */
@Component
public class TimerTestPluginHandler implements TaskTimerEventHandler {

    static final String ENTITY_TYPE = "TimerTestPluginEntity";

    /**
     * CopyOnWriteArrayList lets appends and reads happen on different threads without locking. For
     * task "t1" and event type "X", one entry reads "t1:X".
     */
    final List<String> handled = new CopyOnWriteArrayList<>();

    @Override
    public TimerEventResultDto handle(TaskQueryDto originalTaskQuery, TaskTimerEventType eventType) {
        handled.add(originalTaskQuery.getTaskId() + ":" + eventType.getEventType());
        return new TimerEventResultDto(true, "plug-in");
    }

    @Override
    public boolean supports(TaskQueryDto originalTaskQuery, TaskTimerEventType eventType) {
        return ENTITY_TYPE.equals(originalTaskQuery.getProcessEntityType());
    }
}
