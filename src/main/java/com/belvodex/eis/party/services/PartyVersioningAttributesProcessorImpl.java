/*
 * Turns one attribute's values into display text: process uses type-driven formatting when the
 * type map has an entry for the name, and plain joining otherwise.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.attributes.PartyAttributeType;

import java.util.Collection;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The program's default: an attribute named in the type map is formatted by its
 * {@link PartyAttributeType}, any other has its values joined with ", ".
 */
@Component
public class PartyVersioningAttributesProcessorImpl implements PartyVersioningAttributesProcessor {

    @Autowired
    private PartyAttributesFormatService partyAttributesFormatService;

    @Override
    public String process(String attributeName, Collection<Object> attributeValues, Map<String, PartyAttributeType> partyAttributeTypeMap) {
        // A null map or an unknown name takes the plain path. A name mapped to a null type still
        // goes to processUsingRule, which passes null to the format service.
        if (partyAttributeTypeMap != null && partyAttributeTypeMap.containsKey(attributeName)) {
            return processUsingRule(attributeName, attributeValues, partyAttributeTypeMap);
        }
        return processWithoutRules(attributeValues);
    }

    @Override
    public String processUsingRule(String attributeName, Collection<Object> attributeValues, Map<String, PartyAttributeType> partyAttributeTypeMap) {
        return partyAttributesFormatService.format(attributeName, attributeValues, partyAttributeTypeMap.get(attributeName));
    }

    @Override
    public String processWithoutRules(Collection<Object> attributeValues) {
        return PartyUtils.concatenateElements(attributeValues);
    }
}
