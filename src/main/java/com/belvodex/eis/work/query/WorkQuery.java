package com.belvodex.eis.work.query;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

/**
 * T is the concrete query type, so chained calls keep its methods. F is the filter it accepts and
 * R the row type list() returns.
 */
@CanInvoke
@CanExtend
public interface WorkQuery<T extends WorkQuery, F extends QueryFilter, R> {

    /**
     * Applies a filter object's criteria to this query. A filter whose isEmpty() is true carries
     * no criteria.
     */
    T filter(F filter);
    
    /**
     * Order the results in ascending order (according to the previously set "order by").
     *
     * Can only be applied after a call to a orderBy...() - method
     *
     */
    T asc();

    /**
     * Order the results in descending order (according to the previously set "order by").
     *
     * Can only be applied after a call to a orderBy...() - method
     *
     */
    T desc();

    /**
     * Executes the query and returns the number of matches for the query. 
     * Returns a 'long' rather than int, as {@link #listPage(int, int)} uses ints as parameters, 
     * and there might be more then {@link Integer#MAX_VALUE} query matches.
     * 
     * @return
     *          The number of task matching the query.
     */
    long count();

    /**
     * Executes the query and get a list of records as the result.
     * @return List of entities selected by query, such list could be empty.
     */
    List<R> list();

    /**
     * Executes the query and get a page of records. This method should be preferred to empty {@link #list()}
     * whenever an unbounded number of entities might be returned.
     *
     * @param firstResult The
     *            first row to select
     * @param maxResults The
     *            maximum number of rows to select
     * @return A page of entities after firstResult, containing up to maxResults entities.
     */
    List<R> listPage(int firstResult, int maxResults);
}
