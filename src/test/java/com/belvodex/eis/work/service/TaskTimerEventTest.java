/*
 * Tests the timer events of manual tasks. The factory groups due tasks into batched async work
 * items. The runner's poll fires escalation and warning events, records escalations, and lets a
 * plug-in handler take an event in place of the default. task() deploys the one-task process when
 * needed and creates a task for an entity with a random reference. Fired events stay listed
 * against their task until it completes, after which the test expects them in history.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.api.ProcessCreateInfoFactory;
import com.belvodex.eis.work.api.ProcessManagementService;
import com.belvodex.eis.work.dao.TaskTimerEventDao;
import com.belvodex.eis.work.dto.TaskCreateInfo;
import com.belvodex.eis.work.dto.TaskTimerEventType;
import com.belvodex.ipb.base.async.tasks.AsyncTaskInfo;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringJUnitConfig(EisConfiguration.class)
class TaskTimerEventTest {

    private static final String KEY = "taskTimerTestProcess";
    /**
     * One hour in milliseconds, used to place due and warning dates in the past or future.
     */
    private static final long HOUR = 3600_000L;

    @Autowired
    private TaskTimerEventAsyncTaskFactory factory;
    @Autowired
    private TaskTimerEventHandlerProvider handlerProvider;
    @Autowired
    private TaskTimerEventRunner runner;
    @Autowired
    private TaskTimerEventDao taskTimerEventDao;
    @Autowired
    private TimerTestPluginHandler plugin;
    @Autowired
    private ProcessManagementService processManagementService;
    @Autowired
    private ProcessCreateInfoFactory processCreateInfoFactory;
    @Autowired
    private RepositoryService repositoryService;
    @Autowired
    private TaskService taskService;
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * JUnit makes a new instance for each test, so each test gets its own reference prefix.
     */
    private final String refNo = "TT" + UUID.randomUUID().toString().substring(0, 8);

    /**
     * Deploys the process only when no version with KEY exists, then creates a manual task with
     * the given due date and warning date and returns its task id. warning may be null.
     */
    private String task(String entityType, String suffix, Date due, Date warning) {
        if (repositoryService.createProcessDefinitionQuery().processDefinitionKey(KEY).count() == 0) {
            repositoryService.createDeployment().addString(KEY + ".bpmn20.xml", "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'"
                    + " targetNamespace='eis'><process id='" + KEY + "' isExecutable='true'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s'"
                    + " targetRef='t'/><userTask id='t' name='Timed'/><sequenceFlow id='f2' sourceRef='t' targetRef='e'/><endEvent id='e'/></process>"
                    + "</definitions>").deploy();
        }
        return processManagementService.create(processCreateInfoFactory.createManualTaskInfo(new TaskCreateInfo.TaskCreateInfoBuilder(
                new EntityRef(entityType, refNo + suffix), KEY).dueDate(due).warningDate(warning).build())).getTaskId();
    }

    /**
     * Counts escalation activities recorded for the task, which is how the default handler's work
     * is observed.
     */
    private long escalations(String taskId) {
        return (Long) entityManager.createQuery("select count(a) from EscalateTaskActivity a where a.taskId = :id")
                .setParameter("id", taskId).getSingleResult();
    }

    /**
     * Sorting makes the comparison independent of the order in which events were stored.
     */
    private List<String> fired(String taskId) {
        return taskTimerEventDao.findAllByTaskId(taskId).stream().map(e -> e.getEventType()).sorted().collect(Collectors.toList());
    }

    @Test
    void dueTasksBecomeWorkItemsInBatches() {
        Date now = new Date();
        String late1 = task("TimerTest", "-1", new Date(now.getTime() - HOUR), null);
        String late2 = task("TimerTest", "-2", new Date(now.getTime() - HOUR), null);
        String notDue = task("TimerTest", "-3", new Date(now.getTime() + HOUR), new Date(now.getTime() + HOUR));

        // A batch size of 1 means each async task info is expected to carry exactly one item id.
        List<AsyncTaskInfo> infos = factory.generateAsyncTaskInfos(TaskTimerEventType.ESCALATION_NAME, Collections.singletonMap("batchSize", "1"));
        List<String> ids = infos.stream().flatMap(i -> i.getItemIds().stream()).collect(Collectors.toList());
        assertTrue(ids.contains(late1) && ids.contains(late2));
        assertFalse(ids.contains(notDue));
        assertTrue(infos.stream().allMatch(i -> i.getItemIds().size() == 1 && TaskTimerEventType.ESCALATION_NAME.equals(i.getTaskType())));
    }

    @Test
    void pollEscalatesWarnsAndMovesFiredEventsToHistory() {
        Date now = new Date();
        // Warning two hours ago and due one hour ago, so one poll fires both events.
        String late = task("TimerTest", "-L", new Date(now.getTime() - HOUR), new Date(now.getTime() - 2 * HOUR));
        String notDue = task("TimerTest", "-N", new Date(now.getTime() + HOUR), new Date(now.getTime() + HOUR));

        runner.poll();
        assertEquals(List.of(TaskTimerEventType.ESCALATION_NAME, TaskTimerEventType.WARNING_NAME), fired(late));
        assertEquals(1, escalations(late));
        assertEquals(List.of(), fired(notDue));
        assertEquals(0, escalations(notDue));

        // A second poll must not escalate again; the count stays at 1.
        runner.poll();
        assertEquals(1, escalations(late), "an event fires once");

        // Completing the task clears its active events, and both are expected to move to history.
        taskService.complete(late);
        assertEquals(List.of(), fired(late));
        assertEquals(2L, entityManager.createQuery("select count(h) from TaskTimerEventHistory h where h.taskId = :id")
                .setParameter("id", late).getSingleResult());
    }

    @Test
    void pluginHandlerTakesPrecedenceOverDefault() {
        // Both the plug-in and the default handler are registered.
        assertTrue(handlerProvider.getHandlers().containsAll(List.of(plugin, handlerProvider.getDefaultHandler())));
        String taskId = task(TimerTestPluginHandler.ENTITY_TYPE, "-P", new Date(System.currentTimeMillis() - HOUR), null);

        runner.poll();
        assertTrue(plugin.handled.contains(taskId + ":" + TaskTimerEventType.ESCALATION_NAME));
        // The plug-in handled the event instead of the default handler, so no escalation activity
        // exists, yet the event is still recorded as fired.
        assertEquals(0, escalations(taskId));
        assertEquals(List.of(TaskTimerEventType.ESCALATION_NAME), fired(taskId));
    }
}
