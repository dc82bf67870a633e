/*
 * Integration tests for the work query facade against the Spring context built from
 * EisConfiguration, using real Activiti tasks. Each test creates manual tasks through task(),
 * which deploys a one-user-task process under KEY if none exists yet and starts it with an entity
 * reference of this instance's random type. Most queries then filter on that type, so rows left by
 * other tests or earlier runs do not change the counts. Between queries the tests assign, suspend
 * and complete tasks, then check which ids, in which order, each filter, sort or page returns.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.activiti.domain.EisProcessDefinition;
import com.belvodex.eis.work.activiti.domain.QueueEntity;
import com.belvodex.eis.work.api.ProcessCreateInfoFactory;
import com.belvodex.eis.work.api.ProcessManagementService;
import com.belvodex.eis.work.api.WorkNextTaskProvider;
import com.belvodex.eis.work.dto.ProcessInstanceInfo;
import com.belvodex.eis.work.dto.ProcessStatus;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.dto.TaskCreateInfo;
import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.eis.work.dto.TaskTimerEventType;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.query.dto.TaskQueryFilter;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.integration.rest.SortField;

import java.util.Arrays;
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
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringJUnitConfig(EisConfiguration.class)
class WorkQueryTest {

    /**
     * Process definition key shared by every test in this class; task() deploys it only when no
     * definition with this key exists yet.
     */
    private static final String KEY = "workQueryTestProcess";
    /**
     * One hour in milliseconds; due and warning dates are set as offsets of this from now.
     */
    private static final long HOUR = 3600_000L;

    @Autowired
    private WorkQueryProviderFacade queries;
    @Autowired
    private WorkQueryHelperService helper;
    @Autowired
    private TasksViewQueryProvider viewQueries;
    @Autowired
    private WorkNextTaskProvider nextTaskProvider;
    @Autowired
    private RepositoryService repositoryService;
    @Autowired
    private ProcessManagementService processManagementService;
    @Autowired
    private ProcessCreateInfoFactory processCreateInfoFactory;
    @Autowired
    private TaskService taskService;
    @Autowired
    private PlatformTransactionManager transactionManager;
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * "T" plus 8 random hex characters. JUnit creates a new instance for each test by default, so
     * each test gets its own entity type, queue names and user names.
     */
    private final String type = "T" + UUID.randomUUID().toString().substring(0, 8);

    /**
     * Returns the id of the single user task of a newly started process. The task is only put in a
     * queue: the user and third fields of TaskAssignmentInfo are null, so it starts unassigned.
     */
    private String task(String refNo, String queue, Date due, Date warning, int priority) {
        if (repositoryService.createProcessDefinitionQuery().processDefinitionKey(KEY).count() == 0) {
            repositoryService.createDeployment().addString(KEY + ".bpmn20.xml", "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'"
                    + " targetNamespace='eis'><process id='" + KEY + "' isExecutable='true'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s'"
                    + " targetRef='t'/><userTask id='t' name='Review'/><sequenceFlow id='f2' sourceRef='t' targetRef='e'/><endEvent id='e'/></process>"
                    + "</definitions>").deploy();
        }
        // The EntityRef carries the random type and refNo, which the queries later read back as
        // entity type and process entity reference number.
        return processManagementService.create(processCreateInfoFactory.createManualTaskInfo(new TaskCreateInfo.TaskCreateInfoBuilder(
                new EntityRef(type, refNo), KEY).priority(priority).dueDate(due).warningDate(warning)
                .taskAssignmentInfo(new TaskAssignmentInfo(null, queue, null)).build())).getTaskId();
    }

    /**
     * Keeps the query order, so the assertions check ordering as well as membership.
     */
    private static List<String> ids(List<TaskQueryDto> rows) {
        return rows.stream().map(TaskQueryDto::getTaskId).collect(Collectors.toList());
    }

    @Test
    void taskQueryCriteriaOrderAndPaging() {
        // a: due +2h, warning -1h (already past), priority 10, queue qA. b: no dates, priority 50,
        // queue qB. c: due +1h, warning +1h, priority 30, queue qA, assigned to a user.
        Date now = new Date();
        String a = task(type + "-A", "qA" + type, new Date(now.getTime() + 2 * HOUR), new Date(now.getTime() - HOUR), 10);
        String b = task(type + "-B", "qB" + type, null, null, 50);
        String c = task(type + "-C", "qA" + type, new Date(now.getTime() + HOUR), new Date(now.getTime() + HOUR), 30);
        taskService.setAssignee(c, "u" + type);

        // Descending due date gives a (+2h), then c (+1h); b has no due date and is expected last.
        List<TaskQueryDto> rows = queries.createTaskQuery().entityType(type).orderByDueDate().desc().list();
        assertEquals(Arrays.asList(a, c, b), ids(rows));
        TaskQueryDto first = rows.get(0);
        assertEquals(type + "-A", first.getProcessEntityRefNo());
        assertEquals("qA" + type, first.getTaskQueue());
        assertEquals("ACTIVE", first.getTaskStatus());
        // The queue assignment is expected to show up as the first identity link, with type
        // candidate.
        assertEquals("candidate", first.getIdentityLinks().get(0).getType());

        // Priority descending is b(50), c(30), a(10); listPage(1, 1) skips one row and takes one,
        // so only c remains.
        assertEquals(Arrays.asList(c), ids(queries.createTaskQuery().entityType(type).orderByPriority().desc().listPage(1, 1)));
        // An empty filter adds no restriction, so all 3 tasks of this type are counted.
        assertEquals(3, queries.createTaskQuery().entityType(type).filter(new TaskQueryFilter()).count());
        // Only a has a warning date before now: c's is an hour ahead and b has none.
        assertEquals(Arrays.asList(a), ids(queries.createTaskQuery().entityType(type).warningDateBefore(now).list()));
        // b has no due date and drops out; ascending order puts c (+1h) before a (+2h).
        assertEquals(Arrays.asList(c, a), ids(queries.createTaskQuery().entityType(type).dueDateAfter(now).orderByDueDate().asc().list()));
        // Not restricted by type; the random user name alone selects c.
        assertEquals(Arrays.asList(c), ids(queries.createTaskQuery("u" + type).list()));
        // A null user with a queue matches both qA tasks, including the assigned c; ascending
        // priority gives a(10), c(30).
        assertEquals(Arrays.asList(a, c), ids(queries.createTaskQuery(null, "qA" + type).entityType(type).orderByPriority().asc().list()));
        // a is in qA but unassigned and is left out, so user and queue must both match.
        assertEquals(Arrays.asList(c), ids(queries.createTaskQuery("u" + type, "qA" + type).list()));
        // An empty queue list matches nothing; it does not lift the queue restriction.
        assertEquals(0, queries.createTaskQuery(Collections.emptyList(), null).entityType(type).count());

        // Suspends the whole process instance that owns b.
        processManagementService.suspendProcess(taskService.createTaskQuery().taskId(b).singleResult().getProcessInstanceId(), now, "r", "c");
        assertEquals(Arrays.asList(b), ids(queries.createTaskQuery().entityType(type).status(TaskStatus.SUSPENDED).list()));
        assertEquals(Arrays.asList(b), ids(queries.createTaskQuery().entityType(type).suspended(true).list()));
        // A null suspended flag adds no restriction: active and suspended tasks are both counted.
        assertEquals(3, queries.createTaskQuery().entityType(type).suspended(null).count());
        assertEquals(2, queries.createTaskQuery().entityType(type).status(TaskStatus.ACTIVE).count());

        // Completing a ends its process; the next queries show whether completed tasks are still
        // visible.
        taskService.complete(a);
        assertEquals(Arrays.asList(a), ids(queries.createTaskQuery().entityType(type).status(TaskStatus.COMPLETED)
                .completionDateAfter(new Date(now.getTime() - HOUR)).list()));
        // Looking a completed task up by id still reports the queue it was in.
        assertEquals("qA" + type, queries.createTaskQuery().id(a).list().get(0).getTaskQueue());

        // The view provider takes a TaskQueryFilter. With status ALL it counts active, suspended
        // and completed tasks, 3 in total.
        TaskQueryFilter view = new TaskQueryFilter();
        view.setEntityType(type);
        view.setStatus(TaskStatus.ALL.name());
        assertEquals(3, viewQueries.createTaskQuery(view).count());
    }

    @Test
    void processContextQueryByStatus() {
        String taskId = task(type + "-P", "qP" + type, null, null, 1);
        String processId = taskService.createTaskQuery().taskId(taskId).singleResult().getProcessInstanceId();
        // The business key used here is the refNo passed to task().
        List<ProcessInstanceInfo> active = queries.createProcessContextQuery().entityType(type).businessKey(type + "-P").list();
        assertEquals(processId, active.get(0).getProcessInstanceId());
        assertEquals("ACTIVE", active.get(0).getStatus());

        taskService.complete(taskId);
        // With no status given, the completed process no longer counts; it is found only when
        // COMPLETED is requested explicitly.
        assertEquals(0, queries.createProcessContextQuery().entityRefNo(type + "-P").count());
        List<ProcessInstanceInfo> completed = queries.createProcessContextQuery().entityRefNo(type + "-P").status(ProcessStatus.COMPLETED).listPage(0, 5);
        assertEquals("COMPLETED", completed.get(0).getStatus());
        assertEquals(type, completed.get(0).getEntityType());
    }

    @Test
    void processDefinitionQueryActiveAndOrdered() {
        // Called only so that KEY is deployed; the task itself is not used.
        task(type + "-D", "qD" + type, null, null, 1);
        String definitionId = repositoryService.createProcessDefinitionQuery().processDefinitionKey(KEY).latestVersion().singleResult().getId();
        // Three EisProcessDefinition rows are linked to the same Activiti definition. The one
        // ending in x expired 1 ms before now.
        new TransactionTemplate(transactionManager).executeWithoutResult(s -> {
            for (String entityType : new String[] {type + "b", type + "a", type + "x"}) {
                EisProcessDefinition d = new EisProcessDefinition();
                d.setActProcessDefinitionId(definitionId);
                d.setEntityType(entityType);
                d.setProcessType(ProcessType.ManualTaskProcess);
                // A null expiration date means the definition never expires, so the a and b rows
                // count as active.
                d.setExpirationDate(entityType.endsWith("x") ? new Date(System.currentTimeMillis() - 1) : null);
                entityManager.persist(d);
            }
        });
        // activeOnly drops the x row. The prefix filter removes rows that other tests or runs left
        // for the same key.
        List<String> types = queries.createProcessDefinitionQuery().processKey(KEY).activeOnly().orderByEntityType().asc().list().stream()
                .map(d -> d.getEntityType()).filter(t -> t.startsWith(type)).collect(Collectors.toList());
        assertEquals(Arrays.asList(type + "a", type + "b"), types);
    }

    @Test
    void timerEventQueryFindsDueTasks() {
        Date now = new Date();
        // warned: warning date an hour past, due an hour ahead. late: due an hour past, no warning
        // date.
        String warned = task(type + "-W", "qW" + type, new Date(now.getTime() + HOUR), new Date(now.getTime() - HOUR), 1);
        String late = task(type + "-L", "qW" + type, new Date(now.getTime() - HOUR), null, 1);
        // Results are not limited to this test's type, so the assertions use contains rather than
        // equality.
        List<String> warnings = queries.createTaskTimerEventQuery().timerEventQuery(TaskTimerEventType.WARNING_NAME).list();
        List<String> escalations = queries.createTaskTimerEventQuery().timerEventQuery(TaskTimerEventType.ESCALATION_NAME).list();
        // Each task shows up under exactly one timer type: a past warning date is a warning, a
        // past due date is an escalation.
        assertTrue(warnings.contains(warned) && !warnings.contains(late));
        assertTrue(escalations.contains(late) && !escalations.contains(warned));
    }

    @Test
    void sortingFromRestFields() {
        Date now = new Date();
        String early = task(type + "-1", "qS" + type, new Date(now.getTime() + HOUR), null, 5);
        String later = task(type + "-2", "qS" + type, new Date(now.getTime() + 2 * HOUR), null, 5);
        // Both tasks have priority 5, so dueDate decides the order. With false it sorts the later
        // due date (+2h) first.
        WorkQuery sorted = helper.applySortingOnQuery(queries.createTaskQuery().entityType(type),
                Arrays.asList(new SortField("priority", true), new SortField("dueDate", false)), TaskQuery.class);
        assertEquals(Arrays.asList(later, early), ids(((TaskQuery) sorted).list()));
        // A field name the task query cannot sort by raises IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> helper.applySortingOnQuery(queries.createTaskQuery(),
                Collections.singletonList(new SortField("colour", true)), TaskQuery.class));
    }

    @Test
    void nextTaskIsAssignedFromAccessibleQueue() {
        // The queue is readable only by holders of the authority "read"+type, which the user is
        // given below.
        new TransactionTemplate(transactionManager).executeWithoutResult(s -> {
            QueueEntity queue = new QueueEntity();
            queue.setId("gq" + type);
            queue.setName("gq" + type);
            queue.setPrivRead("read" + type);
            entityManager.persist(queue);
        });
        // Priority 999999 is far above that of every other task these tests create (at most 50).
        String taskId = task(type + "-N", "gq" + type, null, null, 999999);
        // findNextTask reads the current user and authorities from the Spring security context.
        SecurityContextHolder.getContext().setAuthentication(
                new UsernamePasswordAuthenticationToken("u" + type, "n/a", Arrays.asList(new SimpleGrantedAuthority("read" + type))));
        try {
            // Besides returning the task, findNextTask assigns it to the calling user and records
            // one AssignByGetMyNewTaskActivity row under that user name.
            TaskQueryDto next = nextTaskProvider.findNextTask();
            assertEquals(taskId, next.getTaskId());
            assertEquals("u" + type, taskService.createTaskQuery().taskId(taskId).singleResult().getAssignee());
            assertEquals(1L, entityManager.createQuery("select count(a) from AssignByGetMyNewTaskActivity a where a.userName = :u")
                    .setParameter("u", "u" + type).getSingleResult());
        } finally {
            // Clears the authentication even when an assertion fails, so it does not carry into
            // later tests on the same thread.
            SecurityContextHolder.clearContext();
        }
    }
}
