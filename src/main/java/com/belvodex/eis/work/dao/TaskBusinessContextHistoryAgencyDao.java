/*
 * Declares two overloads that replace an old agency code with a new one for a key, one also
 * narrowed by task element id; both return an int.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.ipb.base.annotations.Internal;

@Internal
public interface TaskBusinessContextHistoryAgencyDao {

	int updateCompletedTaskAgencies(String oldAgencyCode, String newAgencyCode, String key, String taskElementId);

	int updateCompletedTaskAgencies(String oldAgencyCode, String newAgencyCode, String key);

}
