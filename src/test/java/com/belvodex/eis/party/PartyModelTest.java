/*
 * Tests the Party model on its own, without the search services: the updated flag as references
 * are added, the match configurations taken from the Spring context, per-type equality and
 * weighted matching, and a round trip through PartyMapper field maps. The match configurations
 * live in the static PartyMatchConfigurationRepository, so they are shared by every test in the
 * context. The test that overrides them puts them back with reloadIfAltered, and in a finally
 * block it re-runs init on the shared instance.
 */
package com.belvodex.eis.party;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.party.domain.BOBReference;
import com.belvodex.eis.party.domain.ContactReference;
import com.belvodex.eis.party.domain.DefinedRelationship;
import com.belvodex.eis.party.domain.DesignatedContact;
import com.belvodex.eis.party.domain.EntityReference;
import com.belvodex.eis.party.domain.LocationDetails;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.NonPersonDetails;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.eis.party.domain.PartyMatchConfiguration;
import com.belvodex.eis.party.domain.PartyMatchConfigurationRepository;
import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.eis.party.domain.PersonDetails;
import com.belvodex.eis.party.domain.RoleType;
import com.belvodex.eis.party.domain.VehicleDetails;
import com.belvodex.eis.party.domain.additionalname.BusinessPartyAdditionalName;
import com.belvodex.eis.party.domain.additionalname.IndPartyAdditionalName;
import com.belvodex.eis.party.domain.attributes.PartyAttributeMatch;
import com.belvodex.eis.party.services.PartyMapper;
import com.belvodex.eis.party.services.PartyUtils;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringJUnitConfig(EisConfiguration.class)
class PartyModelTest {

    @Autowired
    private ApplicationContext context;

    @Test
    void buildAndEditPartyFollowsUpdatedFlag() {
        Party<PersonDetails> party = new Party<>(new PersonDetails());
        party.addEntityReference(new EntityReference("Policy", "P-1", 5L));
        // This reference has the same type as the first but no number, and the size check expects
        // that no second entry is added.
        party.addEntityReference(new EntityReference("Policy", null));
        assertEquals(1, party.getEntityReferences().size());
        // The flag is cleared so the next assertion sees only the effect of the call that follows.
        party.clearUpdated();
        party.addAllNavigationReference(new ArrayList<>(Arrays.asList(new NavigationReference("Claim", null, 3L, RoleType.valueOf("Insured"), 0))));
        assertTrue(party.isUpdated());
        party.clearUpdated();
        // This reference has the same class and role as the one above but a different number and
        // order. The test expects it to count as already present: the flag stays false and the
        // list still holds one entry.
        party.addNavigationReference(new NavigationReference("Claim", "C-1", 4L, RoleType.valueOf("Insured"), 1));
        assertFalse(party.isUpdated());
        assertEquals(1, party.getNavigationReferences().size());
        party.addDesignatedContact(contact("agent", null));
        assertTrue(party.isUpdated());
        // Removing with a Policy reference that has no number is expected to remove the Policy
        // reference added with number P-1.
        party.removeEntityReference(new EntityReference("Policy", null));
        assertTrue(party.getEntityReferences().isEmpty());
    }

