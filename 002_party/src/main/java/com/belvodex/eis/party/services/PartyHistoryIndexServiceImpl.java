package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Collection;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.TermQuery;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The party history index: a Lucene index in memory, or in the folder the setting
 * {@code eis.party.history.index.dir} names. One document per version of a party, keyed by its
 * partyKey (type, id and lastUpdated).
 */
@Service
public class PartyHistoryIndexServiceImpl<T extends PartyDetails> implements PartyHistoryIndexService<T>, InitializingBean, DisposableBean {

    @Value("${eis.party.history.index.dir:}")
    private String indexDir;

    private PartyLuceneIndex index;

    @Override
    public void afterPropertiesSet() {
        index = new PartyLuceneIndex(indexDir);
    }

    @Override
    public void destroy() throws IOException {
        index.close();
    }

    /**
     * A party without lastUpdated is stamped with the current time.
     */
    @Override
    public void add(Party<T> party) {
        if (party.getId() == null) {
            throw new IllegalArgumentException("A party needs an id to be recorded");
        }
        if (party.getLastUpdated() == null) {
            party.setLastUpdated(new Date());
        }
        index.put(PartyMapper.INDEX_FIELD_PARTY_KEY, PartyMapper.createFieldValueMap(party));
    }

    @Override
    public boolean isInitialized() {
        return index != null && index.isOpen();
    }

    /**
     * The stored versions of the party with this id, in no particular order.
     */
    List<Map<String, Collection<Object>>> versions(String partyId) {
        return index.search(new TermQuery(new Term(PartyMapper.INDEX_FIELD_PARTY_ID, partyId)));
    }
}
