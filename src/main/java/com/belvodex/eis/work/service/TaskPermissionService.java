/*
 * Declares permission resolution for a queried task within a task data context, and a ResultStatus
 * check of task information before an update.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.TaskDataContext;
import com.belvodex.eis.work.dto.TaskPermission;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.ResultStatus;

@CanInvoke
public interface TaskPermissionService {
	TaskPermission checkPermissions(TaskQueryDto task, TaskDataContext taskDataContext);

	ResultStatus checkTaskInformationForUpdate(TaskQueryDto taskQueryDto);
}
