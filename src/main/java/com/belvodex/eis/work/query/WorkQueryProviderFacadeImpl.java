/*
 * Hands out query objects, with one ObjectProvider for each query type and a new object fetched on
 * every call. The task query overloads put assignee and queue criteria on that object before
 * returning it. Apart from the four providers, the class holds no state.
 */
package com.belvodex.eis.work.query;

import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Makes the queries, each a fresh prototype bean. Assignee and queue arguments that are null
 * leave their criterion out.
 */
@Service
public class WorkQueryProviderFacadeImpl implements WorkQueryProviderFacade {

    /**
     * Each provider looks its bean up when getObject is called, not when it is injected.
     */
    @Autowired
    private ObjectProvider<TaskQueryImpl> taskQueries;

    @Autowired
    private ObjectProvider<ProcessContextQueryImpl> processContextQueries;

    @Autowired
    private ObjectProvider<ProcessDefinitionQueryImpl> processDefinitionQueries;

    @Autowired
    private ObjectProvider<TaskTimerEventQueryImpl> taskTimerEventQueries;

    @Override
    public TaskQuery createTaskQuery() {
        return taskQueries.getObject();
    }

    @Override
    public TaskQuery createTaskQuery(List<String> assignees, List<String> queues) {
        // An empty list is not null, so it is still passed on as a criterion.
        TaskQueryImpl query = taskQueries.getObject();
        if (assignees != null) {
            query.assignees(assignees);
        }
        if (queues != null) {
            query.queues(queues);
        }
        return query;
    }

    @Override
    public TaskQuery createTaskQuery(String assignee) {
        // Passes a null queue, so only the assignee criterion can be set. createTaskQuery(null)
        // therefore sets no criterion, the same as the no-argument overload.
        return createTaskQuery(assignee, null);
    }

    @Override
    public TaskQuery createTaskQuery(String assignee, String queue) {
        TaskQueryImpl query = taskQueries.getObject();
        if (assignee != null) {
            query.assignee(assignee);
        }
        if (queue != null) {
            query.queue(queue);
        }
        return query;
    }

    @Override
    public ProcessContextQuery createProcessContextQuery() {
        return processContextQueries.getObject();
    }

    @Override
    public ProcessDefinitionQuery createProcessDefinitionQuery() {
        return processDefinitionQueries.getObject();
    }

    @Override
    public TaskTimerEventQuery createTaskTimerEventQuery() {
        return taskTimerEventQueries.getObject();
    }
}
