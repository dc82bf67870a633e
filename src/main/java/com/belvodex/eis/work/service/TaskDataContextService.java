package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.eis.work.domain.UserWorkSettings;
import com.belvodex.eis.work.dto.TaskDataContext;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.List;

/**
 * A facade for all the dependencies that are needed for queries and validation services.
 */
@CanInvoke
@CanExtend
public interface TaskDataContextService {

	/**
	 * Every lookup takes the TaskDataContext of the current query or check, which carries the
	 * dependencies these answers are computed from.
	 */
	UserRef getUserRef(String activitiUserId, TaskDataContext taskDataContext);

	boolean hasQueueAccess(QueueInfo queue, TaskDataContext taskDataContext);

	/**
	 * Queue access and queue control are separate checks on the same queue, and one does not imply
	 * the other.
	 */
	boolean hasQueueControl(QueueInfo queue, TaskDataContext taskDataContext);

	boolean hasAnyAssignPrivilege(TaskDataContext taskDataContext);

	List<UserProfile> getUserSubordinates(UserProfile userProfile, TaskDataContext taskDataContext);

	List<UserWorkSettings> getUserIncomingInboxes(UserProfile toUserProfile, TaskDataContext taskDataContext);

	/**
	 * Resolves the name of the agency with the given {@code agencyCode}.
	 *
	 * @param agencyCode existing agency code
	 * @return agency name
	 */
	String resolveAgencyName(String agencyCode, TaskDataContext taskDataContext);

}
