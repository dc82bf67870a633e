/*
 * Carries one adapter pass's output as a serializable bean: the mapped parties, the navigation
 * reference of the entity holding them, and a BOBReference. All three fields start null and are
 * set independently. No setter checks or copies its argument, so the list passed in is the one
 * later returned.
 */
package com.belvodex.eis.party.adapter;

import com.belvodex.eis.party.domain.BOBReference;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.ipb.base.annotations.Internal;

import java.io.Serializable;
import java.util.List;

@Internal
public class PartyAdapterResults <T extends PartyDetails> implements Serializable{
	private static final long serialVersionUID = 6993820695907900467L;
	/**
	 * Serialization succeeds only if the stored list and every party in it are serializable.
	 */
	private List<Party<T>> parties;
	private NavigationReference entityNavigationReference;
	private BOBReference bobReference;
	
	public List<Party<T>> getParties() {
		return parties;
	}
	public void setParties(List<Party<T>> parties) {
		this.parties = parties;
	}
	public NavigationReference getEntityNavigationReference() {
		return entityNavigationReference;
	}
	public void setEntityNavigationReference(NavigationReference entityNavigationReference) {
		this.entityNavigationReference = entityNavigationReference;
	}
	public BOBReference getBobReference() {
		return bobReference;
	}
	public void setBobReference(BOBReference bobReference) {
		this.bobReference = bobReference;
	} 
	
	
}
