package com.belvodex.eis.work.service;

import com.belvodex.eis.work.query.TaskQuery;
import com.belvodex.eis.work.query.dto.TaskQueryFilter;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.UserRef;

import javax.annotation.Nonnull;

/**
 * Represents the pre-configured task query that allows to:<ul>
 * <li>retrieve tasks that are relevant to it according to criteria contained in it;</li>
 * <li>return the filter form that represents the filter for Tasks View according to filter criteria contained in it.</li>
 * </ul>
 * Each Tasks View is identified by the unique string identifier; this identifier links the view and its related filters.<br/>
 * View is the way to configure the query filters and/or task status.
 */
@CanInvoke
@CanExtend
public interface TasksViewService {

	/**
	 * @return unique identifier that can be used by clients to associate with this Tasks View.
	 */
	String getId();

	/**
	 * @return a flag, indicating if this Tasks View allows to filter the result set by criteria that are specific
	 * for this view (such as entity type, or entity identifier).
	 */
	boolean isFilterCriteriaSupported();

	/**
	 * Constructs a query based on filtering criteria contained in the passed {@code TaskQueryFilter}.
	 * The {@code queryFilter} may be null - this means that no filters will be applied.
	 *
	 * @return base task query that will be appended with filters from {@code queryFilter}.
	 *
	 * @param queryFilter pre-configured task query .
	 */
	@Nonnull TaskQuery getTaskQuery(TaskQueryFilter queryFilter);

	/**
	 *
	 * @param user wrapper for user who requested view list for UI.
	 * @return flag indicating if user has access to presented view
	 */
	boolean isAccessible(UserRef user);
}
