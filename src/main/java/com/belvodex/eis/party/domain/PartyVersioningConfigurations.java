/*
 * Builds one versioning configuration per party type from a shared helper and collects every such
 * bean into a repository keyed by type. The repository bean receives the four type beans here plus
 * any other PartyVersioningConfiguration bean in the context.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.eis.party.domain.attributes.PartyAttributeType;
import com.belvodex.eis.party.services.PartyMapper;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Joins {@link PartyVersioningConfigurationRepositoryImpl} to the context with the program's
 * versioning configuration of each party type. Unversioned are the technical object id and the
 * search twins of fields that the history already leaves out (additional names, related parties);
 * contacts, the defined relationships and the stored dates are formatted by their type.
 */
@Configuration
public class PartyVersioningConfigurations {

    @Bean
    public PartyVersioningConfigurationRepositoryImpl partyVersioningConfigurationRepository(List<PartyVersioningConfiguration> configurations) {
        // When two configurations name the same type, the later one in the injected list replaces
        // the earlier. A type with no configuration is simply absent from the map.
        Map<PartyType, PartyVersioningConfiguration> repository = new EnumMap<>(PartyType.class);
        for (PartyVersioningConfiguration configuration : configurations) {
            repository.put(configuration.getPartyType(), configuration);
        }
        return new PartyVersioningConfigurationRepositoryImpl(repository);
    }

    @Bean
    public PartyVersioningConfiguration personPartyVersioningConfiguration() {
        return configuration(PartyType.PersonParty, "birthDate", "deathDate");
    }

    @Bean
    public PartyVersioningConfiguration nonPersonPartyVersioningConfiguration() {
        return configuration(PartyType.NonPersonParty, "dateStarted");
    }

    @Bean
    public PartyVersioningConfiguration locationPartyVersioningConfiguration() {
        return configuration(PartyType.LocationParty);
    }

    @Bean
    public PartyVersioningConfiguration vehiclePartyVersioningConfiguration() {
        return configuration(PartyType.VehicleParty);
    }

    /**
     * Every type gets the same contact, relationship and unversioned rules; only the named date
     * fields differ. A person has birthDate and deathDate formatted as DATE, while location and
     * vehicle have no date field.
     */
    private static PartyVersioningConfiguration configuration(PartyType type, String... dates) {
        Map<String, PartyAttributeType> specificCase = new HashMap<>();
        for (String date : dates) {
            specificCase.put(date, PartyAttributeType.DATE);
        }
        // Contact attributes are keyed by the enum constant's name, one entry per
        // ContactReference.Type.
        for (ContactReference.Type contact : ContactReference.Type.values()) {
            specificCase.put(contact.name(), PartyAttributeType.CONTACT);
        }
        specificCase.put(PartyMapper.INDEX_FIELD_DEFINED_RELATIONSHIP, PartyAttributeType.OBJECT);
        // A new set is made on each call, so the configurations do not share one set instance.
        Set<String> unversioned = new HashSet<>(Arrays.asList(PartyDetails.OID, PartyMapper.INDEX_FIELD_ADDITIONAL_FIRST_NAMES,
                PartyMapper.INDEX_FIELD_ADDITIONAL_LAST_NAMES, PartyMapper.INDEX_FIELD_ADDITIONAL_LEGAL_NAMES, PartyMapper.INDEX_FIELD_RELATED_PERSON_REF,
                PartyMapper.INDEX_FIELD_RELATED_BUSINESS_REF, PartyMapper.INDEX_FIELD_RELATED_VEHICLE_REF));
        return new PartyVersioningConfiguration(specificCase, type, unversioned);
    }
}
