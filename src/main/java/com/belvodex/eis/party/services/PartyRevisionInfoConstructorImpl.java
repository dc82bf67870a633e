package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.PartyRevisionInfo;
import com.belvodex.eis.party.domain.PartyVersioningConfiguration;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A revision holds the version's versioned attributes that changed, rendered by the
 * {@link PartyVersioningAttributesProcessor}, with the version's roles and lastUpdated.
 */
@Component
public class PartyRevisionInfoConstructorImpl implements PartyRevisionInfoConstructor {

    /**
     * Fields that identify a version rather than describe the party; Roles has its own place in
     * the revision.
     */
    private static final Set<String> VERSION_FIELDS = new HashSet<>(Arrays.asList(PartyMapper.INDEX_FIELD_PARTY_ID, PartyMapper.INDEX_FIELD_PARTY_TYPE,
            PartyMapper.INDEX_FIELD_PARTY_LAST_UPDATED, PartyMapper.INDEX_FIELD_ROLES));

    @Autowired
    private PartyVersioningAttributesProcessor partyVersioningAttributesProcessor;

    @Override
    public PartyRevisionInfo construct(String identification, Map<String, Collection<Object>> identificationValue, Set<String> unchangedAttributes,
            PartyVersioningConfiguration partyVersioningConfiguration) {
        Map<String, String> attributes = new TreeMap<>();
        for (Map.Entry<String, Collection<Object>> entry : identificationValue.entrySet()) {
            if (isVersioned(entry.getKey(), partyVersioningConfiguration) && !unchangedAttributes.contains(entry.getKey())) {
                attributes.put(entry.getKey(), partyVersioningAttributesProcessor.process(entry.getKey(), entry.getValue(),
                        partyVersioningConfiguration.getSpecificCaseAttributes()));
            }
        }
        return new PartyRevisionInfo(identification, attributes, PartyUtils.resolveLastUpdated(identificationValue),
                PartyUtils.resolvePartyRoles(identificationValue));
    }

    /**
     * An attribute of a history document that takes part in versioning: not a reference or key
     * field, not a field of the version itself, not unversioned in the configuration.
     */
    static boolean isVersioned(String field, PartyVersioningConfigurable configuration) {
        return !VERSION_FIELDS.contains(field) && !PartyMapper.NONATTRIBUTE_FIELDS_PARTY_HISTORY_SET.contains(field)
                && !configuration.getUnversionedAttributes().contains(field);
    }
}
