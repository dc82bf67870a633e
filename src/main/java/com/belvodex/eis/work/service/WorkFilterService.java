package com.belvodex.eis.work.service;

import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.query.dto.WorkFilterDto;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

/**
 * {@code Work Filters} provide convenience to the users to store their favorite filter criteria and tasks queries.
 */
@CanInvoke
@CanExtend
public interface WorkFilterService {

	/**
	 * @return true if this {@code Work Filter} service supports the given filter type.
	 */
	boolean supports(String filterType);

	/**
	 * Saves new instance of filter to DB.
	 *
	 * @return filter that is stored in db.
	 *
	 * @param workFilterDto a new filter.
	 */
	WorkFilter saveNewFilter(WorkFilterDto workFilterDto);

	/**
	 * The method updates specified work filter with its filter data.
	 *
	 * @return WorkFilter entity that is associated with filter stored in db
	 *
	 * @param workFilterDto work filter to update.
	 */
	WorkFilter updateFilter(WorkFilterDto workFilterDto);

	/**
	 * Finds and returns the list of available filters that can be shared to user with given identifier.
	 *
	 * @param userIdentifier user identifier
	 * @return the list of filters that are stored in db
	 */
	List<WorkFilterDto> findAvailableSharedUserFilters(String userIdentifier);

	/**
	 * Remove associated with {@code WorkFilterDto} entity from the DB.
	 *
	 * @param workFilterDto an entry to wipe off
	 */
	void removeFilter(WorkFilterDto workFilterDto);

	/**
	 * @deprecated Please do not use anymore
	 * <p>Finds the default {@code WorkFilterDto}, specified by owner user.
	 *
	 * @param ownerId user's identifier.
	 * @return default {@link WorkFilterDto}
	 */
	@Deprecated
	WorkFilterDto findDefaultUserFilter(String ownerId);

	/**
	 * Returns entities whose key is like filterKey, while findById returns a DTO. Use
	 * WorkFilterMappingService to convert between the two forms.
	 */
	List<WorkFilter> findFiltersLike(String filterKey);

	/**
	 * Takes the database id of a stored filter. The other lookups here work by owner or user
	 * identifier, or by filter key, instead.
	 */
	WorkFilterDto findById(Long idWorkFilter);
}
