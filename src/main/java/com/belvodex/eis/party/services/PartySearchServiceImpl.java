/*
 * Builds Lucene queries over the index of PartyIndexServiceImpl, maps the hits to parties in find,
 * then passes them through the filter chain. typeQuery starts most queries with a type filter, and
 * addCriteria with valueQuery turns attributes and contact values into required clauses that are
 * exact, prefix or fuzzy, depending on a trailing wildcard and on the fuzzySearchEnabled flag.
 * weightedSearch gathers candidates that share at least one word or contact value with the
 * criteria, then keeps those that PartyUtils.findWeightedMatch accepts. Contact and reference
 * values are matched as prefixes ending in DELIMITER.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.ContactReference;
import com.belvodex.eis.party.domain.DefinedRelationship;
import com.belvodex.eis.party.domain.EISReference;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.eis.party.domain.PartyMatchConfiguration;
import com.belvodex.eis.party.domain.PartyMatchConfigurationRepository;
import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.eis.party.domain.attributes.AddressAttributeMatch;
import com.belvodex.eis.party.domain.attributes.PartyAttributeMatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermInSetQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.util.BytesRef;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Searches the party index of {@link PartyIndexServiceImpl}. Criteria are the non-blank attributes
 * and contact values of the given details: an exact search matches whole values (a trailing "*"
 * matches the start), a fuzzy search matches each word within a few edits, ignoring case. Every
 * result passes through the {@link SearchResultFilter} beans.
 */
@Service
public class PartySearchServiceImpl<T extends PartyDetails> implements PartySearchService<T> {

    private static final Logger log = LoggerFactory.getLogger(PartySearchServiceImpl.class);

    /**
     * Appended to a value in prefix queries so that the whole value must end where a stored part
     * ends: "555" becomes the prefix "555__", which stored "5551__…" does not match.
     */
    private static final String DELIMITER = "__";

    @Autowired
    private PartyIndexServiceImpl<T> partyIndexService;

    /**
     * Optional: with no SearchResultFilter beans the list stays empty and filter returns its
     * input.
     */
    @Autowired(required = false)
    private List<SearchResultFilter> searchResultFilters = Collections.emptyList();

    /**
     * Volatile because the setter and the searches may run on different threads; while false (the
     * default), values match as exact terms.
     */
    private volatile boolean fuzzySearchEnabled;

    /**
     * Details without any criterion find nothing.
     */
    @Override
    public List<Party<T>> searchByAttributes(T partyDetails) {
        // A null type adds no type clause, so parties of any type can match.
        BooleanQuery.Builder query = typeQuery(partyDetails.getType());
        // Without any non-blank criterion the result is empty rather than every party of the type.
        if (!addCriteria(query, partyDetails)) {
            return new ArrayList<>();
        }
        return filter(find(query.build()));
    }

    @Override
    @Deprecated
    public List<Party<T>> exactMatchSearch(T partyDetails) {
        return exactMatchSearch(partyDetails, partyDetails.getMatchConfiguration());
    }

    /**
     * Parties of the type whose values equal the criteria's values of every configured attribute
     * the criteria holds; address attributes (of related locations) are not part of details.
     */
    @Override
    @Deprecated
    public List<Party<T>> exactMatchSearch(T searchCriteria, PartyMatchConfiguration partyMatchConfiguration) {
        // A given configuration wins over the one the repository holds for the type; if neither
        // exists the call fails with IllegalArgumentException.
        PartyMatchConfiguration configuration = matchConfiguration(searchCriteria.getType(), partyMatchConfiguration);
        BooleanQuery.Builder query = typeQuery(searchCriteria.getType());
        boolean anyCriterion = false;
        for (PartyAttributeMatch match : configuration.getAttributes()) {
            if (match instanceof AddressAttributeMatch) {
                continue;
            }
            // Every non-blank value of a contact reference becomes its own required clause, so a
            // party must hold all of them.
            if (PartyUtils.isContactReference(match.getName())) {
                for (String value : PartyUtils.getContactReferenceValues(searchCriteria.getContactReferences(), match.getName())) {
                    if (StringUtils.isNotBlank(value)) {
                        query.add(new PrefixQuery(new Term(match.getName(), value + DELIMITER)), Occur.MUST);
                        anyCriterion = true;
                    }
                }
            } else if (StringUtils.isNotBlank(searchCriteria.getAttributes().get(match.getName()))) {
                // An exact, case-sensitive whole-value term: neither a trailing wildcard nor the
                // fuzzy flag applies here.
                query.add(new TermQuery(new Term(match.getName(), searchCriteria.getAttributes().get(match.getName()))), Occur.MUST);
                anyCriterion = true;
            }
        }
        return anyCriterion ? filter(find(query.build())) : new ArrayList<>();
    }

