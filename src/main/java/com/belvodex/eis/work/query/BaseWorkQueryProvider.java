package com.belvodex.eis.work.query;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

/**
 * Entry point for building task and process queries. The overloads prefill assignee and queue
 * criteria, and a null argument leaves that criterion out.
 */
@CanInvoke
public interface BaseWorkQueryProvider {

    /**
     * Construct an unfiltered {@link TaskQuery}.
     */
    TaskQuery createTaskQuery();

    /**
     * Construct a {@link TaskQuery}.
     * 
     * @param assignees
     *      List of assignee. If null - assignee condition is not use for filtering
     * @param queues
     *      List of queues. If null - queue condition is not use for filtering 
     */
    TaskQuery createTaskQuery(List<String> assignees, List<String> queues);
    
    /**
     * Construct a {@link TaskQuery} with assignee is set.
     */ 
    TaskQuery createTaskQuery(String assignee);

    /**
     * Construct a {@link TaskQuery} with assignee and or queue is set
     * 
     * @param queue
     *            Queue where tasks should reside. If null then no filtering by queue
     */
    TaskQuery createTaskQuery(String assignee, String queue);

    /**
     * Construct a {@link ProcessContextQuery}.
     */
    ProcessContextQuery createProcessContextQuery();
    
}
