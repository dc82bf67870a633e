/*
 * Builds one PartyRevisionInfo from an identification string, a map of string keys to value
 * collections, the set of unchanged attribute names and a PartyVersioningConfiguration.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.PartyRevisionInfo;
import com.belvodex.eis.party.domain.PartyVersioningConfiguration;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

@Internal
public interface PartyRevisionInfoConstructor {

    PartyRevisionInfo construct(String identification, Map<String, Collection<Object>> identificationValue, Set<String> unchangedAttributes,
            PartyVersioningConfiguration partyVersioningConfiguration);

}
