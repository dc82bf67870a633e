/*
 * Indexes parties with ids from PartyIdGenerator and checks the query methods of
 * PartySearchService: by id, by attributes, exact and fuzzy, weighted, by reference and by join.
 * HidingFilter is a Spring component registered as a SearchResultFilter, and the tests expect
 * search by attributes and by id to return nothing for a party it hides. Random names keep each
 * test's data apart from everything else in the shared index.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.party.domain.EISReference;
import com.belvodex.eis.party.domain.EntityReference;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.NonPersonDetails;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.eis.party.domain.PartyIdGenerator;
import com.belvodex.eis.party.domain.PartyMatchConfiguration;
import com.belvodex.eis.party.domain.PersonDetails;
import com.belvodex.eis.party.domain.RoleType;
import com.belvodex.eis.party.domain.VehicleDetails;
import com.belvodex.eis.party.domain.attributes.PartyAttributeMatch;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.RandomStringUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import static com.belvodex.eis.party.domain.PartyType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringJUnitConfig(EisConfiguration.class)
class PartySearchServiceTest {

    private static final String HIDDEN = "PartySearchServiceTest.hidden";

    @Autowired
    private PartyIndexService<PartyDetails> indexService;
    @Autowired
    private PartySearchService<PartyDetails> searchService;
    @Autowired
    private PartyIdGenerator idGenerator;

    /** Drops the parties of this test marked hidden. */
    @Component
    static class HidingFilter implements SearchResultFilter {
        @Override
        public <T extends PartyDetails> List<Party<T>> filter(List<Party<T>> parties) {
            // Only the exact value "yes" hides a party; a missing value leaves it visible.
            return parties.stream().filter(p -> !"yes".equals(p.getDetails().getAttributes().get(HIDDEN))).collect(Collectors.toList());
        }
    }

    private static String unique() {
        return RandomStringUtils.randomAlphabetic(10);
    }

    /**
     * The attributes come as key and value pairs: ("firstName", "Ann", "lastName", x) stores two
     * entries. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private Party<PartyDetails> index(PartyDetails details, String... attributes) {
        for (int i = 0; i < attributes.length; i += 2) {
            details.getAttributes().put(attributes[i], attributes[i + 1]);
        }
        return index(new Party<>(details));
    }

    private Party<PartyDetails> index(Party<PartyDetails> party) {
        // The id is set before indexing, because adding again with that id is what replaces the
        // stored party.
        party.setId(idGenerator.getNextId(party));
        indexService.add(party);
        return party;
    }

    private static List<String> ids(List<Party<PartyDetails>> parties) {
        return parties.stream().map(Party::getId).collect(Collectors.toList());
    }

    @Test
    void indexReplacesByIdAndIdsDoNotRepeat() {
        String last = unique();
        Party<PartyDetails> party = index(new PersonDetails(), "firstName", "Ann", "lastName", last);
        assertTrue(indexService.isInitialized());
        assertEquals(last, searchService.searchByID(party.getId(), PersonParty).getDetails().getAttributes().get("lastName"));
        party.getDetails().getAttributes().put("firstName", "Anna");
        // Re-adding under the same id must replace the stored party, so the search finds one
        // party, with the new first name.
        indexService.add(party);
        PersonDetails criteria = new PersonDetails();
        criteria.setLastName(last);
        List<Party<PartyDetails>> found = searchService.searchByAttributes(criteria);
        assertEquals(1, found.size());
        assertEquals("Anna", found.get(0).getDetails().getAttributes().get("firstName"));
        // Ids are expected to be numeric and to increase with each call.
        assertTrue(Long.parseLong(idGenerator.getNextId(party)) > Long.parseLong(party.getId()));
        party.getDetails().getAttributes().put(HIDDEN, "yes");
        indexService.add(party);
        // Once marked hidden, the party must disappear from attribute search and from search by id
        // alike.
        assertTrue(searchService.searchByAttributes(criteria).isEmpty());
        assertNull(searchService.searchByID(party.getId(), PersonParty));
    }

    @Test
    void exactAndFuzzySearch() {
        String last = "Brz" + unique();
        Party<PartyDetails> party = index(new PersonDetails(), "lastName", last);
        PersonDetails criteria = new PersonDetails();
        // "Brz" becomes "Bro" and the rest is lower-cased, so with fuzzy search off the criteria
        // must not match.
        criteria.setLastName("Bro" + last.substring(3).toLowerCase());
        assertTrue(searchService.searchByAttributes(criteria).isEmpty());
        searchService.setFuzzySearchEnabled(true);
        try {
            assertEquals(List.of(party.getId()), ids(searchService.searchByAttributes(criteria)));
        } finally {
            // The service is a shared bean, so fuzzy search is turned off again even if the
            // assertion fails.
            searchService.setFuzzySearchEnabled(false);
        }
        // The first six characters plus "*" must match as a prefix, with fuzzy search off.
        criteria.setLastName(last.substring(0, 6) + "*");
        assertEquals(List.of(party.getId()), ids(searchService.searchByAttributes(criteria)));
    }

    @Test
    void matchSearches() {
        // The leading lower-case "x" guarantees that toUpperCase changes the first name, so the
        // case-insensitive check below tests something.
        String first = "x" + unique(), last = unique();
        Party<PartyDetails> party = index(new PersonDetails(), "firstName", first, "lastName", last);
        // Each attribute weighs 2 and the third argument is 4. The test expects a match when both
        // attributes match (2 + 2 = 4) and none when only firstName does (2).
        PartyMatchConfiguration config = new PartyMatchConfiguration(PersonParty, Set.of(new PartyAttributeMatch("firstName", 2), new PartyAttributeMatch("lastName", 2)), 4);
        Party<PartyDetails> criteria = new Party<>(new PersonDetails());
        criteria.getDetails().getAttributes().put("firstName", first.toUpperCase());
        criteria.getDetails().getAttributes().put("lastName", last.toLowerCase());
        assertEquals(List.of(party.getId()), ids(searchService.weightedSearch(criteria, config)));
        // The weighted search above ignored the changed case, but the exact search must not.
        assertTrue(searchService.exactMatchSearch(criteria.getDetails(), config).isEmpty());
        criteria.getDetails().getAttributes().put("firstName", first);
        criteria.getDetails().getAttributes().put("lastName", last);
        assertEquals(List.of(party.getId()), ids(searchService.exactMatchSearch(criteria.getDetails(), config)));
        criteria.getDetails().getAttributes().remove("lastName");
        assertTrue(searchService.weightedSearch(criteria, config).isEmpty());
    }

    @Test
    void referenceLookups() {
        String number = unique();
        long policyId = System.nanoTime();
        NavigationReference insured = new NavigationReference("Policy", number, policyId, RoleType.INSURED, 0);
        Party<PartyDetails> person = new Party<>(new PersonDetails());
        // The entity reference uses the class "com.test.Policy", while the navigation uses
        // "Policy", for the same number and id.
        person.addEntityReference(new EntityReference("com.test.Policy", number, policyId));
        person.addNavigationReference(insured);
        index(person);
        Party<PartyDetails> vehicle = new Party<>(new VehicleDetails());
        vehicle.addNavigationReference(new NavigationReference("Policy", number, policyId, RoleType.VEHICLE, 0));
        index(vehicle);

        assertEquals(person.getId(), searchService.searchByEISReference(new EntityReference("com.test.Policy", policyId), PersonParty).getId());
        assertNull(searchService.searchByEISReference(new EntityReference("com.test.Policy", policyId + 1), PersonParty));
        // A navigation reference also finds the person by its stored EIS reference.
        assertEquals(person.getId(), searchService.searchByEISReference(insured, PersonParty).getId());
        // The INSURED reference finds the vehicle, whose own reference has the VEHICLE role, so
        // derived lookups match the referenced object whatever the role.
        assertEquals(List.of(vehicle.getId()), ids(searchService.searchByDeriveReference(insured, VehicleParty)));
        assertEquals(Set.of(person.getId(), vehicle.getId()), Set.copyOf(ids(searchService.getDerivedParties(insured))));
        Map<EISReference, List<Party<PartyDetails>>> derived = searchService.searchDerivedRelationships(person.getId(), VehicleParty);
        // The derived map is keyed by the person's navigation reference, which leads to the one
        // vehicle. There is one key because the person has one navigation reference.
        assertEquals(List.of(vehicle.getId()), ids(derived.get(insured)));
        assertEquals(1, derived.size());
    }

    @Test
    void joinQuery() {
        String legalName = unique(), last = unique();
        Party<PartyDetails> business = index(new NonPersonDetails(), "legalName", legalName);
        // The "employer" attribute holds the business's id. The join pairs it with the party-id
        // field of parties that match the business criteria.
        Party<PartyDetails> employee = index(new PersonDetails(), "lastName", last, "employer", business.getId());
        // This person has the same last name but no employer, so the join must leave them out.
        index(new PersonDetails(), "lastName", last);
        PersonDetails criteria = new PersonDetails();
        criteria.setLastName(last);
        NonPersonDetails derivedCriteria = new NonPersonDetails();
        derivedCriteria.getAttributes().put("legalName", legalName);
        assertEquals(List.of(employee.getId()), ids(searchService.joinQuery(criteria, derivedCriteria, "employer", PartyMapper.INDEX_FIELD_PARTY_ID)));
    }
}
