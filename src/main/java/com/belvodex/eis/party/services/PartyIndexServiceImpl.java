package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.PartyDetails;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The party search index: a Lucene index in memory, or in the folder the setting
 * {@code eis.party.index.dir} names. One document per party id.
 */
@Service
public class PartyIndexServiceImpl<T extends PartyDetails> extends PartyIndexBean<T> implements PartyIndexService<T> {

    public PartyIndexServiceImpl(@Value("${eis.party.index.dir:}") String indexDir) {
        super(PartyMapper.INDEX_FIELD_PARTY_ID, indexDir);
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
