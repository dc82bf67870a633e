/*
 * Contract for post-processing party search results: an implementation receives the found parties
 * and returns the list to keep.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

@CanInvoke
@CanExtend
public interface SearchResultFilter {
	<T extends PartyDetails> List<Party<T>>  filter(List<Party<T>> parties);
}
