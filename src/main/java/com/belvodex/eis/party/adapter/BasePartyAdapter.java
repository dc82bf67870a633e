/*
 * Gives PartyAdapter implementations a shared base for the two deleted-reference methods, leaving
 * mapping and navigation to subclasses.
 */
package com.belvodex.eis.party.adapter;

import com.belvodex.eis.party.domain.EntityReference;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Internal
public abstract class BasePartyAdapter implements
		PartyAdapter {

	private final static Logger log = LoggerFactory
			.getLogger(BasePartyAdapter.class);
	@Override
	@Deprecated
	public Map<EntityReference, NavigationReference> getDeletedReferences() {
		// Always returns null, never an empty map, so callers must null-check before iterating.
		return null;
	}

	@Override
	@Deprecated
	public void addDeletedReference(EntityReference entity,
			NavigationReference navigation) {
		// Only logs; the arguments are neither stored nor checked.
		log.info("Deleted references in adapter layer is deprecated. Party deletion is now handled in core. No longer needed to use this method");
	}
}
