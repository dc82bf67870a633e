package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.TaskTimerEventType;
import com.belvodex.eis.work.query.WorkQueryProviderFacade;
import com.belvodex.eis.work.query.dto.TaskTimerEventQueryFilter;
import com.belvodex.ipb.base.async.tasks.AsyncTaskInfo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Polls the tasks whose event of the given type is due by now and has not been fired yet (the
 * fired events stand for the 'last poll' bound, so a task missed by an earlier poll is still
 * caught), in batches of the "batchSize" parameter (default 100), one AsyncTaskInfo per batch.
 */
@Service
public class TaskTimerEventAsyncTaskFactoryImpl implements TaskTimerEventAsyncTaskFactory {

	/** Event parameter: how many tasks one AsyncTaskInfo carries. */
	public static final String BATCH_SIZE_PARAM = "batchSize";

	private static final int DEFAULT_BATCH_SIZE = 100;

	@Autowired
	private WorkQueryProviderFacade workQueryProvider;

	@Override
	public List<AsyncTaskInfo> generateAsyncTaskInfos(final String eventType, final Map<String, String> params) {
		if (TaskTimerEventType.valueOf(eventType) == null) {
			throw new IllegalArgumentException("Unknown timer event type " + eventType);
		}
		Date now = new Date();
		TaskTimerEventQueryFilter filter = new TaskTimerEventQueryFilter();
		filter.setEventType(eventType);
		filter.setEventDate(now);
		List<String> taskIds = workQueryProvider.createTaskTimerEventQuery().filter(filter).list();
		String batchSize = params == null ? null : params.get(BATCH_SIZE_PARAM);
		List<AsyncTaskInfo> infos = new ArrayList<>();
		for (List<String> batch : Lists.partition(taskIds, batchSize == null ? DEFAULT_BATCH_SIZE : Integer.parseInt(batchSize))) {
			infos.add(new AsyncTaskInfo(eventType, now, batch));
		}
		return infos;
	}
}
