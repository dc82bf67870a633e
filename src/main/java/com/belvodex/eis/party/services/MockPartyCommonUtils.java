/*
 * PartyCommonUtils implementation that ignores its input entirely.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.dto.NavigationRefDto;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.List;

@Internal
public class MockPartyCommonUtils implements PartyCommonUtils {

    @Override
    public List<NavigationRefDto> mapDataFromNavigationRef(List<NavigationReference> navigationRefs) {
        // Null, not an empty list, comes back here, so callers must check for null before
        // iterating.
        return null;
    }
}
