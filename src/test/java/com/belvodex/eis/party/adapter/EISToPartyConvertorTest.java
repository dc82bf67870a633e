/*
 * Runs test objects through EISToPartyConvertor.processEntity and checks, with the search and
 * history services, which parties were indexed and under which references. The nested adapters are
 * Spring components, and each one names the class it maps in getMappingClassName. Ids come from
 * System.nanoTime and names are random, so the data of different tests and runs stay apart in the
 * shared index.
 */
package com.belvodex.eis.party.adapter;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.party.domain.BOBReference;
import com.belvodex.eis.party.domain.EntityReference;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.eis.party.domain.PersonDetails;
import com.belvodex.eis.party.domain.RoleType;
import com.belvodex.eis.party.domain.VehicleDetails;
import com.belvodex.eis.party.services.PartyHistorySearchService;
import com.belvodex.eis.party.services.PartySearchService;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.RandomStringUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringJUnitConfig(EisConfiguration.class)
class EISToPartyConvertorTest {

	@Autowired
	private EISToPartyConvertor convertor;
	@Autowired
	private PartySearchService<PartyDetails> searchService;
	@Autowired
	private PartyHistorySearchService<PartyDetails> historySearchService;

	/** A policy of this test only: the adapters below map nothing else. */
	static class TestPolicy extends BaseEntity implements BOBAware {
		/**
		 * A random number per policy serves as its navigation number and BOB reference number.
		 */
		String number = RandomStringUtils.randomAlphanumeric(10);
		String product;
		String firstName;
		/**
		 * The random last name keeps this policy's insured persons from matching those of other
		 * policies, unless a test copies it on purpose.
		 */
		String lastName = RandomStringUtils.randomAlphabetic(10);

		TestPolicy(long id, String product, String firstName) {
			setId(id);
			this.product = product;
			this.firstName = firstName;
		}

		NavigationReference navigation(RoleType role) {
			// The navigation uses the short name "TestPolicy", while entity references are looked
			// up by the canonical class name.
			return new NavigationReference("TestPolicy", number, getId(), role, 0);
		}

		@Override
		public BOBReference getBOBReference() {
			// The producer code "P1" is what processEntityIndexesMappedParties expects to find on
			// the indexed insured person.
			return new BOBReference("TestPolicy", number, "P1", null);
		}
	}

	/**
	 * Returns the insured person with no navigation reference of its own. map stores the policy's
	 * INSURED reference in a field that getNavigationReference returns, so map must run first. The
	 * tests expect that reference to end up on the indexed person.
	 */
	@Component
	static class InsuredAdapter extends BasePartyAdapter {
		private NavigationReference navigationReference;

		@Override
		public List<Party<PersonDetails>> map(Object data) {
			TestPolicy policy = (TestPolicy) data;
			navigationReference = policy.navigation(RoleType.INSURED);
			PersonDetails details = new PersonDetails();
			details.setFirstName(policy.firstName);
			details.setLastName(policy.lastName);
			return Collections.singletonList(new Party<>(details));
		}

		@Override
		public String getMappingClassName() {
			return TestPolicy.class.getCanonicalName();
		}

		@Override
		public NavigationReference getNavigationReference() {
			return navigationReference;
		}
	}

	@Component
	static class VehicleAdapter extends InsuredAdapter implements ProductAwarePolicyPartyAdapter {
		@Override
		public List map(Object data) {
			TestPolicy policy = (TestPolicy) data;
			super.map(data);
			VehicleDetails details = new VehicleDetails();
			details.setVin(policy.number);
			Party<VehicleDetails> vehicle = new Party<>(details);
			vehicle.addNavigationReference(policy.navigation(RoleType.VEHICLE));
			return Collections.singletonList(vehicle);
		}

		/**
		 * The product code is fixed at "AUTO", and this setter leaves it unchanged.
		 */
		@Override
		public void setProductCode(String productCode) {
		}

		@Override
		public String getProductCode() {
			return "AUTO";
		}

