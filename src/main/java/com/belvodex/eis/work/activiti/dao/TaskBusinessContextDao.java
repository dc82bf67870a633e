/*
 * Persistence access for TaskBusinessContext entities keyed by Long. It records a context, marks
 * an Activiti task completed with its user and last outcome, and finds a context by Activiti task
 * id.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.TaskBusinessContext;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.dao.GenericDAO;
import com.belvodex.ipb.base.datatypes.UserRef;

@CanInvoke
public interface TaskBusinessContextDao extends GenericDAO<TaskBusinessContext, Long> {

    public TaskBusinessContext record(TaskBusinessContext entity);

    public void recordTaskCompleted(String activitiTaskId, UserRef user, String lastOutcome);

    public TaskBusinessContext findByActivitiTaskId(String activitiTaskId);

}
