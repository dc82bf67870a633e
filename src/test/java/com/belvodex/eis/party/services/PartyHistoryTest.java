/*
 * Writes party versions through PartyHistoryIndexService and reads them back through
 * PartyHistorySearchService in three shapes: as parties, as field maps, and as a revision
 * timeline. Ids get a nanoTime suffix so versions from other runs in the shared index stay out.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.party.domain.ContactReference;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyRevisionInfo;
import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.eis.party.domain.PersonDetails;
import com.belvodex.eis.party.domain.RoleType;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringJUnitConfig(EisConfiguration.class)
class PartyHistoryTest {

    @Autowired
    private PartyHistoryIndexService<PersonDetails> historyIndex;

    @Autowired
    private PartyHistorySearchService<PersonDetails> historySearch;

    @Test
    void recordedVersionsReadBackAsPartiesAndMaps() throws Exception {
        assertTrue(historyIndex.isInitialized());
        String id = "hist-" + System.nanoTime();
        // The versions are added newest first, and the checks below expect them back oldest first,
        // ordered by lastUpdated.
        historyIndex.add(person(id, 2000L, "Ann", "Lee"));
        historyIndex.add(person(id, 1000L, "Ann", "Smith"));
        // A version of another party with the same time must not appear in this party's history.
        historyIndex.add(person(id + "-other", 1000L, "Bob", "Smith"));

        List<Party<PersonDetails>> history = historySearch.getPartyHistory(id);
        assertEquals(2, history.size());
        assertEquals("Smith", history.get(0).getDetails().getLastName());
        assertEquals("Lee", history.get(1).getDetails().getLastName());
        assertEquals(new Date(2000L), history.get(1).getLastUpdated());

        List<Map<String, Object>> maps = historySearch.getPartyHistoryMap(id);
        assertEquals(2, maps.size());
        // Map values are lists, even for a single-valued field such as lastName.
        assertEquals(List.of("Lee"), maps.get(1).get("lastName"));
    }

    @Test
    void timelineHasOneRevisionPerVersionedChange() {
        String id = "line-" + System.nanoTime();
        Party<PersonDetails> first = person(id, 1000L, "Ann", "Smith");
        first.getDetails().getAttributes().put("birthDate", "19800102");
        first.getDetails().addContactReference(new ContactReference(ContactReference.Type.phone, "555-1"));
        historyIndex.add(first);
        Party<PersonDetails> unchanged = person(id, 2000L, "Ann", "Smith");
        unchanged.getDetails().getAttributes().put("birthDate", "19800102");
        unchanged.getDetails().addContactReference(new ContactReference(ContactReference.Type.phone, "555-1"));
        historyIndex.add(unchanged);
        // The same Party object is changed and added again. The results expected below need each
        // add to record the state the party had at that moment.
        unchanged.setLastUpdated(new Date(3000L));
        unchanged.getDetails().setOid("oid-7");
        historyIndex.add(unchanged);
        unchanged.setLastUpdated(new Date(4000L));
        unchanged.getDetails().setLastName("Lee");
        unchanged.addNavigationReference(new NavigationReference("Policy", "P-1", 1L, RoleType.valueOf("Insured"), 0));
        historyIndex.add(unchanged);

        List<PartyRevisionInfo> revisions = historySearch.getPartyHistory(id, PartyType.PersonParty);

        assertEquals(2, revisions.size());
        PartyRevisionInfo created = revisions.get(0);
        assertEquals(1, created.getRevisionNo());
        assertEquals(id, created.getPartyId());
        // The stored "19800102" is expected to come back formatted as "1980-01-02", and the phone
        // contact to appear as the "phone" attribute.
        assertEquals("1980-01-02", created.getAttributes().get("birthDate"));
        assertEquals("555-1", created.getAttributes().get("phone"));
        assertEquals("Smith", created.getAttributes().get("lastName"));
        PartyRevisionInfo renamed = revisions.get(1);
        assertEquals(2, renamed.getRevisionNo());
        // The second revision lists only the attribute that changed, together with the role from
        // the navigation reference added in the same step.
        assertEquals(Map.of("lastName", "Lee"), renamed.getAttributes());
        assertEquals("Insured", renamed.getRoles());
        assertEquals(new Date(4000L), renamed.getLastUpdated());
    }

    private static Party<PersonDetails> person(String id, long lastUpdated, String firstName, String lastName) {
        Party<PersonDetails> party = new Party<>(new PersonDetails());
        party.setId(id);
        party.setLastUpdated(new Date(lastUpdated));
        party.getDetails().setFirstName(firstName);
        party.getDetails().setLastName(lastName);
        return party;
    }
}
