/*
 * Registers two resolvers for made-up class names and checks that resolveNavigations sends each
 * reference to the resolver whose getResolvingClassName equals the reference's class. The result
 * keeps the input's length and order, with null where no resolver matches.
 */
package com.belvodex.eis.party.navigation;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.RoleType;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

@SpringJUnitConfig(EisConfiguration.class)
class PartyNavigationServiceImplTest {

    @Autowired
    private PartyNavigationService partyNavigationService;

    @Test
    void resolvesEachReferenceByItsResolver() {
        NavigationReference policy = new NavigationReference("NavTestPolicy", "P-100", 1L, RoleType.INSURED, 0);
        NavigationReference unknown = new NavigationReference("NavTestUnknown", "U-1", 2L, RoleType.CUSTOMER, 1);
        NavigationReference claim = new NavigationReference("NavTestClaim", "C-200", 3L, RoleType.CLAIMANT, 2);

        // The middle reference names a class that no resolver handles.
        List<NavigationReferenceDTO> result = partyNavigationService.resolveNavigations(Arrays.asList(policy, unknown, claim));

        assertEquals(3, result.size());
        assertEquals("NavTestPolicy/P-100", result.get(0).getFlowUrl());
        assertEquals("Insured", result.get(0).getRole());
        // The unmatched reference gives a null entry in place, not a gap, so indexes still line up
        // with the input.
        assertNull(result.get(1));
        assertEquals("NavTestClaim/C-200", result.get(2).getFlowUrl());
        assertEquals("Claimant", result.get(2).getRole());
    }

    @Component
    static class PolicyResolver implements PartyNavigationResolver {
        @Override
        public NavigationReferenceDTO resolveNavigation(NavigationReference navigationRef) {
            NavigationReferenceDTO dto = new NavigationReferenceDTO();
            dto.setRole(navigationRef.getRole().name());
            // The URL is the resolver's class name, a slash and the object number, so the policy
            // reference gives "NavTestPolicy/P-100".
            dto.setFlowUrl(getResolvingClassName() + "/" + navigationRef.getEisObjectNumber());
            return dto;
        }

        @Override
        public String getResolvingClassName() {
            return "NavTestPolicy";
        }
    }

    @Component
    static class ClaimResolver extends PolicyResolver {
        @Override
        public String getResolvingClassName() {
            return "NavTestClaim";
        }
    }
}
