/*
 * Stores task timer events and lists every timer event of one task, lowest id first, or an empty
 * list when the task has none.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.TaskTimerEvent;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class TaskTimerEventDaoImpl extends GenericDAOImpl<TaskTimerEvent, Long> implements TaskTimerEventDao {

	@Override
	public List<TaskTimerEvent> findAllByTaskId(String taskId) {
		return entityManager.createQuery("select e from TaskTimerEvent e where e.taskId = :taskId order by e.id", TaskTimerEvent.class)
				.setParameter("taskId", taskId).getResultList();
	}
}
