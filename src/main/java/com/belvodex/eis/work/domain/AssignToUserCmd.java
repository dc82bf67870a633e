/*
 * Makes a user the assignee of a task after resetCandidates clears its candidate users and groups;
 * unlike AssignToQueueCmd, this class itself fires no assignment listener or events.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;

import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.task.IdentityLinkType;

@Internal
public class AssignToUserCmd extends AbstractAssignCmd {

	private static final long serialVersionUID = 1L;

	public AssignToUserCmd(String taskId, String userId) {
		super(taskId, userId, null, IdentityLinkType.ASSIGNEE);
	}

	@Override
	protected Void execute(CommandContext commandContext, TaskEntity task) {
		resetCandidates(task);
		return super.execute(commandContext, task);
	}
}
