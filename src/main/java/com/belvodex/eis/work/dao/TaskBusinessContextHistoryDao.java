/*
 * Declares a DAO for TaskBusinessContextHistory records keyed by Long, with one list lookup
 * combining process instance id, entity id and process key.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.activiti.domain.TaskBusinessContextHistory;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.dao.GenericDAO;

import java.util.List;

@Internal
public interface TaskBusinessContextHistoryDao extends GenericDAO<TaskBusinessContextHistory, Long> {

    List<TaskBusinessContextHistory> findBusinessContext(String processInstanceId, String entityId, String processKey);

}
