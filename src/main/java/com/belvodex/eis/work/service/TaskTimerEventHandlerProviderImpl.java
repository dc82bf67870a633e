/*
 * Exposes the TaskTimerEventHandler beans that Spring injects, both plug-ins and the default,
 * together with the TaskTimerEventHandlerImpl bean as the fallback.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.TaskTimerEventHandler;
import com.belvodex.eis.work.api.TaskTimerEventHandlerImpl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Every TaskTimerEventHandler bean of the context, the plug-ins and the program's default.
 */
@Service
public class TaskTimerEventHandlerProviderImpl implements TaskTimerEventHandlerProvider {

	@Autowired
	private List<TaskTimerEventHandler> handlers;

	@Autowired
	private TaskTimerEventHandlerImpl defaultHandler;

	@Override
	public Set<TaskTimerEventHandler> getHandlers() {
		// Each call returns a new set, so callers cannot change the injected list. LinkedHashSet
		// drops duplicates while keeping injection order, and that order decides which supporting
		// handler the runner tries first.
		return new LinkedHashSet<>(handlers);
	}

	@Override
	public TaskTimerEventHandler getDefaultHandler() {
		return defaultHandler;
	}
}
