package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.PartyDetails;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.TermQuery;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The party history index: a Lucene index in memory, or in the folder the setting
 * {@code eis.party.history.index.dir} names. One document per version of a party, keyed by its
 * partyKey (type, id and lastUpdated).
 */
@Service
public class PartyHistoryIndexServiceImpl<T extends PartyDetails> extends PartyIndexBean<T> implements PartyHistoryIndexService<T> {

    public PartyHistoryIndexServiceImpl(@Value("${eis.party.history.index.dir:}") String indexDir) {
        super(PartyMapper.INDEX_FIELD_PARTY_KEY, indexDir);
    }

    /**
     * The stored versions of the party with this id, in no particular order.
     */
    List<Map<String, Collection<Object>>> versions(String partyId) {
        return index.search(new TermQuery(new Term(PartyMapper.INDEX_FIELD_PARTY_ID, partyId)));
    }
}
