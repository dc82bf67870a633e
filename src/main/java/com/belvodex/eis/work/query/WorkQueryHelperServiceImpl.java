/*
 * Applies sort fields to a work query by reflection, one orderBy method per field followed by asc
 * or desc. The method keeps no state. The clazz argument decides which orderBy methods can be
 * found, and it must be a type that the query object actually has.
 */
package com.belvodex.eis.work.query;

import com.belvodex.ipb.integration.rest.SortField;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * A sort field "dueDate" calls the query type's orderByDueDate(), then asc() or desc(); fields
 * are applied in the given order. A field the query type cannot order by is an
 * IllegalArgumentException.
 */
@Service
public class WorkQueryHelperServiceImpl implements WorkQueryHelperService {

    @Override
    public WorkQuery applySortingOnQuery(WorkQuery query, List<SortField> sortFields, Class<? extends WorkQuery> clazz) {
        // A null list returns the query as given, before clazz is checked. An empty list is
        // checked against clazz but applies nothing.
        if (sortFields == null) {
            return query;
        }
        if (!clazz.isInstance(query)) {
            throw new IllegalArgumentException("Query " + query + " is not a " + clazz.getName());
        }
        WorkQuery sorted = query;
        for (SortField sortField : sortFields) {
            Method orderBy;
            try {
                // getMethod finds only public, no-argument methods, declared or inherited, and
                // capitalize upper-cases just the first letter, so the field name must match the
                // rest of the method name exactly.
                orderBy = clazz.getMethod("orderBy" + StringUtils.capitalize(sortField.getFieldName()));
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("Cannot sort " + clazz.getSimpleName() + " by " + sortField.getFieldName(), e);
            }
            try {
                // Each call runs on the query returned by the previous step, so all orderings
                // accumulate even when a call returns a different object. Failures thrown inside
                // the method arrive wrapped in InvocationTargetException.
                sorted = (WorkQuery) orderBy.invoke(sorted);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("Sorting by " + sortField.getFieldName() + " failed", e);
            }
            // The direction is applied straight after its own orderBy, so each field gets its own
            // direction.
            sorted = sortField.isAscending() ? sorted.asc() : sorted.desc();
        }
        return sorted;
    }
}
