/*
 * Declares a DAO for TaskTimerEventHistory records keyed by Long, adding nothing beyond what
 * GenericDAO declares.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.TaskTimerEventHistory;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.dao.GenericDAO;

@CanExtend
@CanInvoke
public interface TaskTimerEventHistoryDao extends GenericDAO<TaskTimerEventHistory, Long> {

}
