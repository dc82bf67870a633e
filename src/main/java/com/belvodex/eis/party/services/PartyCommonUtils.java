/*
 * Deprecated contract mapping a NavigationReference list to a NavigationRefDto list; it also
 * defines the "Policy" and "Account" constants for implementers.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.dto.NavigationRefDto;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

@Deprecated
@CanInvoke
public interface PartyCommonUtils {

    String POLICY = "Policy";
    String ACCOUNT = "Account";

    List<NavigationRefDto> mapDataFromNavigationRef(List<NavigationReference> navigationRefs);
}
