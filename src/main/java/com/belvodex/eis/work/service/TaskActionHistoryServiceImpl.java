/*
 * Records task actions and reads back the actions of every task a process instance has had.
 * createActionHistory checks the DTO, builds a TaskActionHistory from it and saves it.
 * retrieveActionHistory asks the engine's history for the process's task ids and passes them to
 * the DAO.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dao.TaskActionHistoryDao;
import com.belvodex.eis.work.domain.TaskActionHistory;
import com.belvodex.eis.work.dto.TaskActionHistoryDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * The action history of a process is the history of every task the process has had.
 */
@Service
public class TaskActionHistoryServiceImpl implements TaskActionHistoryService {

	@Autowired
	private TaskActionHistoryDao taskActionHistoryDao;

	@Autowired
	private HistoryService historyService;

	@Override
	@Transactional
	public TaskActionHistory createActionHistory(TaskActionHistoryDto actionHistoryDto) {
		Assert.notNull(actionHistoryDto, "actionHistoryDto may not be null");
		// The task id must hold non-blank text and the action must be set; either failure throws
		// IllegalArgumentException before anything is saved.
		Assert.hasText(actionHistoryDto.getTaskId(), "the task id may not be empty");
		Assert.notNull(actionHistoryDto.getAction(), "the action may not be null");
		// A missing execution date is stamped with the time of this call, so an action recorded
		// without a date sorts as happening now.
		return taskActionHistoryDao.saveOrUpdate(new TaskActionHistory(actionHistoryDto.getTaskId(), actionHistoryDto.getPerformer(),
				actionHistoryDto.getAction(), actionHistoryDto.getExecutedOn() == null ? new Date() : actionHistoryDto.getExecutedOn(),
				actionHistoryDto.getReason(), actionHistoryDto.getNote()));
	}

	@Override
	public List<TaskActionHistory> retrieveActionHistory(String activitiProcId) {
		// An unknown or taskless process id leaves this list empty, and the empty list is still
		// passed to the DAO.
		List<String> taskIds = new ArrayList<>();
		for (HistoricTaskInstance task : historyService.createHistoricTaskInstanceQuery().processInstanceId(activitiProcId).list()) {
			taskIds.add(task.getId());
		}
		return taskActionHistoryDao.findActions(taskIds, Integer.MAX_VALUE);
	}
}
