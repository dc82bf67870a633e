/*
 * Turns legacy history data, a list of maps from strings to value collections, into
 * PartyRevisionInfo entries for one eisId and PartyType.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.PartyRevisionInfo;
import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.Collection;
import java.util.List;
import java.util.Map;

@Internal
public interface PartyTimelineExtractor {
    List<PartyRevisionInfo> extract(String eisId, PartyType partyType, List<Map<String, Collection<Object>>> legacyHistoryData);
}
