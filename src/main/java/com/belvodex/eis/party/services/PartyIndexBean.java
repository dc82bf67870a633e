package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;

import java.io.IOException;
import java.util.Date;

import org.springframework.beans.factory.DisposableBean;

/**
 * What the search and the history index beans share: a {@link PartyLuceneIndex} in memory, or in
 * the folder their setting names, open while the bean lives; a party's document replaces the one
 * with the same value of idField.
 */
abstract class PartyIndexBean<T extends PartyDetails> implements DisposableBean {

    private final String idField;

    final PartyLuceneIndex index;

    PartyIndexBean(String idField, String indexDir) {
        this.idField = idField;
        this.index = new PartyLuceneIndex(indexDir);
    }

    @Override
    public void destroy() throws IOException {
        index.close();
    }

    /**
     * A party without lastUpdated is stamped with the current time.
     */
    public void add(Party<T> party) {
        if (party.getId() == null) {
            throw new IllegalArgumentException("A party needs an id to be indexed");
        }
        if (party.getLastUpdated() == null) {
            party.setLastUpdated(new Date());
        }
        index.put(idField, PartyMapper.createFieldValueMap(party));
    }

    public boolean isInitialized() {
        return index.isOpen();
    }
}
