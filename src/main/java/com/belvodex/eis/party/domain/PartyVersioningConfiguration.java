/*
 * Holds the versioning settings for one party type: the party type itself, a set of attribute
 * names that are not versioned, and a map from attribute names to PartyAttributeType for specific
 * cases. The constructor keeps the given map and set references without copying them, and the
 * getters hand those same objects back, so changes made through either are visible to every holder
 * of this configuration.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.eis.party.domain.attributes.PartyAttributeType;
import com.belvodex.eis.party.services.PartyVersioningConfigurable;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.Map;
import java.util.Set;

@Internal
public class PartyVersioningConfiguration implements PartyVersioningConfigurable {
	private final Map<String, PartyAttributeType> specificCaseAttributes;

	private final Set<String> unversionedAttributes;

	private final PartyType partyType;

	public PartyVersioningConfiguration(Map<String, PartyAttributeType> specificCaseAttributes,
			PartyType partyType, Set<String> unversionedAttributes) {
		this.specificCaseAttributes = specificCaseAttributes;
		this.partyType = partyType;
		this.unversionedAttributes = unversionedAttributes;
	}

	@Override
	public Set<String> getUnversionedAttributes() {
		return unversionedAttributes;
	}

	@Override
	public PartyType getPartyType() {
		return partyType;
	}

	@Override
	public Map<String, PartyAttributeType> getSpecificCaseAttributes() {
		return specificCaseAttributes;
	}
}
