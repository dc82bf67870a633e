package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.WorkQueuesSecurityService;
import com.belvodex.eis.work.domain.WorkPrivileges;
import com.belvodex.eis.work.dto.TaskDataContext;
import com.belvodex.eis.work.dto.TaskPermission;
import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.eis.work.utils.WorkTaskUtils;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * The signed-in user's permissions on a task. Access: the task is assigned to the user, the user
 * has access to its queue, or holds "MyWork Task Inquiry". Complete: the task is active and assigned
 * to the user, or unassigned in a queue the user has access to. Update: active, "MyWork Update
 * Task", and assigned to the user or in a queue the user controls. Assign: active, and for the
 * user's own task "Assign Task to Other User" or "Assign Task to a Common Work Queue", for others'
 * tasks control of their queue or "Assign Other User Task". Read-only is the lack of update,
 * draggable the assign flag. Privileges are cached in the given TaskDataContext.
 */
@Service
public class TaskPermissionServiceImpl implements TaskPermissionService {

	/** Priorities run from 0 to 100, as the engine's default priority 50 is their middle. */
	static final int MAX_PRIORITY = 100;

	@Autowired
	private WorkQueuesSecurityService workQueuesSecurityService;

	@Override
	public TaskPermission checkPermissions(TaskQueryDto task, TaskDataContext taskDataContext) {
		Assert.notNull(task, "task may not be null");
		TaskDataContext context = taskDataContext == null ? new TaskDataContext() : taskDataContext;
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		String login = authentication == null ? null : authentication.getName();
		boolean active = TaskStatus.ACTIVE.name().equals(task.getTaskStatus());
		boolean mine = login != null && login.equals(task.getTaskAssignee());
		String queue = WorkTaskUtils.resolveQueueId(task);
		boolean queueAccess = queue != null && workQueuesSecurityService.isQueueAccessGranted(queue);
		boolean queueControl = queue != null && workQueuesSecurityService.isQueueControlGranted(queue);

		TaskPermission permission = new TaskPermission();
		permission.setAccess(mine || queueAccess || has(authentication, WorkPrivileges.TASK_INQUIRY, context));
		deny(permission.isAccess(), permission.getAccessStatus(), WorkErrorMessageCodes.ACCESS_DENIED_ERR_MSG);

		boolean completer = mine || (task.getTaskAssignee() == null && queueAccess);
		permission.setComplete(active && completer);
		deny(active, permission.getCompleteStatus(), WorkErrorMessageCodes.TASK_NOT_ACTIVE_ERR_MSG);
		deny(completer, permission.getCompleteStatus(), queue != null && !mine ? WorkErrorMessageCodes.NO_QUEUE_ACCESS_PERMISSION_ERR_MSG
				: WorkErrorMessageCodes.INVALID_ASSIGNEE_MSG);

		boolean updater = has(authentication, WorkPrivileges.TASK_UPDATE, context) && (mine || queueControl);
		permission.setUpdate(active && updater);
		deny(active, permission.getUpdateStatus(), WorkErrorMessageCodes.TASK_NOT_ACTIVE_ERR_MSG);
		deny(updater, permission.getUpdateStatus(), WorkErrorMessageCodes.ACCESS_DENIED_ERR_MSG);
		permission.setReadOnly(!permission.isUpdate());
		deny(permission.isUpdate(), permission.getReadOnlyStatus(), WorkErrorMessageCodes.ACCESS_DENIED_ERR_MSG);

		boolean assigner = mine ? has(authentication, WorkPrivileges.ASSIGN_TASK_TO_USER, context)
				|| has(authentication, WorkPrivileges.ASSIGN_TASK_TO_QUEUE, context)
				: queueControl || has(authentication, WorkPrivileges.ASSIGN_OTHER_USER_TASK, context);
		permission.setAssign(active && assigner);
		deny(active, permission.getAssignStatus(), WorkErrorMessageCodes.TASK_NOT_ACTIVE_ERR_MSG);
		deny(assigner, permission.getAssignStatus(), queue != null && !mine ? WorkErrorMessageCodes.NO_QUEUE_CONTROL_PERMISSION_ERR_MSG
				: WorkErrorMessageCodes.ACCESS_DENIED_ON_ASSIGN);
		permission.setDraggable(permission.isAssign());
		deny(permission.isAssign(), permission.getDraggableStatus(), WorkErrorMessageCodes.ACCESS_DENIED_ON_ASSIGN);
		return permission;
	}

	/**
	 * The priority must be set and within 0..100; the warning date may not lie before today nor
	 * after the due date.
	 */
	@Override
	public ResultStatus checkTaskInformationForUpdate(TaskQueryDto taskQueryDto) {
		Assert.notNull(taskQueryDto, "taskQueryDto may not be null");
		ResultStatus status = new ResultStatus();
		if (taskQueryDto.getTaskPriority() == null) {
			status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.PRIORITY_ERR));
		} else if (taskQueryDto.getTaskPriority() < 0 || taskQueryDto.getTaskPriority() > MAX_PRIORITY) {
			status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.INVALID_PRIORITY_ERR));
		}
		Date warning = taskQueryDto.getTaskWarningDate();
		if (warning != null && warning.before(DateUtils.truncate(new Date(), java.util.Calendar.DATE))) {
			status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.WARNING_DATE_PRIOR_TODAY_MSG));
		}
		if (warning != null && taskQueryDto.getTaskDueDate() != null && warning.after(taskQueryDto.getTaskDueDate())) {
			status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.WARNING_DATE_PRIOR_DUE_MSG));
		}
		return status;
	}

	private static void deny(boolean granted, ResultStatus status, String messageKey) {
		if (!granted) {
			status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, messageKey));
		}
	}

	private static boolean has(Authentication authentication, String privilege, TaskDataContext context) {
		return context.getUserPermissionsCache().computeIfAbsent(privilege, p -> authentication != null
				&& authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).anyMatch(p::equals));
	}
}
