/*
 * Single-method contract that produces an id string for a given party.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public interface PartyIdGenerator {

    public <T extends PartyDetails> String getNextId(Party<T> party);
}