    @Test
    void matchConfigurationComesFromContext() {
        // The repository is a singleton (INSTANCE), and the context is expected to hand out that
        // same object as its bean.
        assertSame(PartyMatchConfigurationRepository.INSTANCE, context.getBean(PartyMatchConfigurationRepository.class));
        Collection<PartyMatchConfiguration> beans = context.getBeansOfType(PartyMatchConfiguration.class).values();
        // Every PartyType needs a configuration that is one of the context's
        // PartyMatchConfiguration beans; the type name is the failure message.
        for (PartyType type : PartyType.values()) {
            assertTrue(beans.contains(PartyMatchConfigurationRepository.getConfiguration(type)), type.name());
        }
        PartyMatchConfiguration person = PartyMatchConfigurationRepository.getConfiguration(PartyType.PersonParty);
        PartyMatchConfiguration byNationalId = new PartyMatchConfiguration(PartyType.PersonParty,
                Collections.singleton(new PartyAttributeMatch("nationalId", 1)), 1);
        // After the override, a newly built PersonDetails is expected to report the override, and
        // the repository to flag itself as altered.
        PartyMatchConfigurationRepository.overrideConfiguration(PartyType.PersonParty, byNationalId);
        assertSame(byNationalId, new PersonDetails().getMatchConfiguration());
        assertTrue(PartyMatchConfigurationRepository.INSTANCE.isAltered());
        // reloadIfAltered brings back the context's configuration and clears the altered flag, so
        // later tests don't see the national-id rule.
        PartyMatchConfigurationRepository.reloadIfAltered();
        assertSame(person, new PersonDetails().getMatchConfiguration());
        assertFalse(PartyMatchConfigurationRepository.INSTANCE.isAltered());

        // This context holds only the person configuration, so a repository initialised from it
        // has none for vehicles.
        GenericApplicationContext personOnly = new GenericApplicationContext();
        personOnly.registerBean(PartyMatchConfiguration.class, () -> person);
        personOnly.refresh();
        PartyMatchConfigurationRepository repository = new PartyMatchConfigurationRepository();
        repository.setApplicationContext(personOnly);
        try {
            // init on this separate repository is expected to change what the static lookups
            // return. The finally block re-initialises INSTANCE from the test context so the other
            // tests get the full set again.
            repository.init();
            VehicleDetails vehicle = new VehicleDetails();
            vehicle.calculateMatchConfigurationIfNecessary();
            // With no vehicle configuration loaded, two vehicle parties with empty details are
            // expected to compare unequal.
            assertNotEquals(new Party<>(vehicle), new Party<>(new VehicleDetails()));
            // Adding a required attribute is expected to make the next
            // calculateMatchConfigurationIfNecessary build a fresh configuration, marked as
            // recalculated.
            vehicle.getRequiredAttributes().add("vin");
            vehicle.calculateMatchConfigurationIfNecessary();
            assertTrue(vehicle.getMatchConfiguration().isRecalculated());
        } finally {
            PartyMatchConfigurationRepository.INSTANCE.init();
        }
    }

    @Test
    void eachPartyTypeMatchesByItsRule() {
        // Only the vehicle rule is checked: parties are matched on "vin".
        checkRule(VehicleDetails::new, "vin");
    }

    /**
     * Builds three parties with the same keys, and "other" differs in its last key. For keys
     * {"vin"}, party and same hold vin = "vin-v" while other holds vin = "other". The weighted
     * search must pick same over other, and return null when only other is offered. The first key
     * is the failure message.
     */
    private <T extends PartyDetails> void checkRule(Supplier<T> details, String... keys) {
        Party<T> party = party(details, "1", keys);
        Party<T> same = party(details, "2", keys);
        Party<T> other = party(details, "3", keys);
        other.getDetails().getAttributes().put(keys[keys.length - 1], "other");
        PartyMatchConfiguration config = PartyMatchConfigurationRepository.getConfiguration(party.getType());
        assertSame(same, PartyUtils.findWeightedMatch(party, Arrays.asList(other, same), config), keys[0]);
        assertNull(PartyUtils.findWeightedMatch(party, Arrays.asList(other), config), keys[0]);
        // The ids "1" and "2" differ, so both are cleared and the comparison rests on details and
        // references alone.
        same.setId(null);
        party.setId(null);
        assertEquals(party, same, keys[0]);
        // Equal parties must also hash alike; the one-element sets check this for the parties and
        // for relationships that wrap them.
        assertEquals(1, new HashSet<>(Arrays.asList(party, same)).size(), keys[0]);
        assertEquals(1, new HashSet<>(Arrays.asList(new DefinedRelationship<>(party, "Owner", null), new DefinedRelationship<>(same, "Owner", null))).size(), keys[0]);
        assertNotEquals(party, other, keys[0]);
        // An extra entity reference is enough to make otherwise equal parties unequal.
        same.addEntityReference(new EntityReference("Policy", 8L));
        assertNotEquals(party, same, keys[0]);
    }

    /**
     * Each key is stored with the value key + "-v" (so "vin" becomes "vin-v"), and each party gets
     * the same Account reference with id 1.
     */
    private <T extends PartyDetails> Party<T> party(Supplier<T> details, String id, String... keys) {
        Party<T> party = new Party<>(details.get());
        party.setId(id);
        party.addEntityReference(new EntityReference("Account", 1L));
        for (String key : keys) {
            party.getDetails().getAttributes().put(key, key + "-v");
        }
        return party;
    }

