/*
 * Returns queue descriptors: all queues, or those filtered by access, by control, or by both. One
 * overload filters by access for an explicit user profile. It also answers single-queue lookups
 * and access or disabled checks by queue id.
 */
package com.belvodex.eis.work.activiti.services;

import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.List;

@CanInvoke
@CanExtend
public interface QueueInfoService {
    List<QueueInfo> getAllQueues();

    List<QueueInfo> getAccessibleQueues();

    List<QueueInfo> getControllableQueues();

    List<QueueInfo> getAccessibleAndControllableQueues();

    QueueInfo getQueueInfo(String queueId);

    boolean isQueueAccessible(String queueId);

    /**
     * This returns a boxed Boolean rather than a primitive boolean, so a caller that unboxes the
     * result must allow for null.
     */
    Boolean isQueueDisabled(String queueId);

    List<QueueInfo> getAccessibleQueues(UserProfile userProfile);
}
