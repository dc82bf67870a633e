/*
 * Contract for reducing a party attribute's collected values to a single string for versioning.
 * Two entry points take the attribute name and a map of attribute types; a third works from the
 * values alone.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.attributes.PartyAttributeType;
import com.belvodex.ipb.base.annotations.CanExtend;

import java.util.Collection;
import java.util.Map;

@CanExtend
public interface PartyVersioningAttributesProcessor {
	String process(String attributeName, Collection<Object> attributeValues, Map<String, PartyAttributeType> partyAttributeTypeMap);

	String processUsingRule(String attributeName, Collection<Object> attributeValues, Map<String, PartyAttributeType> partyAttributeTypeMap);

	String processWithoutRules(Collection<Object> attributeValues);
}
