/*
 * Declares creating a task action history entry from a DTO and retrieving the entries for an
 * Activiti process id.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.domain.TaskActionHistory;
import com.belvodex.eis.work.dto.TaskActionHistoryDto;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

@CanInvoke
public interface TaskActionHistoryService {

	TaskActionHistory createActionHistory(TaskActionHistoryDto actionHistoryDto);

	List<TaskActionHistory> retrieveActionHistory(final String activitiProcId);
}
