/*
 * Stores task timer event history through the inherited generic DAO operations alone.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.TaskTimerEventHistory;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class TaskTimerEventHistoryDaoImpl extends GenericDAOImpl<TaskTimerEventHistory, Long> implements TaskTimerEventHistoryDao {
}
