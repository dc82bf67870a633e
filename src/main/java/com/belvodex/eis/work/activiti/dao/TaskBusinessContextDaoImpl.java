/*
 * Stores TaskBusinessContext rows for running tasks and, on completion, replaces each with a
 * TaskBusinessContextHistory copy. recordTaskCompleted runs in one transaction. It either converts
 * a live context or, when none is left, updates the existing history row. Then it sets the last
 * performer and outcome on whichever row it holds.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.TaskBusinessContext;
import com.belvodex.eis.work.activiti.domain.TaskBusinessContextHistory;
import com.belvodex.ipb.base.dao.GenericDAOImpl;
import com.belvodex.ipb.base.datatypes.UserRef;

import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Task contexts live in ACTEX_RU_TASK while the task runs; completion moves them to ACTEX_HI_TASKINST
 * under the same id.
 */
@Repository
public class TaskBusinessContextDaoImpl extends GenericDAOImpl<TaskBusinessContext, Long> implements TaskBusinessContextDao {

    @Override
    @Transactional
    public TaskBusinessContext record(TaskBusinessContext entity) {
        return saveOrUpdate(entity);
    }

    /**
     * Moves the running context to history (once) and records who completed the task; a later call
     * for the same task only fills in the values it is given.
     */
    @Override
    @Transactional
    public void recordTaskCompleted(String activitiTaskId, UserRef user, String lastOutcome) {
        // Without a live context, the method looks for a history row instead and returns quietly
        // when there is none.
        TaskBusinessContext context = findByActivitiTaskId(activitiTaskId);
        TaskBusinessContextHistory history;
        if (context != null) {
            // completedBy is set before the copy is made, so the history row carries it.
            if (user != null) {
                context.setCompletedBy(user.getLoginName());
            }
            history = new TaskBusinessContextHistory(context);
            history.setSuspenseDate(context.getSuspenseDate());
            entityManager.persist(history);
            // Once the live row is removed, a repeated call for the same task takes the history
            // branch below.
            entityManager.remove(context);
        } else {
            List<TaskBusinessContextHistory> found = entityManager
                    .createQuery("from TaskBusinessContextHistory h where h.actTaskInstanceId = :taskId", TaskBusinessContextHistory.class)
                    .setParameter("taskId", activitiTaskId).getResultList();
            if (found.isEmpty()) {
                return;
            }
            // If several history rows match, only the first one returned is updated.
            history = found.get(0);
            if (user != null) {
                history.setCompletedBy(user.getLoginName());
            }
        }
        // These apply in both branches; a null user or outcome leaves the earlier values in place.
        if (user != null) {
            history.setLastPerformer(user.getLoginName());
        }
        if (lastOutcome != null) {
            history.setLastOutcome(lastOutcome);
        }
    }

    @Override
    public TaskBusinessContext findByActivitiTaskId(String activitiTaskId) {
        List<TaskBusinessContext> found = entityManager
                .createQuery("from TaskBusinessContext c where c.actTaskInstanceId = :taskId", TaskBusinessContext.class)
                .setParameter("taskId", activitiTaskId).getResultList();
        // Returns the first row of an unordered result, or null when the task has no live context.
        return found.isEmpty() ? null : found.get(0);
    }
}
