/*
 * Assigns a task to a user and adds a queue as candidate group, setting the assignee before the
 * queue link, the reverse of its parent's order.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;

import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.TaskEntity;

@Internal
public class AssignToQueueAndUserCmd extends AssignToQueueCmd {

	private static final long serialVersionUID = 1L;

	public AssignToQueueAndUserCmd(String taskId, String userId, String queueName) {
		super(taskId, userId, queueName);
	}

	@Override
	protected Void execute(CommandContext commandContext, TaskEntity task) {
		boolean shouldFireAssignEvent = shouldFireAssignEvent(task);
		resetCandidates(task);
		resetUser(commandContext, task, shouldFireAssignEvent);
		// Cleared so the candidate pass uses only the queue name; it is not restored, so the
		// command holds no user afterwards.
		userId = null;
		assignToQueue(commandContext, task);
		return null;
	}
}
