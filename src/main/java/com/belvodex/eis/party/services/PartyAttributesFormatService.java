/*
 * Contract that turns an attribute's name, its collection of values and its PartyAttributeType
 * into one formatted string.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.attributes.PartyAttributeType;
import com.belvodex.ipb.base.annotations.CanExtend;

import java.util.Collection;

@CanExtend
public interface PartyAttributesFormatService {
    public String format(String attrName, Collection<Object> attrValues, PartyAttributeType attrType);
}
