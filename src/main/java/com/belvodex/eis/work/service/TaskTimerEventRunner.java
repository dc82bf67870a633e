/*
 * Fires Warning and Escalation timer events on active tasks and archives the fired events when
 * tasks end. afterPropertiesSet registers the runner as an engine event listener and starts one
 * daemon thread that polls on a fixed delay. Each poll gets batches of due task ids per event type
 * from the async task factory. run then handles each id in its own transaction, using the first
 * non-default handler that supports the task, else the default. A successful result saves a
 * TaskTimerEvent, and onEvent later moves a task's events into history. poll and run are
 * synchronized, so a scheduled poll and a direct call never overlap.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.TaskTimerEventHandler;
import com.belvodex.eis.work.dao.TaskTimerEventDao;
import com.belvodex.eis.work.dao.TaskTimerEventHistoryDao;
import com.belvodex.eis.work.domain.TaskTimerEvent;
import com.belvodex.eis.work.domain.TaskTimerEventHistory;
import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.eis.work.dto.TaskTimerEventType;
import com.belvodex.eis.work.dto.TimerEventResultDto;
import com.belvodex.eis.work.query.WorkQueryProviderFacade;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.ipb.base.async.tasks.AsyncTaskInfo;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.delegate.event.ActivitiEntityEvent;
import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.task.Task;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs the task timers in the running program: every {@code eis.timer.pollSeconds} (default 60)
 * it asks TaskTimerEventAsyncTaskFactory for the due Warning and Escalation work and handles each
 * task, one transaction per task: the first plug-in handler that supports it, else the default
 * handler; a successful result records the event as fired. When a task ends, its fired events
 * move to history.
 */
@Component
public class TaskTimerEventRunner implements InitializingBean, DisposableBean, ActivitiEventListener {

	private static final Logger LOG = LoggerFactory.getLogger(TaskTimerEventRunner.class);

	/**
	 * Given in seconds. It serves both as the delay before the first poll and as the gap between
	 * the end of one poll and the start of the next.
	 */
	@Value("${eis.timer.pollSeconds:60}")
	private long pollSeconds;

	@Autowired
	private TaskTimerEventAsyncTaskFactory asyncTaskFactory;

	@Autowired
	private TaskTimerEventHandlerProvider handlerProvider;

	@Autowired
	private WorkQueryProviderFacade workQueryProvider;

	@Autowired
	private TaskTimerEventDao taskTimerEventDao;

	@Autowired
	private TaskTimerEventHistoryDao taskTimerEventHistoryDao;

	@Autowired
	private RuntimeService runtimeService;

	@Autowired
	private PlatformTransactionManager transactionManager;

	private ScheduledExecutorService scheduler;

	@Override
	public void afterPropertiesSet() {
		// Only task completion and entity deletion reach onEvent.
		runtimeService.addEventListener(this, ActivitiEventType.TASK_COMPLETED, ActivitiEventType.ENTITY_DELETED);
		scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
			Thread thread = new Thread(runnable, "eis-task-timers");
			// A daemon thread does not keep the JVM alive when the application stops.
			thread.setDaemon(true);
			return thread;
		});
		// With a fixed delay, a slow poll pushes the next one back rather than queuing runs behind
		// it.
		scheduler.scheduleWithFixedDelay(this::pollSafely, pollSeconds, pollSeconds, TimeUnit.SECONDS);
	}

	@Override
	public void destroy() {
		// shutdownNow interrupts a poll that is running and cancels the pending ones.
		scheduler.shutdownNow();
	}

	private void pollSafely() {
		try {
			poll();
		} catch (RuntimeException e) {
			LOG.error("Task timer poll failed", e);
		}
	}

	/**
	 * One poll over both event types; returns how many events were fired.
	 */
	public synchronized int poll() {
		int fired = 0;
		for (String eventType : new String[] {TaskTimerEventType.WARNING_NAME, TaskTimerEventType.ESCALATION_NAME}) {
			// Empty parameters leave the batch size to the factory's default.
			for (AsyncTaskInfo info : asyncTaskFactory.generateAsyncTaskInfos(eventType, Collections.emptyMap())) {
				fired += run(info);
			}
		}
		return fired;
	}

	/**
	 * Handles the tasks of one work item; returns how many events were fired.
	 */
	public synchronized int run(AsyncTaskInfo info) {
		TaskTimerEventType eventType = TaskTimerEventType.valueOf(info.getTaskType());
		int fired = 0;
		for (String taskId : info.getItemIds()) {
			try {
				// Each task runs in its own transaction, so a failure rolls back only that task's
				// event record and the loop moves on to the next id. A null result from execute
				// counts as not fired.
				Boolean done = new TransactionTemplate(transactionManager).execute(status -> handle(taskId, eventType, info.getTo()));
				fired += Boolean.TRUE.equals(done) ? 1 : 0;
			} catch (RuntimeException e) {
				LOG.error("{} event of task {} failed", eventType.getEventType(), taskId, e);
			}
		}
		return fired;
	}

	private boolean handle(String taskId, TaskTimerEventType eventType, Date eventDate) {
		List<TaskQueryDto> tasks = workQueryProvider.createTaskQuery().id(taskId).status(TaskStatus.ACTIVE).list();
		// A task that is no longer active, or that cannot be found, is skipped without saving an
		// event.
		if (tasks.isEmpty()) {
			return false;
		}
		TaskQueryDto task = tasks.get(0);
		TaskTimerEventHandler defaultHandler = handlerProvider.getDefaultHandler();
		TaskTimerEventHandler handler = defaultHandler;
		for (TaskTimerEventHandler candidate : handlerProvider.getHandlers()) {
			// The identity check keeps the default handler, which is also in the set, from being
			// chosen as a plug-in. The first supporting candidate in set order wins.
			if (candidate != defaultHandler && candidate.supports(task, eventType)) {
				handler = candidate;
				break;
			}
		}
		TimerEventResultDto result = handler.handle(task, eventType);
		// A null or unsuccessful result saves no TaskTimerEvent, so the task stays unfired for
		// this event type.
		if (result == null || !result.isProcessingSuccessful()) {
			LOG.warn("{} event of task {} not processed: {}", eventType.getEventType(), taskId, result == null ? null : result.getDescription());
			return false;
		}
		TaskTimerEvent event = new TaskTimerEvent();
		event.setTaskId(taskId);
		event.setEventType(eventType.getEventType());
		// The event is stamped with the work item's getTo date, not with the time it was handled.
		event.setEventDate(eventDate);
		taskTimerEventDao.saveOrUpdate(event);
		LOG.debug("{}", result.getDescription());
		return true;
	}

	@Override
	public void onEvent(ActivitiEvent event) {
		// Events that carry no entity yield null and are ignored.
		Object entity = event instanceof ActivitiEntityEvent ? ((ActivitiEntityEvent) event).getEntity() : null;
		if (entity instanceof Task) {
			// Each fired event is copied into history before it is removed, so a task's events
			// move from the live table to the history table.
			for (TaskTimerEvent fired : taskTimerEventDao.findAllByTaskId(((Task) entity).getId())) {
				taskTimerEventHistoryDao.saveOrUpdate(new TaskTimerEventHistory(fired));
				taskTimerEventDao.remove(fired);
			}
		}
	}

	@Override
	public boolean isFailOnException() {
		// Returning true makes an exception thrown while archiving fail the engine operation that
		// dispatched the event, instead of being logged and ignored.
		return true;
	}
}
