package com.belvodex.eis.party.adapter;

import com.belvodex.eis.party.domain.BOBReference;
import com.belvodex.eis.party.domain.DefinedRelationship;
import com.belvodex.eis.party.domain.DesignatedContact;
import com.belvodex.eis.party.domain.EntityReference;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyIdGenerator;
import com.belvodex.eis.party.domain.PartyMatchConfigurationRepository;
import com.belvodex.eis.party.services.PartyHistoryIndexService;
import com.belvodex.eis.party.services.PartyIndexService;
import com.belvodex.eis.party.services.PartySearchService;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Runs the PartyAdapter beans whose getMappingClassName() is the canonical name of the business
 * object's own (unproxied) class, and indexes the parties they map: a party found in the index (by
 * id, by an entity reference whose party is the only one of the object's parties of its type that
 * holds its navigation references, or by weighted match) is updated with the new data, any other
 * gets a new id.
 */
@Component
@SuppressWarnings({"rawtypes", "unchecked"})
public class EISToPartyConvertorImpl implements EISToPartyConvertor {

	private static final Logger log = LoggerFactory.getLogger(EISToPartyConvertorImpl.class);

	@Autowired(required = false)
	private List<PartyAdapter> partyAdapters = Collections.emptyList();

	@Autowired
	private PartyIndexService partyIndexService;

	@Autowired
	private PartySearchService partySearchService;

	@Autowired
	private PartyIdGenerator partyIdGenerator;

	@Autowired
	private PartyHistoryIndexService partyHistoryIndexService;

	/**
	 * A party that the adapter gave no entity reference gets one to the business object (entityBoId),
	 * with the root object (rootBoId, named by the adapter's navigation reference) as its parent.
	 */
	@Override
	public void processEntity(BaseEntity bo, long rootBoId, long entityBoId) {
		process(bo, rootBoId, entityBoId);
	}

	/**
	 * The business object is its own root; an unsaved one (no id) adds no entity reference.
	 */
	@Override
	public void processEntity(BaseEntity bo) {
		process(bo, bo.getId(), bo.getId());
	}

	private void process(BaseEntity bo, Long rootBoId, Long entityBoId) {
		String className = Hibernate.getClass(bo).getCanonicalName();
		BOBReference bobReference = bo instanceof BOBAware ? ((BOBAware) bo).getBOBReference() : null;
		List<Party> parties = new ArrayList<>();
		for (PartyAdapter adapter : partyAdapters) {
			if (!className.equals(adapter.getMappingClassName())) {
				continue;
			}
			if (adapter instanceof ProductAwarePolicyPartyAdapter && !((ProductAwarePolicyPartyAdapter) adapter).checkProduct(bo)) {
				log.debug("Adapter {} skips {}: other product", adapter.getClass().getName(), className);
				continue;
			}
			List<Party> mapped = adapter.map(bo);
			NavigationReference navigationReference = adapter.getNavigationReference();
			for (Party party : mapped == null ? Collections.<Party> emptyList() : mapped) {
				if (navigationReference != null) {
					party.addNavigationReference(navigationReference);
				}
				if (entityBoId != null && party.getEntityReferences().isEmpty()) {
					EntityReference reference = new EntityReference(className, entityBoId);
					if (!entityBoId.equals(rootBoId) && rootBoId != null && navigationReference != null) {
						reference.setParent(new EntityReference(navigationReference.getEISObjectName(), navigationReference.getEisObjectNumber(), rootBoId));
					}
					party.addEntityReference(reference);
				}
				if (bobReference != null) {
					party.getDetails().addBOBReference(bobReference);
				}
				parties.add(party);
			}
		}
		// ids first, so that relationships between the mapped parties are indexed with them
		List<Party> toIndex = new ArrayList<>();
		for (Party party : parties) {
			toIndex.add(match(party));
		}
		Date now = new Date();
		for (Party party : toIndex) {
			party.setLastUpdated(now);
			partyIndexService.add(party);
			partyHistoryIndexService.add(party);
		}
		log.debug("{} {} gave {} parties", className, entityBoId, toIndex.size());
	}

	private Party match(Party party) {
		Party existing = null;
		if (party.getId() != null) {
			existing = partySearchService.searchByID(party.getId(), party.getType());
		} else {
			for (EntityReference reference : (List<EntityReference>) party.getEntityReferences()) {
				if (existing == null && reference.getEISObjectId() != null) {
					existing = partySearchService.searchByEISReference(reference, party.getType());
					// the parties of one object share its reference: one in another role, or one of several in the same role, may be another party
					if (existing != null && !isOnlyHolder(existing, party)) {
						existing = null;
					}
				}
			}
			if (existing == null && (party.getDetails().getMatchConfiguration() != null
					|| PartyMatchConfigurationRepository.getConfiguration(party.getType()) != null)) {
				List<Party> found = partySearchService.weightedSearch(party);
				existing = found.isEmpty() ? null : found.get(0);
			}
		}
		if (existing == null) {
			if (party.getId() == null) {
				party.setId(partyIdGenerator.getNextId(party));
			}
			return party;
		}
		party.setId(existing.getId());
		return merge(existing, party);
	}

	/**
	 * Whether the existing party is the only one of the object's parties of its type that holds all
	 * the navigation references of the new party; a party without navigation references takes it.
	 */
	private boolean isOnlyHolder(Party existing, Party party) {
		List<NavigationReference> references = party.getNavigationReferences();
		if (references.isEmpty()) {
			return true;
		}
		if (!existing.getNavigationReferences().containsAll(references)) {
			return false;
		}
		int holders = 0;
		for (Party other : (List<Party>) partySearchService.searchByDeriveReference(references.get(0), party.getType())) {
			if (other.getNavigationReferences().containsAll(references)) {
				holders++;
			}
		}
		return holders == 1;
	}

	/**
	 * The new values replace the existing ones; references, contacts, names and relationships are
	 * added to those the party already has.
	 */
	private static Party merge(Party existing, Party party) {
		for (Map.Entry<String, String> attribute : party.getDetails().getAttributes().entrySet()) {
			if (attribute.getValue() != null) {
				existing.getDetails().getAttributes().put(attribute.getKey(), attribute.getValue());
			}
		}
		for (EntityReference reference : (List<EntityReference>) party.getEntityReferences()) {
			existing.addEntityReference(reference);
		}
		existing.addAllNavigationReference(party.getNavigationReferences());
		existing.getDetails().getContactReferences().addAll(party.getDetails().getContactReferences());
		existing.getDetails().getBOBReferences().addAll(party.getDetails().getBOBReferences());
		existing.getDetails().getAdditionalNames().addAll(party.getDetails().getAdditionalNames());
		for (DefinedRelationship relationship : (List<DefinedRelationship>) party.getDefinedRelationships()) {
			existing.addDefinedRelationship(relationship);
		}
		for (DesignatedContact contact : (List<DesignatedContact>) party.getDesignatedContacts()) {
			existing.addDesignatedContact(contact);
		}
		return existing;
	}
}
