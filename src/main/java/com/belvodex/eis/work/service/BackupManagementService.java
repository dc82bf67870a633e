package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.ipb.base.annotations.Internal;

/**
 * Backup functionality facade for handling all logic with tasks redirection
 */
@Internal
public interface BackupManagementService {
	/**
	 * Redirects task to backup user if it is necessary.
	 * @param taskAssignInfo TaskAssignmentInfo
	 */
	void redirectToBackupIfNeeded(TaskAssignmentInfo taskAssignInfo);
}
