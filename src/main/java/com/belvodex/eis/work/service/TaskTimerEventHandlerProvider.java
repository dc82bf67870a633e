package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.TaskTimerEventHandler;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.Set;

/**
 * Service that gets access to all implementations of {@code TaskTimerEventHandler}
 * service in the classpath and provides the default one.
 */
@CanInvoke
public interface TaskTimerEventHandlerProvider {

	/**
	 * Collects registered {@code TaskTimerEventHandler}s
	 * 
	 * @return set of all implementations
	 */
	Set<TaskTimerEventHandler> getHandlers();

	/**
	 * Returns default {@code TaskTimerEventHandler}
	 * 
	 * @return default handler
	 */
	TaskTimerEventHandler getDefaultHandler();
}
