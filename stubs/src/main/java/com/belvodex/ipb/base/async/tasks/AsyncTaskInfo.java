/* Stand-in for the platform type com.belvodex.ipb.base.async.tasks.AsyncTaskInfo: a unit of work for the platform's async task pool. */
package com.belvodex.ipb.base.async.tasks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncTaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String taskType;

	private final Map<String, String> params;

	private final Date from;

	private final Date to;

	private final List<String> itemIds;

	/**
	 * A unit of work of the given type over the given items, for the period from (exclusive, null
	 * for none) to (inclusive).
	 */
	public AsyncTaskInfo(String taskType, Map<String, String> params, Date from, Date to, List<String> itemIds) {
		this.taskType = taskType;
		this.params = params == null ? new HashMap<>() : new HashMap<>(params);
		this.from = from;
		this.to = to;
		this.itemIds = new ArrayList<>(itemIds);
	}

	public String getTaskType() {
		return taskType;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public Date getFrom() {
		return from;
	}

	public Date getTo() {
		return to;
	}

	public List<String> getItemIds() {
		return itemIds;
	}
}
