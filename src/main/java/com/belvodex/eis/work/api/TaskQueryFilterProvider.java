package com.belvodex.eis.work.api;

import com.belvodex.eis.work.query.dto.TaskQueryFilter;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.annotations.SPI;

import javax.annotation.Nonnull;

/**
 * Provides instance of {@link com.belvodex.eis.work.query.dto.TaskQueryFilter}
 * with filtersHolder required for correct search
 */
@SPI
@CanInvoke
public interface TaskQueryFilterProvider {
    /**
     * Must never return null, so callers may use the result without a check.
     */
    @Nonnull
    TaskQueryFilter newFilter();
}
