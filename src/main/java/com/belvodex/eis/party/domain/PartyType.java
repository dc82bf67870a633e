package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

/**
 * The kinds of party. The name is what the index stores.
 */
@CanInvoke
public enum PartyType {
	PersonParty, NonPersonParty, LocationParty, VehicleParty
}
