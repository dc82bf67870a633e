/*
 * Query contract over party history keyed by an eisId string. It returns past Party versions,
 * PartyRevisionInfo filtered by PartyType, or plain maps for an identification detail string; only
 * the map form declares a checked Exception.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.eis.party.domain.PartyRevisionInfo;
import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.List;
import java.util.Map;

@Internal
@CanInvoke
public interface PartyHistorySearchService<T extends PartyDetails> {

    List<Party<T>> getPartyHistory(String eisId);

    List<PartyRevisionInfo> getPartyHistory(String eisId, PartyType partyType);

    List<Map<String, Object>> getPartyHistoryMap(String partyIdentificationDetail) throws Exception;

}
