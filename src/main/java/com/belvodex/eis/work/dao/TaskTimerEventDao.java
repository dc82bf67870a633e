/*
 * Declares a DAO for TaskTimerEvent records keyed by Long, adding a lookup of all timer events
 * that share a task id.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.TaskTimerEvent;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.dao.GenericDAO;

import java.util.List;

@CanExtend
@CanInvoke
public interface TaskTimerEventDao extends GenericDAO<TaskTimerEvent, Long> {

	List<TaskTimerEvent> findAllByTaskId(String taskId);

}