    @Override
    public List<Party<T>> weightedSearch(Party<T> searchCriteria) {
        return weightedSearch(searchCriteria, searchCriteria.getDetails().getMatchConfiguration());
    }

    /**
     * Candidates share a configured value with the criteria (ignoring case); those that
     * {@link PartyUtils#findWeightedMatch} scores up to the total match score are returned.
     */
    @Override
    public List<Party<T>> weightedSearch(Party<T> searchCriteria, PartyMatchConfiguration configuration) {
        PartyMatchConfiguration config = matchConfiguration(searchCriteria.getType(), configuration);
        // This builder holds only SHOULD clauses, so a candidate needs to match at least one of
        // them.
        BooleanQuery.Builder candidates = new BooleanQuery.Builder();
        boolean anyCriterion = false;
        for (PartyAttributeMatch match : config.getAttributes()) {
            if (match instanceof AddressAttributeMatch) {
                for (DefinedRelationship relationship : searchCriteria.getDefinedRelationships()) {
                    // Only related location parties count, and their address values are looked up
                    // by word in the defined-relationship field.
                    if (PartyType.LocationParty.equals(relationship.getRelatedParty().getType())) {
                        String value = relationship.getRelatedParty().getDetails().getAttributes().get(match.getName());
                        // addShould returns false for a null clause, so anyCriterion turns true
                        // only once a real clause is added.
                        anyCriterion |= addShould(candidates, wordsQuery(PartyMapper.INDEX_FIELD_DEFINED_RELATIONSHIP, value));
                    }
                }
            } else if (PartyUtils.isContactReference(match.getName())) {
                for (String value : PartyUtils.getContactReferenceValues(searchCriteria.getDetails().getContactReferences(), match.getName())) {
                    if (StringUtils.isNotBlank(value)) {
                        anyCriterion |= addShould(candidates, new PrefixQuery(new Term(match.getName(), value + DELIMITER)));
                    }
                }
            } else {
                // wordsQuery returns null for a blank value or one without words, and addShould
                // then drops it.
                anyCriterion |= addShould(candidates, wordsQuery(match.getName(), searchCriteria.getDetails().getAttributes().get(match.getName())));
            }
        }
        List<Party<T>> result = new ArrayList<>();
        if (!anyCriterion) {
            return result;
        }
        BooleanQuery.Builder query = typeQuery(searchCriteria.getType());
        // The candidate query is required next to the type filter, so its SHOULD clauses cannot be
        // bypassed.
        query.add(candidates.build(), Occur.MUST);
        for (Party<T> candidate : find(query.build())) {
            // Each candidate is scored alone against the criteria; a non-null match means it
            // reached the configured score.
            if (PartyUtils.findWeightedMatch(searchCriteria, Collections.singletonList(candidate), config) != null) {
                result.add(candidate);
            }
        }
        return filter(result);
    }

    /**
     * eisId is the id of a party: for each navigation reference of that party, the other parties of
     * the type derived from the same EIS object.
     */
    @Override
    public Map<EISReference, List<Party<T>>> searchDerivedRelationships(String eisId, PartyType type) {
        Map<EISReference, List<Party<T>>> result = new LinkedHashMap<>();
        // The party itself is looked up by id alone, without a type filter.
        for (Party<T> party : find(new TermQuery(new Term(PartyMapper.INDEX_FIELD_PARTY_ID, eisId)))) {
            for (NavigationReference reference : party.getNavigationReferences()) {
                BooleanQuery.Builder query = typeQuery(type);
                query.add(new TermQuery(new Term(PartyMapper.INDEX_FIELD_DERIVING_REFERENCE, PartyMapper.createDeriveReference(reference))), Occur.MUST);
                // Excludes the party with this eisId, so it never counts as derived from its own
                // reference.
                query.add(new TermQuery(new Term(PartyMapper.INDEX_FIELD_PARTY_ID, eisId)), Occur.MUST_NOT);
                List<Party<T>> derived = filter(find(query.build()));
                if (!derived.isEmpty()) {
                    // References without derived parties are left out, and the LinkedHashMap keeps
                    // the order in which references were met.
                    result.put(reference, derived);
                }
            }
        }
        return result;
    }

