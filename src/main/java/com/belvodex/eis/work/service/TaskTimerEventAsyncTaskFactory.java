package com.belvodex.eis.work.service;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.async.tasks.AsyncTaskInfo;

import java.util.List;
import java.util.Map;

/**
 * Convenience service to form tasks queries for timer events fetching from pool and processing by transaction aware
 * single threaded handlers assigned to these tasks.<br/>
 * Queries tasks between 'last pool' and 'now()' timestamps.
 */
@CanInvoke
@CanExtend
public interface TaskTimerEventAsyncTaskFactory {

	/**
	 * Sets up task query for tasks to be assigned to particular asynchronous handler. Task query is configured so that
	 * it selects tasks between 'last pool' timestamp and 'now()' (current system time), on top of it fetched
	 * params are applied.
	 * 
	 * @param eventType
	 *            timer event task definition key (event type)
	 * @param params
	 *            event params retrieved from timer task definition's 'description' field
	 * @return list of task query wrappers
	 */
	List<AsyncTaskInfo> generateAsyncTaskInfos(final String eventType, final Map<String, String> params);

}
