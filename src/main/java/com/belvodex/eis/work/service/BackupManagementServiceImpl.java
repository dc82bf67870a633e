package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dao.WorkUserProfileDao;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.dto.WorkUserProfile;
import com.belvodex.epb.security.dto.UserHelper;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * An assignment to a user who is not available for work goes to that user's backup user when the
 * backup user is available, else to the backup queue; with neither it stays as it is. The user it
 * was meant for is kept as the assignment's fromUser.
 */
@Service
@Transactional(readOnly = true)
public class BackupManagementServiceImpl implements BackupManagementService {

	private static final Logger LOG = LoggerFactory.getLogger(BackupManagementServiceImpl.class);

	@Autowired
	private WorkUserProfileDao workUserProfileDao;

	@Override
	public void redirectToBackupIfNeeded(TaskAssignmentInfo taskAssignInfo) {
		if (taskAssignInfo == null || taskAssignInfo.getAssignee() == null) {
			return;
		}
		WorkUserProfile profile = workUserProfileDao.findWorkUserProfile(taskAssignInfo.getAssignee().getLoginName());
		if (profile == null || profile.getUser().isAvailableForWorkInd() || !profile.hasBackup()) {
			return;
		}
		taskAssignInfo.setFromUser(profile.asUserRef());
		if (profile.getBackupUser() != null && profile.getBackupUser().isAvailableForWorkInd()) {
			taskAssignInfo.setAssignee(UserHelper.asRef(profile.getBackupUser()));
		} else if (StringUtils.isNotEmpty(profile.getBackupQueueId())) {
			taskAssignInfo.setAssignee(null);
			taskAssignInfo.setQueueCode(profile.getBackupQueueId());
		}
		LOG.debug("Task {} redirected from {} to its backup", taskAssignInfo.getTaskId(), taskAssignInfo.getFromUser());
	}
}
