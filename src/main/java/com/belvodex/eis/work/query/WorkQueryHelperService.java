/*
 * Declares one internal operation that applies a list of sort fields to a work query of type
 * clazz.
 */
package com.belvodex.eis.work.query;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.integration.rest.SortField;

import java.util.List;

@Internal
public interface WorkQueryHelperService {

    WorkQuery applySortingOnQuery(WorkQuery query, List<SortField> sortFields, Class<? extends WorkQuery> clazz);

}
