/*
 * Turns a party's stored history versions into numbered revisions. The versions are copied and
 * sorted by last-updated time, and each is compared with the one before on the roles field and on
 * the fields that the party type's configuration versions. Each version with a difference goes to
 * the revision constructor, together with the set of fields that did not change.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.PartyRevisionInfo;
import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.eis.party.domain.PartyVersioningConfiguration;
import com.belvodex.eis.party.domain.PartyVersioningConfigurationRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Walks the versions oldest first and makes one revision per version whose versioned attributes
 * or roles differ from the version before. Revisions are numbered from 1.
 */
@Component
public class PartyTimelineExtractorImpl implements PartyTimelineExtractor {

    @Autowired
    private PartyVersioningConfigurationRepository partyVersioningConfigurationRepository;

    @Autowired
    private PartyRevisionInfoConstructor partyRevisionInfoConstructor;

    @Override
    public List<PartyRevisionInfo> extract(String eisId, PartyType partyType, List<Map<String, Collection<Object>>> legacyHistoryData) {
        PartyVersioningConfiguration configuration = partyVersioningConfigurationRepository.getConfiguration(partyType);
        // Sorting a copy leaves the caller's list untouched; List.sort is stable, so versions with
        // equal times keep their input order.
        List<Map<String, Collection<Object>>> versions = new ArrayList<>(legacyHistoryData);
        versions.sort(Comparator.comparing(PartyUtils::resolveLastUpdated));
        List<PartyRevisionInfo> revisions = new ArrayList<>();
        // Against this empty start, the first version counts as changed as soon as any tracked
        // field holds a value.
        Map<String, Collection<Object>> previous = Collections.emptyMap();
        for (Map<String, Collection<Object>> version : versions) {
            Map<String, Collection<Object>> current = new HashMap<>(version);
            // The union with the previous keys lets a field that only the previous version had be
            // seen as removed.
            Set<String> fields = new HashSet<>(current.keySet());
            fields.addAll(previous.keySet());
            Set<String> unchanged = new HashSet<>();
            boolean changed = false;
            for (String field : fields) {
                boolean tracked = PartyMapper.INDEX_FIELD_ROLES.equals(field) || PartyRevisionInfoConstructorImpl.isVersioned(field, configuration);
                // Values compare as sets of strings, so order and duplicates are ignored: [A, B,
                // A] equals [B, A]. An untracked field is listed as unchanged even when its values
                // differ.
                if (!tracked || values(previous, field).equals(values(current, field))) {
                    unchanged.add(field);
                } else {
                    changed = true;
                    // an attribute the version no longer has is shown as emptied
                    current.putIfAbsent(field, Collections.emptyList());
                }
            }
            if (changed) {
                PartyRevisionInfo revision = partyRevisionInfoConstructor.construct(eisId, current, unchanged, configuration);
                // Skipped versions leave no gaps: changes in versions 1, 3 and 4 become revisions
                // 1, 2 and 3.
                revision.setRevisionNo(revisions.size() + 1);
                revisions.add(revision);
            }
            previous = version;
        }
        return revisions;
    }

    /**
     * A missing field and a null collection both give an empty set, so either compares equal to an
     * empty list.
     */
    private static Set<String> values(Map<String, Collection<Object>> version, String field) {
        Set<String> values = new HashSet<>();
        Collection<Object> stored = version.get(field);
        if (stored != null) {
            for (Object value : stored) {
                values.add(String.valueOf(value));
            }
        }
        return values;
    }
}
