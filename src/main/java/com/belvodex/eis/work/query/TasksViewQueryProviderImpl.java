package com.belvodex.eis.work.query;

import com.belvodex.eis.work.query.dto.TaskQueryFilter;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A task query carrying the filter's criteria; a null or empty filter gives the unfiltered query.
 */
@Component
public class TasksViewQueryProviderImpl implements TasksViewQueryProvider {

    @Autowired
    private BaseWorkQueryProvider workQueryProvider;

    @Nonnull
    @Override
    public TaskQuery createTaskQuery(TaskQueryFilter taskQueryFilter) {
        return workQueryProvider.createTaskQuery().filter(taskQueryFilter);
    }
}
