package com.belvodex.eis.party.domain;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Joins {@link PartyMatchConfigurationRepository#INSTANCE} to the context, which hands it the
 * context and the refresh event. The built-in configurations are the program's
 * PartyMatchConfiguration beans, so the refresh, which replaces the repository's content with the
 * beans, keeps them.
 */
@Configuration
public class PartyMatchConfigurations {

    @Bean
    public PartyMatchConfigurationRepository partyMatchConfigurationRepository() {
        return PartyMatchConfigurationRepository.INSTANCE;
    }

    @Bean
    public PartyMatchConfiguration personPartyMatchConfiguration() {
        return PartyMatchConfigurationRepository.getConfiguration(PartyType.PersonParty);
    }

    @Bean
    public PartyMatchConfiguration nonPersonPartyMatchConfiguration() {
        return PartyMatchConfigurationRepository.getConfiguration(PartyType.NonPersonParty);
    }

    @Bean
    public PartyMatchConfiguration locationPartyMatchConfiguration() {
        return PartyMatchConfigurationRepository.getConfiguration(PartyType.LocationParty);
    }

    @Bean
    public PartyMatchConfiguration vehiclePartyMatchConfiguration() {
        return PartyMatchConfigurationRepository.getConfiguration(PartyType.VehicleParty);
    }
}
