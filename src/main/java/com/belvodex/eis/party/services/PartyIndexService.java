/*
 * Contract for adding a party to the party search index, with isInitialized reporting whether the
 * index is ready.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
@CanExtend
public interface PartyIndexService<T extends PartyDetails> {
    /**
     * Indexes the party into the party search index.
     */
    void add(Party<T> party);
    boolean isInitialized();
}