		@Override
		public boolean checkProduct(Object policy) {
			return getProductCode().equals(((TestPolicy) policy).product);
		}
	}

	/**
	 * Has no product and no first name of its own. Only the last name and number from TestPolicy
	 * are used by its adapter.
	 */
	static class TwoPersonPolicy extends TestPolicy {
		TwoPersonPolicy(long id) {
			super(id, null, null);
		}
	}

	/** Maps a policy to its insured and its driver, neither with an entity reference of its own. */
	@Component
	static class InsuredAndDriverAdapter extends BasePartyAdapter {
		@Override
		public List<Party<PersonDetails>> map(Object data) {
			TwoPersonPolicy policy = (TwoPersonPolicy) data;
			return Arrays.asList(person(policy, "Fay", RoleType.INSURED), person(policy, "Hal", RoleType.DRIVER));
		}

		private static Party<PersonDetails> person(TwoPersonPolicy policy, String firstName, RoleType role) {
			PersonDetails details = new PersonDetails();
			details.setFirstName(firstName);
			details.setLastName(policy.lastName);
			Party<PersonDetails> person = new Party<>(details);
			person.addNavigationReference(policy.navigation(role));
			return person;
		}

		@Override
		public String getMappingClassName() {
			return TwoPersonPolicy.class.getCanonicalName();
		}

		/**
		 * Returns null because each mapped person already carries its own navigation reference,
		 * one per role.
		 */
		@Override
		public NavigationReference getNavigationReference() {
			return null;
		}
	}

	static class FleetPolicy extends TwoPersonPolicy {
		List<String> drivers;

		FleetPolicy(long id, String... drivers) {
			super(id);
			this.drivers = Arrays.asList(drivers);
		}
	}

	/** Maps a fleet policy to its drivers ("first last"), all under its one navigation reference. */
	@Component
	static class DriversAdapter extends BasePartyAdapter {
		/**
		 * Set by map and read through getNavigationReference, so it holds the reference of the
		 * last fleet mapped.
		 */
		private NavigationReference navigationReference;

		@Override
		public List<Party<PersonDetails>> map(Object data) {
			FleetPolicy policy = (FleetPolicy) data;
			navigationReference = policy.navigation(RoleType.DRIVER);
			return policy.drivers.stream().map(name -> {
				PersonDetails details = new PersonDetails();
				// Each name must contain a space. "Jon Reed" splits into the first name "Jon" and
				// the last name "Reed", and a name with no space throws
				// ArrayIndexOutOfBoundsException.
				details.setFirstName(name.split(" ")[0]);
				details.setLastName(name.split(" ")[1]);
				return new Party<>(details);
			}).collect(Collectors.toList());
		}

		@Override
		public String getMappingClassName() {
			return FleetPolicy.class.getCanonicalName();
		}

		@Override
		public NavigationReference getNavigationReference() {
			return navigationReference;
		}
	}

	@Test
	void processingAnObjectAgainKeepsItsPartiesOfOneRoleApart() {
		String ida = "Ida " + RandomStringUtils.randomAlphabetic(10);
		String reed = RandomStringUtils.randomAlphabetic(10);
		FleetPolicy fleet = new FleetPolicy(System.nanoTime(), ida, "Jon " + reed);
		convertor.processEntity(fleet);
		Map<String, String> first = drivers(fleet);
		assertEquals(2, first.size());
		// The id given to Ida on the first run; later runs must keep it.
		String idaId = first.entrySet().stream().filter(e -> e.getValue().equals(ida)).findFirst().get().getKey();

		// Reversing the order must leave the id-to-name map unchanged, so parties are paired with
		// stored ones by content, not by position.
		Collections.reverse(fleet.drivers);
		convertor.processEntity(fleet);
		assertEquals(first, drivers(fleet));

		// After the reversal, element 0 is Jon, so he becomes Jonathan. Ida must keep her id, and
		// every other party must still share the fleet's last name. One of them must be Jonathan.
		fleet.drivers.set(0, "Jonathan " + reed);
		convertor.processEntity(fleet);
		Map<String, String> third = drivers(fleet);
		assertEquals(ida, third.get(idaId));
		third.remove(idaId);
		assertTrue(third.values().stream().allMatch(name -> name.endsWith(reed)));
		assertTrue(third.containsValue("Jonathan " + reed));
	}

