package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;

import java.io.IOException;
import java.util.Date;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The party search index: a Lucene index in memory, or in the folder the setting
 * {@code eis.party.index.dir} names. One document per party id.
 */
@Service
public class PartyIndexServiceImpl<T extends PartyDetails> implements PartyIndexService<T>, InitializingBean, DisposableBean {

    @Value("${eis.party.index.dir:}")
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
            throw new IllegalArgumentException("A party needs an id to be indexed");
        }
        if (party.getLastUpdated() == null) {
            party.setLastUpdated(new Date());
        }
        index.put(PartyMapper.INDEX_FIELD_PARTY_ID, PartyMapper.createFieldValueMap(party));
    }

    @Override
    public boolean isInitialized() {
        return index != null && index.isOpen();
    }

    /**
     * The largest numeric party id in the index, 0 when there is none.
     */
    public long maxPartyId() {
        return index.maxNumericId(PartyMapper.INDEX_FIELD_PARTY_ID);
    }

    PartyLuceneIndex getIndex() {
        return index;
    }
}
