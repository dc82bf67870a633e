/*
 * Answers access and control checks for a queue, given either its id or its descriptor. It also
 * finds a task's candidate queue id or queue descriptor, or looks up a descriptor by queue id.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public interface WorkQueuesSecurityService {

    boolean isQueueAccessGranted(String queueId);

    boolean isQueueControlGranted(String queueId);

    boolean isAccessGranted(QueueInfo queueInfo);

    boolean isControlGranted(QueueInfo queueInfo);

    String findCandidateQueueId(TaskQueryDto originalTaskQuery);

    QueueInfo findQueue(TaskQueryDto originalTaskQuery);

    QueueInfo getQueueInfo(String candidateQueueId);
}
