/*
 * Reads task business context history rows for one process instance, entity reference number and
 * process definition key, ordered by id.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.activiti.domain.TaskBusinessContextHistory;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class TaskBusinessContextHistoryDaoImpl extends GenericDAOImpl<TaskBusinessContextHistory, Long> implements TaskBusinessContextHistoryDao {

	/**
	 * The engine's task history gives the task's process instance; the process context history gives
	 * its entity and definition.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<TaskBusinessContextHistory> findBusinessContext(String processInstanceId, String entityId, String processKey) {
		// Positional parameters 1 to 3 bind in that order. The definition id must start with the
		// key and a colon, so key leave matches leave:3:1201 but not leaveExt:1:5.
		return entityManager.createNativeQuery("select h.* from ACTEX_HI_TASKINST h join ACT_HI_TASKINST t on t.ID_ = h.ACT_TASK_ID "
				+ "join ACTEX_HI_PROCINST p on p.ACT_PROC_INST_ID = t.PROC_INST_ID_ "
				+ "where t.PROC_INST_ID_ = ?1 and p.entityRefNo = ?2 and p.ACT_PROC_DEF_ID like concat(?3, ':%') order by h.id",
				TaskBusinessContextHistory.class).setParameter(1, processInstanceId).setParameter(2, entityId).setParameter(3, processKey)
				.getResultList();
	}
}
