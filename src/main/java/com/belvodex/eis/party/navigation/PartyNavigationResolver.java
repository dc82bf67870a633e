/*
 * Contract that resolves one NavigationReference into a NavigationReferenceDTO and also reports a
 * class name string via getResolvingClassName.
 */
package com.belvodex.eis.party.navigation;

import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
@CanExtend
public interface PartyNavigationResolver {
    NavigationReferenceDTO resolveNavigation(NavigationReference navigationRef);
    String getResolvingClassName();
}
