/*
 * Supplies versioning settings for one party type: the names of attributes left out of versioning,
 * and a map of attributes given a specific type.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.eis.party.domain.attributes.PartyAttributeType;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.Map;
import java.util.Set;

@Internal
public interface PartyVersioningConfigurable {
	Set<String> getUnversionedAttributes();

	Map<String, PartyAttributeType> getSpecificCaseAttributes();

	PartyType getPartyType();
}
