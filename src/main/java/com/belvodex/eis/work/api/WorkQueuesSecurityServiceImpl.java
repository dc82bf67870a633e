/*
 * Answers queue access and control questions for the signed-in user. A queue id is first turned
 * into a QueueInfo through QueueInfoService, then checked by QueueInfoServiceImpl's static tests
 * against the current privileges. Task-based lookups resolve the queue id with WorkTaskUtils
 * first.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.eis.work.activiti.services.QueueInfoService;
import com.belvodex.eis.work.activiti.services.QueueInfoServiceImpl;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.utils.WorkTaskUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Access to a queue needs its read privilege, control its write privilege, among the signed-in
 * user's authorities (see {@link QueueInfoServiceImpl}).
 */
@Service
public class WorkQueuesSecurityServiceImpl implements WorkQueuesSecurityService {

	@Autowired
	private QueueInfoService queueInfoService;

	@Override
	public boolean isQueueAccessGranted(String queueId) {
		return isAccessGranted(queueInfoService.getQueueInfo(queueId));
	}

	@Override
	public boolean isQueueControlGranted(String queueId) {
		return isControlGranted(queueInfoService.getQueueInfo(queueId));
	}

	@Override
	public boolean isAccessGranted(QueueInfo queueInfo) {
		// Privileges are fetched anew on each call rather than held in this service.
		return QueueInfoServiceImpl.isAccessGranted(queueInfo, QueueInfoServiceImpl.currentPrivileges());
	}

	@Override
	public boolean isControlGranted(QueueInfo queueInfo) {
		return QueueInfoServiceImpl.isControlGranted(queueInfo, QueueInfoServiceImpl.currentPrivileges());
	}

	@Override
	public String findCandidateQueueId(TaskQueryDto originalTaskQuery) {
		return WorkTaskUtils.resolveQueueId(originalTaskQuery);
	}

	@Override
	public QueueInfo findQueue(TaskQueryDto originalTaskQuery) {
		// Resolves the task's queue id, then looks the queue up by that id, the same path as
		// getQueueInfo.
		return getQueueInfo(findCandidateQueueId(originalTaskQuery));
	}

	@Override
	public QueueInfo getQueueInfo(String candidateQueueId) {
		return queueInfoService.getQueueInfo(candidateQueueId);
	}
}
