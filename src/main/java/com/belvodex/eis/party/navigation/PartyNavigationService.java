/*
 * Resolves NavigationReference values into NavigationReferenceDTO results, either one reference
 * per call or a whole list at once.
 */
package com.belvodex.eis.party.navigation;

import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

@CanInvoke
public interface PartyNavigationService {
    NavigationReferenceDTO resolveNavigation(NavigationReference navigationRef);
    List<NavigationReferenceDTO> resolveNavigations(List<NavigationReference> refs);
}