    /**
     * An entity reference matches by object name and id, a navigation reference by object name,
     * number and role.
     */
    @Override
    public Party<T> searchByEISReference(EISReference eisReference, PartyType partyType) {
        boolean navigation = eisReference instanceof NavigationReference;
        String field = navigation ? PartyMapper.INDEX_FIELD_EIS_NAVIGATION_REFERENCE : PartyMapper.INDEX_FIELD_EIS_ENTITY_REFERENCE;
        Object key = navigation ? eisReference.getEisObjectNumber() : eisReference.getEISObjectId();
        // The prefix narrows the search to one object: name "Policy" and key 7 give "Policy__7__".
        // A null key leaves "Policy__", which matches every key of that name.
        String prefix = eisReference.getEISObjectName() + DELIMITER + (key == null ? "" : key + DELIMITER);
        BooleanQuery.Builder query = typeQuery(partyType);
        query.add(new PrefixQuery(new Term(field, prefix)), Occur.MUST);
        List<Party<T>> found = new ArrayList<>();
        for (Party<T> party : find(query.build())) {
            Collection<? extends EISReference> references = navigation ? party.getNavigationReferences() : party.getEntityReferences();
            // The prefix only narrows candidates; the equality check on the party's own references
            // decides.
            if (references.contains(eisReference)) {
                found.add(party);
            }
        }
        // The first party in hit order after filtering, or null when none remains.
        return first(filter(found));
    }

    @Override
    public Party<T> searchByID(String id, PartyType partyType) {
        BooleanQuery.Builder query = typeQuery(partyType);
        query.add(new TermQuery(new Term(PartyMapper.INDEX_FIELD_PARTY_ID, id)), Occur.MUST);
        // Null when no party of the type has this id, or when the filters drop it.
        return first(filter(find(query.build())));
    }

    @Override
    public List<Party<T>> searchByDeriveReference(NavigationReference navigationRef, PartyType partyType) {
        BooleanQuery.Builder query = typeQuery(partyType);
        query.add(new TermQuery(new Term(PartyMapper.INDEX_FIELD_DERIVING_REFERENCE, PartyMapper.createDeriveReference(navigationRef))), Occur.MUST);
        return filter(find(query.build()));
    }

    @Override
    public List<Party<T>> getDerivedParties(NavigationReference reference) {
        // A null type searches parties of every type.
        return searchByDeriveReference(reference, null);
    }

    /**
     * The parties matching criteria whose userField holds a value that the accountField of a party
     * matching derivedCriteria holds.
     */
    @Override
    public List<Party<T>> joinQuery(T criteria, T derivedCriteria, String userField, String accountField) {
        BooleanQuery.Builder derivedQuery = typeQuery(derivedCriteria.getType());
        // The result of addCriteria is ignored: without criteria the derived query matches every
        // party of the type, but with a null type too it has no clause and Lucene matches nothing.
        addCriteria(derivedQuery, derivedCriteria);
        Set<BytesRef> joinValues = new LinkedHashSet<>();
        // Raw field maps are read here, without mapping to parties or filtering, because only the
        // stored accountField strings are needed.
        for (Map<String, Collection<Object>> document : partyIndexService.getIndex().search(derivedQuery.build())) {
            for (Object value : document.getOrDefault(accountField, Collections.emptyList())) {
                joinValues.add(new BytesRef(value.toString()));
            }
        }
        if (joinValues.isEmpty()) {
            return new ArrayList<>();
        }
        BooleanQuery.Builder query = typeQuery(criteria.getType());
        addCriteria(query, criteria);
        // userField must equal, as an exact term, one of the collected accountField values.
        query.add(new TermInSetQuery(userField, joinValues), Occur.MUST);
        return filter(find(query.build()));
    }

    @Override
    public void setFuzzySearchEnabled(boolean fuzzySearchEnabled) {
        this.fuzzySearchEnabled = fuzzySearchEnabled;
    }

    private static BooleanQuery.Builder typeQuery(PartyType type) {
        BooleanQuery.Builder query = new BooleanQuery.Builder();
        if (type != null) {
            // FILTER restricts the results by type without affecting scores.
            query.add(new TermQuery(new Term(PartyMapper.INDEX_FIELD_PARTY_TYPE, type.name())), Occur.FILTER);
        }
        return query;
    }

