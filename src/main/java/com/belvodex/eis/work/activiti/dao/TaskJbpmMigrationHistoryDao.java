/*
 * Persistence access for TaskJbpmMigrationHistory entities, keyed by String rather than Long like
 * the other DAOs, with a single-result lookup by task id.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.TaskJbpmMigrationHistory;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.dao.GenericDAO;

@CanInvoke
public interface TaskJbpmMigrationHistoryDao extends GenericDAO<TaskJbpmMigrationHistory, String>{

    TaskJbpmMigrationHistory findByTaskId(String taskId);

}
