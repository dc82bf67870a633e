/*
 * Picks the next task for the signed-in user from every queue they can access, in one transaction.
 * The login comes from WorkTaskUtils, the queue ids from QueueInfoService and the candidate from a
 * TaskQueryImpl obtained from the provider. When the get-next switch from WorkPropertyProvider is
 * on, the task is assigned through an engine command and the BAM event is published before the
 * task is returned.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.eis.work.activiti.services.QueueInfoService;
import com.belvodex.eis.work.activiti.services.WorkEventPublisher;
import com.belvodex.eis.work.domain.AssignToQueueAndUserCmd;
import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.eis.work.query.TaskQueryImpl;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.utils.WorkTaskUtils;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.ManagementService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The next task for the signed-in user: the unassigned active task of highest priority, then
 * earliest due date and creation, in a queue the user can access. When get-next is enabled the
 * task is assigned to the user (staying in its queue) and the get-next BAM event published.
 */
@Component
public class WorkNextTaskProviderImpl implements WorkNextTaskProvider {

    private static final Logger LOG = LoggerFactory.getLogger(WorkNextTaskProviderImpl.class);

    @Autowired
    private ObjectProvider<TaskQueryImpl> taskQueries;

    @Autowired
    private QueueInfoService queueInfoService;

    @Autowired
    private WorkPropertyProvider workPropertyProvider;

    @Autowired
    private WorkEventPublisher workEventPublisher;

    @Autowired
    private ManagementService managementService;

    @Override
    @Transactional
    public TaskQueryDto findNextTask() {
        String login = WorkTaskUtils.currentLogin();
        if (login == null) {
            throw new IllegalStateException("No signed-in user");
        }
        List<String> queueIds = new ArrayList<>();
        for (QueueInfo queue : queueInfoService.getAccessibleQueues()) {
            queueIds.add(queue.getId());
        }
        // With no accessible queue there can be no candidate, so this returns null without running
        // the query.
        if (queueIds.isEmpty()) {
            return null;
        }
        TaskQueryImpl query = taskQueries.getObject().queues(queueIds).status(TaskStatus.ACTIVE).unassigned();
        // Ties on priority go to the earlier due date, then the earlier creation. With two
        // priority-50 tasks due Monday and Tuesday, the Monday one wins unless a priority-70 task
        // exists. listPage(0, 1) fetches just that first row.
        List<TaskQueryDto> next = query.orderByPriority().desc().orderByDueDate().asc().orderByCreateTime().asc().listPage(0, 1);
        if (next.isEmpty()) {
            return null;
        }
        TaskQueryDto task = next.get(0);
        if (workPropertyProvider.isGetNextTaskEnabled()) {
            managementService.executeCommand(new AssignToQueueAndUserCmd(task.getTaskId(), login, task.getTaskQueue()));
            workEventPublisher.publishTaskGetNextBamEvent(task);
            // The DTO was read before the assignment, so its assignee is set here for the caller.
            task.setTaskAssignee(login);
            LOG.debug("Task {} assigned to {} by get-next", task.getTaskId(), login);
        }
        return task;
    }
}
