/*
 * Moves a task to a queue by clearing its candidates, adding the queue as a candidate group, then
 * setting the assignee from the stored user id. The two-argument constructor leaves that user id
 * null. Both steps reuse the inherited add-identity-link execute, switching the shared type and
 * userId fields before each call, so the order of those changes matters. Assignment listeners and
 * events fire only when the task had no assignee and the target queue was not already a candidate.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.delegate.event.impl.ActivitiEventBuilder;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.task.IdentityLink;
import org.activiti.engine.task.IdentityLinkType;
import org.apache.commons.lang3.StringUtils;

@Internal
public class AssignToQueueCmd extends AbstractAssignCmd {

	private static final long serialVersionUID = 1L;

	public AssignToQueueCmd(String taskId, String queueName) {
		super(taskId, null, queueName, IdentityLinkType.CANDIDATE);
	}

  public AssignToQueueCmd(String taskId, String userId, String queueName) {
    super(taskId, userId, queueName, IdentityLinkType.CANDIDATE);
  }

	@Override
	protected Void execute(CommandContext commandContext, TaskEntity task) {
		// Must be computed before resetCandidates, because it inspects the candidates that the
		// reset removes.
		boolean shouldFireAssignEvent = shouldFireAssignEvent(task); 
		resetCandidates(task);
		String assignee = userId;
		// Cleared for the CANDIDATE pass so only the queue name is used, then restored for the
		// ASSIGNEE pass.
		userId = null;
		assignToQueue(commandContext, task);
		userId = assignee;
		resetUser(commandContext, task, shouldFireAssignEvent);
		return null;
	}

	/**
	 * The suppression covers the null passed as the default value to Iterables.find.
	 */
	@SuppressFBWarnings(value = "NP_NONNULL_PARAM_VIOLATION")
	protected boolean shouldFireAssignEvent(TaskEntity task) {
		// Example: an unassigned task whose only candidate is queue A gives true when moved to
		// queue B and false when moved to A; an assigned task gives false. With a null groupId,
		// any candidate lacking a group id counts as a match.
		boolean assignmentFromQueue = task.getAssignee() == null;
		boolean assignmentToDifferentQueue = Iterables.find(task.getCandidates(), new Predicate<IdentityLink>() {
			@Override
			public boolean apply(IdentityLink input) {
				return StringUtils.equals(input.getGroupId(), groupId);
			}
		}, null) == null;
		return assignmentFromQueue && assignmentToDifferentQueue;
	}

	protected void assignToQueue(CommandContext commandContext, TaskEntity task) {
		type = IdentityLinkType.CANDIDATE;
		super.execute(commandContext, task);
	}

	protected void resetUser(CommandContext commandContext, TaskEntity task, boolean shouldFireAssignEvent) {
		type = IdentityLinkType.ASSIGNEE;
		super.execute(commandContext, task);
		// Fires the assignment listener. When the dispatcher is enabled, it also dispatches
		// TASK_ASSIGNED and ENTITY_UPDATED with the task as the entity.
		if (shouldFireAssignEvent) {
			task.fireEvent(TaskListener.EVENTNAME_ASSIGNMENT);
			if (commandContext.getProcessEngineConfiguration().getEventDispatcher().isEnabled()) {
				commandContext.getProcessEngineConfiguration().getEventDispatcher()
					.dispatchEvent(ActivitiEventBuilder.createEntityEvent(ActivitiEventType.TASK_ASSIGNED, task));
				commandContext.getProcessEngineConfiguration().getEventDispatcher()
					.dispatchEvent(ActivitiEventBuilder.createEntityEvent(ActivitiEventType.ENTITY_UPDATED, task));
			}
		}
	}
}
