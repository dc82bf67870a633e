/*
 * Looks up the versioning configuration that applies to a given party type.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.Internal;

@Internal
public interface PartyVersioningConfigurationRepository {
	public PartyVersioningConfiguration getConfiguration(PartyType partyType);
}
