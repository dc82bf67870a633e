/*
 * Looks up TaskJbpmMigrationHistory rows, keyed by a String task id, through the generic DAO.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.TaskJbpmMigrationHistory;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class TaskJbpmMigrationHistoryDaoImpl extends GenericDAOImpl<TaskJbpmMigrationHistory, String> implements TaskJbpmMigrationHistoryDao {

    @Override
    public TaskJbpmMigrationHistory findByTaskId(String taskId) {
        // A null id returns null instead of reaching findById.
        return taskId == null ? null : findById(taskId);
    }
}
