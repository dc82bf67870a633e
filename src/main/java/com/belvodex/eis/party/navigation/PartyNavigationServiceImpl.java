package com.belvodex.eis.party.navigation;

import com.belvodex.eis.party.domain.NavigationReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Service
public class PartyNavigationServiceImpl implements PartyNavigationService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PartyNavigationServiceImpl.class);

    @Autowired(required = false)
    private List<PartyNavigationResolver> resolvers = Collections.emptyList();

    /**
     * Asks the resolver whose resolving class name is the reference's EIS object name; null when
     * no resolver takes that name.
     */
    @Override
    public NavigationReferenceDTO resolveNavigation(NavigationReference navigationRef) {
        for (PartyNavigationResolver resolver : resolvers) {
            if (navigationRef.getEISObjectName().equals(resolver.getResolvingClassName())) {
                return resolver.resolveNavigation(navigationRef);
            }
        }
        LOGGER.debug("No navigation resolver for {}", navigationRef.getEISObjectName());
        return null;
    }

    /**
     * The results are in the order of the references, with null where nothing resolves one.
     */
    @Override
    public List<NavigationReferenceDTO> resolveNavigations(List<NavigationReference> refs) {
        List<NavigationReferenceDTO> result = new ArrayList<>(refs.size());
        for (NavigationReference ref : refs) {
            result.add(resolveNavigation(ref));
        }
        return result;
    }
}
