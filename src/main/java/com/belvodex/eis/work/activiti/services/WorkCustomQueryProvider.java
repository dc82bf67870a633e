/*
 * Provides lookups keyed by id. It maps a batch of task ids to task names, finds a process's
 * agency code, and finds the process instance that owns a task.
 */
package com.belvodex.eis.work.activiti.services;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;
import java.util.Map;

@CanInvoke
public interface WorkCustomQueryProvider {
    Map<String, String> findTaskNamesById(List<String> taskIds);

    String findAgencyCdForProcess(String processInstanceId);

    String findProcessInstanceIdByTaskId(String taskId);
}
