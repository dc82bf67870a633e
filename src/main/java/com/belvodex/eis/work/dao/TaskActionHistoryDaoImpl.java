/*
 * Queries the recorded actions of tasks, newest first, by task id, action type or both.
 * Single-result lookups return null when nothing matches and list lookups return an empty list.
 * The variants over several ids cap the rows at the given limit.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.TaskActionHistory;
import com.belvodex.eis.work.domain.TaskActionHistory.TaskActionType;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The workflow id (wfId) of an action is the task id it was performed on; the newest action comes
 * first.
 */
@Repository
public class TaskActionHistoryDaoImpl extends GenericDAOImpl<TaskActionHistory, Long> implements TaskActionHistoryDao {

	/**
	 * Ties on executedOn are broken by id, so the order stays fixed even for actions recorded at
	 * the same instant.
	 */
	private static final String NEWEST_FIRST = " order by h.executedOn desc, h.id desc";

	@Override
	public String findLastPerformer(String wfId) {
		List<String> found = entityManager
				.createQuery("select h.performer from TaskActionHistory h where h.taskId = :taskId and h.performer is not null" + NEWEST_FIRST,
						String.class)
				.setParameter("taskId", wfId).setMaxResults(1).getResultList();
		// Actions without a performer are skipped, so this returns the performer of the newest
		// action that has one.
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public List<TaskActionHistory> findActionsByType(String wfId, TaskActionType actionType) {
		return entityManager.createQuery("from TaskActionHistory h where h.taskId = :taskId and h.action = :action" + NEWEST_FIRST,
				TaskActionHistory.class).setParameter("taskId", wfId).setParameter("action", actionType).getResultList();
	}

	@Override
	public TaskActionHistory findLastActionByType(String wfId, TaskActionType actionType) {
		// Reuses the list query with a limit of 1 instead of a separate statement.
		List<TaskActionHistory> found = findActionsByType(Collections.singletonList(wfId), actionType, 1);
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public List<TaskActionHistory> findActionsByType(List<String> wfIds, TaskActionType actionType, int limit) {
		// A null or empty id list returns at once rather than binding an empty collection to the
		// in clause.
		if (wfIds == null || wfIds.isEmpty()) {
			return Collections.emptyList();
		}
		return entityManager.createQuery("from TaskActionHistory h where h.taskId in :taskIds and h.action = :action" + NEWEST_FIRST,
				TaskActionHistory.class).setParameter("taskIds", wfIds).setParameter("action", actionType).setMaxResults(limit).getResultList();
	}

	@Override
	public List<TaskActionHistory> findActions(List<String> wfIds, int limit) {
		if (wfIds == null || wfIds.isEmpty()) {
			return Collections.emptyList();
		}
		return entityManager.createQuery("from TaskActionHistory h where h.taskId in :taskIds" + NEWEST_FIRST, TaskActionHistory.class)
				.setParameter("taskIds", wfIds).setMaxResults(limit).getResultList();
	}
}
