/*
 * Reads a party's versions from the history index and returns them oldest first, in one of three
 * forms: as parties, as revision infos built by the timeline extractor, or as plain field maps.
 * All three public methods get their data from the private versions helper, so they share the same
 * lookup and the same ordering by lastUpdated.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.eis.party.domain.PartyRevisionInfo;
import com.belvodex.eis.party.domain.PartyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads the versions recorded by {@link PartyHistoryIndexServiceImpl}, oldest first.
 */
@Service
public class PartyHistorySearchServiceImpl<T extends PartyDetails> implements PartyHistorySearchService<T> {

    @Autowired
    private PartyHistoryIndexServiceImpl<T> partyHistoryIndexService;

    @Autowired
    private PartyTimelineExtractor partyTimelineExtractor;

    @Override
    public List<Party<T>> getPartyHistory(String eisId) {
        List<Party<T>> history = new ArrayList<>();
        for (Map<String, Collection<Object>> version : versions(eisId)) {
            // The party type comes from each version's own stored fields, not from a caller
            // argument.
            history.add(PartyMapper.<T> makeParty(version, PartyUtils.resolvePartyType(version)));
        }
        return history;
    }

    @Override
    public List<PartyRevisionInfo> getPartyHistory(String eisId, PartyType partyType) {
        // The extractor receives the versions already sorted oldest first.
        return partyTimelineExtractor.extract(eisId, partyType, versions(eisId));
    }

    /**
     * The argument is the party's id; each map holds a version's fields, every one with its
     * collection of values.
     */
    @Override
    public List<Map<String, Object>> getPartyHistoryMap(String partyIdentificationDetail) {
        List<Map<String, Object>> history = new ArrayList<>();
        for (Map<String, Collection<Object>> version : versions(partyIdentificationDetail)) {
            // Copying into a LinkedHashMap keeps the stored field order and widens the value type
            // to Object, while each value stays the collection of Strings read from the index.
            history.add(new LinkedHashMap<String, Object>(version));
        }
        return history;
    }

    private List<Map<String, Collection<Object>>> versions(String eisId) {
        List<Map<String, Collection<Object>>> versions = partyHistoryIndexService.versions(eisId);
        // Sorts in place the new list that the index search built, ascending by the lastUpdated
        // that PartyUtils resolves from each version's fields.
        versions.sort(Comparator.comparing(PartyUtils::resolveLastUpdated));
        return versions;
    }
}