    private boolean addCriteria(BooleanQuery.Builder query, T details) {
        boolean anyCriterion = false;
        for (Map.Entry<String, String> attribute : details.getAttributes().entrySet()) {
            if (StringUtils.isNotBlank(attribute.getValue())) {
                // An empty suffix makes attribute values match whole.
                query.add(valueQuery(attribute.getKey(), attribute.getValue(), ""), Occur.MUST);
                anyCriterion = true;
            }
        }
        for (ContactReference contact : details.getContactReferences()) {
            if (StringUtils.isNotBlank(contact.getValue())) {
                // The contact type's enum name is the field name, and DELIMITER as suffix lets the
                // stored value go on past the searched part.
                query.add(valueQuery(contact.getType().name(), contact.getValue(), DELIMITER), Occur.MUST);
                anyCriterion = true;
            }
        }
        return anyCriterion;
    }

    /**
     * A contact's stored value goes on with its other parts after the delimiter.
     */
    private Query valueQuery(String field, String value, String storedSuffix) {
        if (value.endsWith(PartyUtils.WILDCARD)) {
            // A trailing wildcard wins over fuzzy search: "Smi*" becomes a case-sensitive prefix
            // "Smi" on the stored field.
            return new PrefixQuery(new Term(field, StringUtils.removeEnd(value, PartyUtils.WILDCARD)));
        }
        if (fuzzySearchEnabled) {
            BooleanQuery.Builder words = new BooleanQuery.Builder();
            for (String word : partyIndexService.getIndex().words(value)) {
                // Edits allowed by word length: up to 2 characters none, 3 to 5 one, longer two,
                // so "jon" allows 1 and "johnson" 2.
                int maxEdits = word.length() <= 2 ? 0 : word.length() <= 5 ? 1 : 2;
                words.add(new FuzzyQuery(new Term(PartyLuceneIndex.analysed(field), word), maxEdits), Occur.MUST);
            }
            // A value without any word gives a clause-free BooleanQuery, which matches nothing,
            // yet it still counts as a criterion.
            return words.build();
        }
        // Without wildcard or fuzzy search, attributes match as whole terms and contacts as value
        // plus suffix prefixes.
        return storedSuffix.isEmpty() ? new TermQuery(new Term(field, value)) : new PrefixQuery(new Term(field, value + storedSuffix));
    }

    /**
     * All words of the value in the field, ignoring case; null for a value without words.
     */
    private Query wordsQuery(String field, String value) {
        List<String> words = StringUtils.isBlank(value) ? Collections.emptyList() : partyIndexService.getIndex().words(value);
        if (words.isEmpty()) {
            return null;
        }
        BooleanQuery.Builder query = new BooleanQuery.Builder();
        for (String word : words) {
            // Exact terms, not fuzzy ones: each lower-cased word must appear as a word of the
            // analysed field.
            query.add(new TermQuery(new Term(PartyLuceneIndex.analysed(field), word)), Occur.MUST);
        }
        return query.build();
    }

    private static boolean addShould(BooleanQuery.Builder query, Query clause) {
        if (clause != null) {
            query.add(clause, Occur.SHOULD);
        }
        // Reports whether a clause was added.
        return clause != null;
    }

    private PartyMatchConfiguration matchConfiguration(PartyType type, PartyMatchConfiguration given) {
        PartyMatchConfiguration configuration = given != null ? given : PartyMatchConfigurationRepository.getConfiguration(type);
        if (configuration == null) {
            throw new IllegalArgumentException("No party match configuration for " + type);
        }
        return configuration;
    }

    private List<Party<T>> find(Query query) {
        log.debug("Party index query {}", query);
        List<Party<T>> parties = new ArrayList<>();
        for (Map<String, Collection<Object>> document : partyIndexService.getIndex().search(query)) {
            // The type is resolved from each document, so a search without type filter can return
            // mixed types.
            parties.add(PartyMapper.<T> makeParty(document, PartyUtils.resolvePartyType(document)));
        }
        return parties;
    }

    private List<Party<T>> filter(List<Party<T>> parties) {
        List<Party<T>> result = parties;
        for (SearchResultFilter searchResultFilter : searchResultFilters) {
            // Each filter gets the previous filter's output, in the order of the list.
            result = searchResultFilter.filter(result);
        }
        return result;
    }

    private static <P> P first(List<P> parties) {
        return parties.isEmpty() ? null : parties.get(0);
    }
}
