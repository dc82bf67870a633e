/*
 * Base for the task assignment commands, built on Activiti's add-identity-link command. Its
 * constructor passes the task id, user id, group id and link type straight to the parent.
 * Subclasses adjust the parent's protected fields between calls to the inherited execute.
 * Subclasses call resetCandidates before adding a new assignee or candidate queue. For each
 * candidate link it deletes the group or user from the task, then prunes the first matching entry
 * from the task's candidate and identity-link collections.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;

import java.util.Iterator;

import org.activiti.engine.impl.cmd.AddIdentityLinkCmd;
import org.activiti.engine.impl.persistence.entity.IdentityLinkEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.task.IdentityLink;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Internal
public class AbstractAssignCmd extends AddIdentityLinkCmd {

	private static final long serialVersionUID = 1L;

	public AbstractAssignCmd(String taskId, String userId, String groupId, String identityLinkType) {
		super(taskId, userId, groupId, identityLinkType);
	}
	
	/**
	 * A link with a non-null group id is handled as a group candidate; any other link, including
	 * one with neither id set, goes down the user branch and is deleted by its user id.
	 */
	protected void resetCandidates(TaskEntity task) {
		for (IdentityLink identityLink : task.getCandidates()) {
			if (identityLink.getGroupId() != null) {
				task.deleteCandidateGroup(identityLink.getGroupId());

				// Candidate group has to be removed from runtime data
				clearCandidateGroupRuntimeData(task, identityLink);
				clearGroupIdentityLinkRuntimeData(task, identityLink);
			} else {
				task.deleteCandidateUser(identityLink.getUserId());

				// Candidate user has to be removed from runtime data
				clearCandidateUserRuntimeData(task, identityLink);
				clearUserIdentityLinkRuntimeData(task, identityLink);
			}
		}
	}

	@Deprecated
	private void clearCandidateGroupRuntimeData(TaskEntity task, IdentityLink identityLink) {
		if (CollectionUtils.isEmpty(task.getCandidates())) {
			return;
		}
		Iterator<IdentityLink> it = task.getCandidates().iterator();
		while (it.hasNext()) {
			IdentityLink candidate = it.next();
			if (StringUtils.equals(candidate.getGroupId(), identityLink.getGroupId())) {
				it.remove();
				break;
			}
		}
	}

	@Deprecated
	private void clearGroupIdentityLinkRuntimeData(TaskEntity task, IdentityLink identityLink) {
		if (CollectionUtils.isEmpty(task.getIdentityLinks())) {
			return;
		}
		Iterator<IdentityLinkEntity> it = task.getIdentityLinks().iterator();
		while (it.hasNext()) {
			IdentityLink link = it.next();
			if (StringUtils.equals(link.getGroupId(), identityLink.getGroupId())) {
				it.remove();
				break;
			}
		}
	}

	@Deprecated
	private void clearCandidateUserRuntimeData(TaskEntity task, IdentityLink identityLink) {
		if (CollectionUtils.isEmpty(task.getCandidates())) {
			return;
		}
		Iterator<IdentityLink> it = task.getCandidates().iterator();
		while (it.hasNext()) {
			IdentityLink candidate = it.next();
			if (StringUtils.equals(candidate.getUserId(), identityLink.getUserId())) {
				it.remove();
				break;
			}
		}
	}

	@Deprecated
	private void clearUserIdentityLinkRuntimeData(TaskEntity task, IdentityLink identityLink) {
		if (CollectionUtils.isEmpty(task.getIdentityLinks())) {
			return;
		}
		Iterator<IdentityLinkEntity> it = task.getIdentityLinks().iterator();
		while (it.hasNext()) {
			IdentityLink link = it.next();
			if (StringUtils.equals(link.getUserId(), identityLink.getUserId())) {
				it.remove();
				break;
			}
		}
	}
}
