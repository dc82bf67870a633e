/* Stand-in for the platform type com.belvodex.ipb.base.async.tasks.AsyncTaskInfo: a unit of work for the platform's async task pool. */
package com.belvodex.ipb.base.async.tasks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AsyncTaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String taskType;

	private final Date to;

	private final List<String> itemIds;

	/**
	 * A unit of work of the given type over the given items, due by the given date.
	 */
	public AsyncTaskInfo(String taskType, Date to, List<String> itemIds) {
		this.taskType = taskType;
		this.to = to;
		this.itemIds = new ArrayList<>(itemIds);
	}

	public String getTaskType() {
		return taskType;
	}

	public Date getTo() {
		return to;
	}

	public List<String> getItemIds() {
		return itemIds;
	}
}
