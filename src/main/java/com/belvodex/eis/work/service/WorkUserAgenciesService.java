/*
 * Declares agency code lookups: a code-to-name map, several lists of available codes for the user,
 * and the codes for a given profile or for the current user.
 */
package com.belvodex.eis.work.service;

import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.List;
import java.util.Map;

@CanInvoke
public interface WorkUserAgenciesService {

	Map<String, String> getMappedAgenciesCdsWithNames();

	List<String> getAvailableUserAgenciesCds();

	List<String> getReverseAvailableUserAgenciesCds();

	List<String> getFullAvailableUserAgenciesCds();

	List<String> findAgencyCds(UserProfile independentProfile);

	List<String> findCurrentUserAgencyCds();
}
