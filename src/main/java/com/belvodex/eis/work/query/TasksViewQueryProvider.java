/*
 * Extension point that builds the TaskQuery behind a tasks view from a TaskQueryFilter.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.work.query.dto.TaskQueryFilter;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.annotation.Nonnull;

@CanInvoke
@CanExtend
public interface TasksViewQueryProvider {

    /**
     * Implementations must return a query, never null.
     */
    @Nonnull
    TaskQuery createTaskQuery(TaskQueryFilter taskQueryFilter);

}
