package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
@CanExtend
public interface PartyHistoryIndexService<T extends PartyDetails> {
    /**
     * Indexes the party into the index that stores the party's history.
     */
    void add(Party<T> party);
    /**
     * Reports whether the history index is ready for add calls.
     */
    boolean isInitialized();
}
