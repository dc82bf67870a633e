/*
 * Map-backed lookup of versioning configurations, keyed by party type and supplied whole through
 * the constructor.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.Internal;

import java.util.Map;

@Internal
public class PartyVersioningConfigurationRepositoryImpl implements PartyVersioningConfigurationRepository {
	private Map<PartyType, PartyVersioningConfiguration> repository;
	
	public PartyVersioningConfigurationRepositoryImpl(Map<PartyType, PartyVersioningConfiguration> repository) {
		this.repository = repository;
	}

	@Override
	public PartyVersioningConfiguration getConfiguration(PartyType type) {
		// Uses Map.get, so a party type with no entry yields null, and callers must handle that
		// case.
		return repository.get(type);
	}
}
