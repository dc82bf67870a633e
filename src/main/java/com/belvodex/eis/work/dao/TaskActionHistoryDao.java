/*
 * Declares lookups of TaskActionHistory records by workflow id string and TaskActionType, for one
 * or several workflows, plus a lookup that returns a performer as a string.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.TaskActionHistory;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.dao.GenericDAO;

import java.util.List;

@Internal
public interface TaskActionHistoryDao extends GenericDAO<TaskActionHistory, Long> {

	String findLastPerformer(String wfId);

	List<TaskActionHistory> findActionsByType(String wfId, TaskActionHistory.TaskActionType actionType);
	
	TaskActionHistory findLastActionByType(String wfId, TaskActionHistory.TaskActionType actionType);

	/**
	 * The multi-workflow overloads take a list of ids and an int limit, unlike the single-id
	 * forms, which take no limit.
	 */
	List<TaskActionHistory> findActionsByType(List<String> wfIds, TaskActionHistory.TaskActionType actionType, int limit);

	List<TaskActionHistory> findActions(List<String> wfIds, int limit);

}
