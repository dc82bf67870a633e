package com.belvodex.eis.party.adapter;

import com.belvodex.eis.party.domain.EntityReference;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.annotations.SPI;

import java.util.List;
import java.util.Map;

/**
 * T fixes the details type of every Party returned by map.
 */
@CanInvoke
@SPI
public interface PartyAdapter<T extends PartyDetails> {
	/**
	 * maps input data to list of parties
	 */
	List<Party<T>> map(Object data);

	/**
	 * @return canonical name of mapping output class.
	 */
	String getMappingClassName();

	/**
	 * given set of parties this method must return navigation reference to the entity holding the parties
	 */
	NavigationReference getNavigationReference();

	/**
	 * In BasePartyAdapter this returns null and addDeletedReference only logs.
	 */
	@Deprecated
	Map<EntityReference, NavigationReference> getDeletedReferences();

	@Deprecated
	void addDeletedReference(EntityReference entity, NavigationReference navigation);
}
