package com.belvodex.eis.party.domain;

import com.belvodex.eis.party.services.PartyIndexServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Numbers parties 1, 2, 3... above the largest numeric party id of the search index, so an id is
 * never given twice nor given to a second party of the index.
 */
@Component
public class PartyIdGeneratorImpl implements PartyIdGenerator {

    @Autowired
    private PartyIndexServiceImpl<?> partyIndexService;

    private long lastId;

    @Override
    public synchronized <T extends PartyDetails> String getNextId(Party<T> party) {
        lastId = Math.max(lastId, partyIndexService.maxPartyId()) + 1;
        return Long.toString(lastId);
    }
}
