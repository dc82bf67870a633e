/*
 * Adds no state or behaviour of its own and only forwards both constructors to
 * PartyAttributeMatch, so address matches can be told apart by type.
 */
package com.belvodex.eis.party.domain.attributes;

import com.belvodex.ipb.base.annotations.Internal;

@Internal
public class AddressAttributeMatch extends PartyAttributeMatch {

    private static final long serialVersionUID = 1L;

    public AddressAttributeMatch(String name, double weight) {
        super(name, weight);
    }

    public AddressAttributeMatch(String name, double weight, boolean saveHistory) {
        super(name, weight, saveHistory);
    }
}
