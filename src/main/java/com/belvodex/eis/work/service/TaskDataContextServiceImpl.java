/*
 * Answers the lookups that a page of task rows repeats: user references, queue access and control,
 * assign privilege, subordinates, incoming inboxes and agency names. Each answer is memoized in a
 * cache held by the given TaskDataContext, so rows that share a user, queue or agency cause one
 * database read or privilege check per context. A null argument returns null, false or an empty
 * list without touching the cache. The context itself must not be null.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.eis.work.activiti.services.QueueInfoServiceImpl;
import com.belvodex.eis.work.dao.UserWorkSettingsDao;
import com.belvodex.eis.work.dao.WorkUserProfileDao;
import com.belvodex.eis.work.domain.UserWorkSettings;
import com.belvodex.eis.work.domain.WorkPrivileges;
import com.belvodex.eis.work.dto.TaskDataContext;
import com.belvodex.eis.work.dto.WorkUserProfile;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each answer is computed once per {@link TaskDataContext} and kept in its caches. Queue access
 * and control are those of the signed-in user; an engine user id is a login name.
 */
@Service
@Transactional(readOnly = true)
public class TaskDataContextServiceImpl implements TaskDataContextService {

	/**
	 * One of these three privileges is enough for hasAnyAssignPrivilege to answer true.
	 */
	private static final List<String> ASSIGN_PRIVILEGES = Arrays.asList(WorkPrivileges.ASSIGN_TASK_TO_USER, WorkPrivileges.ASSIGN_TASK_TO_QUEUE,
			WorkPrivileges.ASSIGN_OTHER_USER_TASK);

	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	private WorkUserProfileDao workUserProfileDao;

	@Autowired
	private UserWorkSettingsDao userWorkSettingsDao;

	@Override
	public UserRef getUserRef(String activitiUserId, TaskDataContext taskDataContext) {
		if (activitiUserId == null) {
			return null;
		}
		return taskDataContext.getUserRefCache().computeIfAbsent(activitiUserId, login -> {
			WorkUserProfile profile = workUserProfileDao.findWorkUserProfile(login);
			return profile == null ? UserRef.builder().setLoginName(login).build() : profile.asUserRef();
		});
	}

	@Override
	public boolean hasQueueAccess(QueueInfo queue, TaskDataContext taskDataContext) {
		if (queue == null) {
			return false;
		}
		// The "access:" prefix keeps these entries apart from the "control:" entries in the same
		// permissions cache: queue Q1 gives the keys "access:Q1" and "control:Q1". The privileges
		// are read on the first call only, so a later change within the same context is not seen.
		return taskDataContext.getUserPermissionsCache().computeIfAbsent("access:" + queue.getId(),
				key -> QueueInfoServiceImpl.isAccessGranted(queue, QueueInfoServiceImpl.currentPrivileges()));
	}

	@Override
	public boolean hasQueueControl(QueueInfo queue, TaskDataContext taskDataContext) {
		if (queue == null) {
			return false;
		}
		return taskDataContext.getUserPermissionsCache().computeIfAbsent("control:" + queue.getId(),
				key -> QueueInfoServiceImpl.isControlGranted(queue, QueueInfoServiceImpl.currentPrivileges()));
	}

	@Override
	public boolean hasAnyAssignPrivilege(TaskDataContext taskDataContext) {
		// A null flag means not yet computed. Once it is set, the stored true or false is returned
		// without reading the privileges again.
		if (taskDataContext.getHasAnyAssignPrivilege() == null) {
			Set<String> privileges = QueueInfoServiceImpl.currentPrivileges();
			taskDataContext.setHasAnyAssignPrivilege(ASSIGN_PRIVILEGES.stream().anyMatch(privileges::contains));
		}
		return taskDataContext.getHasAnyAssignPrivilege();
	}

	@Override
	public List<UserProfile> getUserSubordinates(UserProfile userProfile, TaskDataContext taskDataContext) {
		if (userProfile == null) {
			return Collections.emptyList();
		}
		// Keyed by the manager's login. The subordinates are the profiles whose manager has that
		// login, ordered by their own login.
		return taskDataContext.getUserSubordinatesCache().computeIfAbsent(userProfile.getLoginName(),
				login -> entityManager.createQuery("select u from UserProfile u where u.manager.loginName = :login order by u.loginName", UserProfile.class)
						.setParameter("login", login).getResultList());
	}

	@Override
	public List<UserWorkSettings> getUserIncomingInboxes(UserProfile toUserProfile, TaskDataContext taskDataContext) {
		if (toUserProfile == null) {
			return Collections.emptyList();
		}
		// Keyed by the recipient's login, so each user's inboxes are read once per context.
		return taskDataContext.getUserIncomingInboxesCache().computeIfAbsent(toUserProfile.getLoginName(), userWorkSettingsDao::findIncomingInboxes);
	}

	@Override
	public String resolveAgencyName(String agencyCode, TaskDataContext taskDataContext) {
		if (agencyCode == null) {
			return null;
		}
		// Keyed by agency code, so each code is looked up at most once per context.
		return taskDataContext.getAgencyDisplayValuesCache().computeIfAbsent(agencyCode,
				code -> WorkUserAgenciesServiceImpl.findAgencyName(entityManager, code));
	}
}
