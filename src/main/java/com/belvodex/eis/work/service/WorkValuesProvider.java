package com.belvodex.eis.work.service;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.Map;

/**
 * Each method supplies one set of selectable values for the work dashboard and work view pages.
 * The first three are described as system wide constant maps.
 */
@CanInvoke
@CanExtend
public interface WorkValuesProvider {
	/**
	 * Providing values to the work dashboard or work view page as a system wide constant map
	 */
	Map<String, String> retrieveAvailablePriorities();
	/**
	 * Providing values to the work dashboard or work view page as a system wide constant map
	 */
	Map<String, String> retrieveAvailableTaskStatuses();
	/**
	 * Providing values to the work dashboard or work view page as a system wide constant map
	 */
	Map<String, String> retrieveAvailableEntityTypes();

	/**
	 * Retrieves all available suspense reasons.
	 */
	Map<String, String> retrieveAvailableSuspenseReasons();
}
