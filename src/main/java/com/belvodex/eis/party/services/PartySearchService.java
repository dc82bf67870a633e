/*
 * Search contract over parties whose details are of type T. It covers attribute, exact and
 * weighted searches, lookups by EISReference, id or NavigationReference, derived-relationship
 * queries and a join of two criteria objects. setFuzzySearchEnabled is its only setter.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.EISReference;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.eis.party.domain.PartyMatchConfiguration;
import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;
import java.util.Map;

@CanInvoke
public interface PartySearchService<T extends PartyDetails> {

    /**
     * These two key constants differ in case style, "LuceneNativeQuery" and "luceneQueryFilter",
     * so matches against them must use the exact spelling.
     */
    String LUCENE_NATIVE_QUERY = "LuceneNativeQuery";
    String QUERY_FILTER = "luceneQueryFilter";

    List<Party<T>> searchByAttributes(T partyDetails);

    /**
     * Both exactMatchSearch overloads are deprecated; this one takes no PartyMatchConfiguration.
     */
    @Deprecated
    List<Party<T>> exactMatchSearch(T partyDetails);

    @Deprecated
    List<Party<T>> exactMatchSearch(T searchCriteria, PartyMatchConfiguration partyMatchConfiguration);

    List<Party<T>> weightedSearch(Party<T> searchCriteria);

    List<Party<T>> weightedSearch(Party<T> searchCriteria, PartyMatchConfiguration configuration);

    /**
     * Derived parties for one eisId come back grouped into lists under EISReference keys.
     */
    Map<EISReference, List<Party<T>>> searchDerivedRelationships(String eisId, PartyType type);

    Party<T> searchByEISReference(EISReference eisReference, PartyType partyType);

    Party<T> searchByID(String id, PartyType partyType);

    List<Party<T>> searchByDeriveReference(NavigationReference navigationRef, PartyType partyType);

    List<Party<T>> getDerivedParties(NavigationReference reference);

    List<Party<T>> joinQuery(T criteria, T derivedCriteria, String userField, String accountField);

    void setFuzzySearchEnabled(boolean fuzzySearchEnabled);
}
