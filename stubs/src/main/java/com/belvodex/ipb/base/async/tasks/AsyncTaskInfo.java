/* Stand-in for the platform type com.belvodex.ipb.base.async.tasks.AsyncTaskInfo: a unit of work for the platform's async task pool. */
package com.belvodex.ipb.base.async.tasks;

import java.io.Serializable;

public class AsyncTaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
