package com.belvodex.eis.work.api;

import com.belvodex.eis.work.activiti.services.WorkEventPublisher;
import com.belvodex.eis.work.dto.TaskTimerEventType;
import com.belvodex.eis.work.dto.TimerEventResultDto;
import com.belvodex.eis.work.query.dto.TaskQueryDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The program's default timer event handler: an escalation publishes the escalate BAM event; a
 * warning has nothing more to do than being recorded as fired. It supports every task and event.
 */
@Component
public class TaskTimerEventHandlerImpl implements TaskTimerEventHandler {

    @Autowired
    private WorkEventPublisher workEventPublisher;

    @Override
    public TimerEventResultDto handle(TaskQueryDto originalTaskQuery, TaskTimerEventType eventType) {
        if (eventType == TaskTimerEventType.ESCALATION) {
            workEventPublisher.publishTaskEscalateBamEvent(originalTaskQuery);
            return new TimerEventResultDto(true, "Task " + originalTaskQuery.getTaskId() + " escalated");
        }
        return new TimerEventResultDto(true, "Task " + originalTaskQuery.getTaskId() + " reached its " + eventType.getEventType() + " date");
    }

    @Override
    public boolean supports(TaskQueryDto originalTaskQuery, TaskTimerEventType eventType) {
        return true;
    }
}