	private Map<String, String> drivers(FleetPolicy fleet) {
		// The keys are party ids, so two parties with the same id would make toMap throw.
		return searchService.searchByDeriveReference(fleet.navigation(RoleType.DRIVER), PartyType.PersonParty).stream().collect(Collectors.toMap(
				Party::getId, p -> p.getDetails().getAttributes().get("firstName") + " " + p.getDetails().getAttributes().get("lastName")));
	}

	@Test
	void processingAnObjectAgainUpdatesEachOfItsPartiesInPlace() {
		TwoPersonPolicy policy = new TwoPersonPolicy(System.nanoTime());
		convertor.processEntity(policy);
		// The second run must not add parties or roles. Both persons share the last name and the
		// policy, yet each must keep exactly one role.
		convertor.processEntity(policy);
		// The INSURED reference is expected to return the driver too, so the lookup does not
		// filter by role.
		List<String> persons = searchService.searchByDeriveReference(policy.navigation(RoleType.INSURED), PartyType.PersonParty).stream()
				.map(p -> p.getDetails().getAttributes().get("firstName") + " " + p.getRoles().size() + " " + p.getCurrentRole().name())
				.sorted().collect(Collectors.toList());
		assertEquals(Arrays.asList("Fay 1 Insured", "Hal 1 Driver"), persons);
	}

	@Test
	void processEntityIndexesMappedParties() {
		long id = System.nanoTime();
		TestPolicy policy = new TestPolicy(id, "AUTO", "Ann");
		convertor.processEntity(policy);
		// The convertor is expected to give the person an entity reference built from the
		// canonical class name and the policy id.
		Party<PartyDetails> person = searchService.searchByEISReference(new EntityReference(TestPolicy.class.getCanonicalName(), id), PartyType.PersonParty);
		assertNotNull(person.getId());
		assertEquals("P1", person.getDetails().getBOBReferences().iterator().next().getProducerCode());
		assertEquals(1, searchService.searchByDeriveReference(policy.navigation(RoleType.VEHICLE), PartyType.VehicleParty).size());

		policy.firstName = "Anna";
		// Changing the first name must update the same indexed person (same id), not add a second
		// one.
		convertor.processEntity(policy);
		List<Party<PartyDetails>> insured = searchService.searchByDeriveReference(policy.navigation(RoleType.INSURED), PartyType.PersonParty);
		assertEquals(1, insured.size());
		assertEquals(person.getId(), insured.get(0).getId());
		assertEquals("Anna", insured.get(0).getDetails().getAttributes().get("firstName"));

		TestPolicy home = new TestPolicy(id + 1, "HOME", "Anna");
		home.lastName = policy.lastName;
		// A second policy for the same first and last name is expected to merge into the existing
		// person. That person then has two navigation references, and its latest history version
		// holds both.
		convertor.processEntity(home, id + 1, id + 1);
		Party<PartyDetails> same = searchService.searchByEISReference(home.navigation(RoleType.INSURED), PartyType.PersonParty);
		assertEquals(person.getId(), same.getId());
		assertEquals(2, same.getNavigationReferences().size());
		List<Party<PartyDetails>> versions = historySearchService.getPartyHistory(person.getId());
		assertEquals(2, versions.get(versions.size() - 1).getNavigationReferences().size());
		// HOME fails VehicleAdapter.checkProduct, so no vehicle must be derived from this policy.
		assertTrue(searchService.getDerivedParties(home.navigation(RoleType.VEHICLE)).stream().noneMatch(p -> p.getType() == PartyType.VehicleParty));
	}
}