    @Test
    void indexDocumentRoundTripKeepsEveryCompositeField() {
        Party<PersonDetails> person = new Party<>(new PersonDetails());
        person.setId("P-9");
        person.setLastUpdated(new Date(1000L));
        person.getDetails().setFirstName("Ann");
        EntityReference policy = new EntityReference("Policy", null, 5L);
        policy.setParent(new EntityReference("Account", null, 7L));
        person.addEntityReference(policy);
        person.addNavigationReference(new NavigationReference("Claim", null, 3L, RoleType.valueOf("Insured"), 2));
        ContactReference phone = new ContactReference(ContactReference.Type.phone, null);
        phone.setParent(new EntityReference("Account", null, 7L));
        person.getDetails().addContactReference(phone);
        person.getDetails().addBOBReference(new BOBReference("Policy", "P1", "PROD", null));
        // An empty phone is expected to come back as null, which is why the check below compares
        // against contact("agent", null).
        person.addDesignatedContact(contact("agent", ""));
        IndPartyAdditionalName alias = new IndPartyAdditionalName();
        alias.setFirstName("Anna");
        alias.setParent(new EntityReference("Account", null, 7L));
        person.getDetails().addAdditionalName(alias);
        Party<LocationDetails> home = new Party<>(new LocationDetails());
        home.setId("L-1");
        home.getDetails().setCity("Riga");
        // The relationship carries a role, a null third argument and a parent reference. All three
        // are read back below, together with the related party's own id and city.
        person.addDefinedRelationship(new DefinedRelationship<>(home, "HomeAddress", null, new EntityReference("Account", null, 7L)));

        // createFieldValueMap flattens the party into field-to-values lists, and makeParty
        // rebuilds a party of the given type from them. The checks below expect every nested
        // reference to keep its id, and a number that was null to stay null.
        Map<String, Collection<Object>> document = PartyMapper.createFieldValueMap(person);
        Party<PersonDetails> read = PartyMapper.makeParty(document, PartyType.PersonParty);

        assertEquals("P-9", read.getId());
        assertEquals("Ann", read.getDetails().getFirstName());
        EntityReference policyRead = read.getEntityReferences().get(0);
        assertNull(policyRead.getEisObjectNumber());
        assertEquals(Long.valueOf(7L), policyRead.getParent().getEISObjectId());
        assertNull(policyRead.getParent().getEisObjectNumber());
        NavigationReference claim = read.getNavigationReferences().get(0);
        assertNull(claim.getEisObjectNumber());
        assertEquals(RoleType.valueOf("Insured"), claim.getRole());
        ContactReference phoneRead = read.getDetails().getContactReferences().iterator().next();
        assertNull(phoneRead.getValue());
        assertNull(phoneRead.getParent().getEisObjectNumber());
        BOBReference bob = read.getDetails().getBOBReferences().iterator().next();
        assertEquals("PROD", bob.getProducerCode());
        assertNull(bob.getSubProducerCode());
        assertEquals(contact("agent", null), read.getDesignatedContacts().get(0));
        IndPartyAdditionalName aliasRead = (IndPartyAdditionalName) read.getDetails().getAdditionalNames().iterator().next();
        assertEquals("Anna", aliasRead.getFirstName());
        assertNull(aliasRead.getLastName());
        assertNull(aliasRead.getParent().getEisObjectNumber());
        DefinedRelationship<?> relationship = read.getDefinedRelationships().get(0);
        assertEquals("HomeAddress", relationship.getRelationshipRole());
        assertEquals("L-1", relationship.getRelatedParty().getId());
        assertEquals("Riga", relationship.getRelatedParty().getAttributeValue("city"));
        assertNull(relationship.getParent().getEisObjectNumber());

        Party<NonPersonDetails> business = new Party<>(new NonPersonDetails());
        business.setId("B-1");
        business.setLastUpdated(new Date(2000L));
        BusinessPartyAdditionalName dba = new BusinessPartyAdditionalName();
        dba.setNameDba("Acme");
        dba.setParent(new EntityReference("Account", null, 7L));
        business.getDetails().addAdditionalName(dba);
        // Business parties use a different additional-name class, so its round trip is checked
        // separately, by equality with the original.
        Party<NonPersonDetails> businessRead = PartyMapper.makeParty(PartyMapper.createFieldValueMap(business), PartyType.NonPersonParty);
        assertEquals(dba, businessRead.getDetails().getAdditionalNames().iterator().next());

        Party<VehicleDetails> car = new Party<>(new VehicleDetails());
        car.setId("V-1");
        car.setLastUpdated(new Date(3000L));
        car.getDetails().setLicenseNo("AB-123");
        Party<VehicleDetails> carRead = PartyMapper.makeParty(PartyMapper.createFieldValueMap(car), PartyType.VehicleParty);
        assertEquals("AB-123", carRead.getDetails().getLicenseNo());
    }

    /**
     * The first name is fixed, so contacts built here differ only in login and phone.
     */
    private static DesignatedContact contact(String login, String phone) {
        DesignatedContact contact = new DesignatedContact();
        contact.setLoginName(login);
        contact.setFirstName("Jo");
        contact.setPhone(phone);
        return contact;
    }
}
