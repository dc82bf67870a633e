/*
 * Converts Party objects to and from flat maps of index field names to value collections, used as
 * Solr documents, and holds the field-name constants and field groupings used around that index.
 * createFieldValueMap writes the fixed fields, then attributes, references, additional names,
 * roles, designated contacts and defined relationships, encoding each compound value as tokens
 * joined by '__', with the text NULL standing for a missing part. makeParty reverses this: it
 * builds an empty Party for the given type, restores the id, timestamp, references, additional
 * names, contacts and relationships from their fields, and treats every remaining key as an
 * attribute. The private parse method is the tokenizer behind every deserializer, and
 * RelationshipParser decodes the relationship form, including values with no parent part. The
 * mapper keeps no state beyond constants, a logger and one compiled pattern.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.BOBReference;
import com.belvodex.eis.party.domain.ContactReference;
import com.belvodex.eis.party.domain.DefinedRelationship;
import com.belvodex.eis.party.domain.DesignatedContact;
import com.belvodex.eis.party.domain.EntityReference;
import com.belvodex.eis.party.domain.LocationDetails;
import com.belvodex.eis.party.domain.NavigationReference;
import com.belvodex.eis.party.domain.NonPersonDetails;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyCollectionUtils;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.eis.party.domain.PersonDetails;
import com.belvodex.eis.party.domain.RoleType;
import com.belvodex.eis.party.domain.VehicleDetails;
import com.belvodex.eis.party.domain.additionalname.BusinessPartyAdditionalName;
import com.belvodex.eis.party.domain.additionalname.IndPartyAdditionalName;
import com.belvodex.eis.party.domain.additionalname.PartyAdditionalName;
import com.belvodex.ipb.base.annotations.Internal;
import com.google.common.collect.Maps;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every method of the outer class is static and the public no-argument constructor sets nothing,
 * so callers use the class directly; only the nested RelationshipParser holds per-call state.
 */
@Internal
public class PartyMapper {

    /**
     * Field names below are keys of the map built by createFieldValueMap and looked up by
     * makeParty; changing a value changes the stored field name, so data indexed under the old
     * name would no longer be found by these lookups.
     */
    public static final String INDEX_FIELD_ROLES = "Roles";

    public static final String INDEX_FIELD_PARTY_ID = "partyId";
    public static final String INDEX_FIELD_PARTY_TYPE = "partyType";

    public static final String INDEX_FIELD_PARTY_LAST_UPDATED = "lastUpdated";
    public static final String INDEX_FIELD_EIS_ENTITY_REFERENCE = "eisEntityReference";
    public static final String INDEX_FIELD_EIS_NAVIGATION_REFERENCE = "eisNavigationReference";
    public static final String INDEX_FIELD_DERIVING_REFERENCE = "derivingReference";
    public static final String INDEX_FIELD_CONFIDENTIAL_FLAG = "confidentialFlag";
    public static final String INDEX_FIELD_DEFINED_RELATIONSHIP = "definedRelationship";
    public static final String INDEX_FIELD_RELATED_PERSON_REF = "relatedPersonReference";
    public static final String INDEX_FIELD_RELATED_BUSINESS_REF = "relatedBusinessReference";
    public static final String INDEX_FIELD_RELATED_LOCATION_REF = "relatedLocationReference";
    public static final String INDEX_FIELD_RELATED_VEHICLE_REF = "relatedVehicleReference";
    public static final String INDEX_FIELD_DESIGNATED_CONTACT = "designatedContact";
    public static final String INDEX_FIELD_PARTY_KEY = "partyKey";
    public static final String INDEX_FIELD_BOB_REFERENCE = "BOBReference";

    public static final String INDEX_FIELD_BOB_REFERENCE_FOR_AGENCY_SEARCH = "bobReferenceSearch";

    /**
     * AdditionalName holds the encoded names; the three fields after it hold ';'-joined plain
     * first, last and legal names written by mapSearchableAdditionalNamesAttributes for searching.
     */
    public static final String INDEX_FIELD_ADDITIONAL_NAME = "AdditionalName";
    public static final String INDEX_FIELD_ADDITIONAL_FIRST_NAMES = "additionalFirstNames";
    public static final String INDEX_FIELD_ADDITIONAL_LAST_NAMES = "additionalLastNames";
    public static final String INDEX_FIELD_ADDITIONAL_LEGAL_NAMES = "additionalLegalNames";

    /**
     * Solr's document version field name; in this class it appears only in the history and
     * exclusion sets below.
     */
    public static final String SOLR_VERSION = "_version_";

    /**
     * Keys makeParty strips before treating the rest of the map as attributes. Most are restored
     * by their own assign methods, but partyKey, partyType, Roles and derivingReference are
     * dropped without being restored; the type comes from makeParty's argument instead.
     */
    public static final String[] NON_ATTRIBUTE_FIELDS =
            {INDEX_FIELD_PARTY_ID, INDEX_FIELD_PARTY_LAST_UPDATED, INDEX_FIELD_DEFINED_RELATIONSHIP, INDEX_FIELD_PARTY_KEY, INDEX_FIELD_DESIGNATED_CONTACT,
                    INDEX_FIELD_EIS_ENTITY_REFERENCE, INDEX_FIELD_EIS_NAVIGATION_REFERENCE, INDEX_FIELD_DERIVING_REFERENCE, INDEX_FIELD_PARTY_TYPE, INDEX_FIELD_ROLES,
                    INDEX_FIELD_BOB_REFERENCE, INDEX_FIELD_ADDITIONAL_NAME };

    /**
     * The set copy below holds the same names for constant-time membership tests.
     */
    public static final String[] NONATTRIBUTE_FIELDS_PARTY_HISTORY =
            {INDEX_FIELD_PARTY_KEY, INDEX_FIELD_DESIGNATED_CONTACT, INDEX_FIELD_EIS_ENTITY_REFERENCE, INDEX_FIELD_EIS_NAVIGATION_REFERENCE,
                    INDEX_FIELD_DERIVING_REFERENCE, INDEX_FIELD_BOB_REFERENCE, SOLR_VERSION, INDEX_FIELD_RELATED_LOCATION_REF, INDEX_FIELD_ADDITIONAL_NAME };

    public static final Set<String> NONATTRIBUTE_FIELDS_PARTY_HISTORY_SET =
            new HashSet<String>(Arrays.asList(PartyMapper.NONATTRIBUTE_FIELDS_PARTY_HISTORY));

    public static final Set<String> LOCATION_PARTY_ATTRIBUTES =
            new HashSet<String>(Arrays.asList("address", "street1", "street2", "city", "state", "zip"));
    public static final Set<String> VEHICLE_PARTY_ATTRIBUTES =
            new HashSet<String>(Arrays.asList("make", "model", "vin", "year", "series", "bodyStyle", "licenseNo"));

    /**
     * The summary set below holds the same names as this detail set plus eisNavigationReference.
     */
    public static final Set<String> PARTY_SEARCH_DETAILS_REST_RESPONSE_EXCLUDE_FIELDS =
            new HashSet<String>(Arrays.asList(INDEX_FIELD_PARTY_KEY, INDEX_FIELD_DESIGNATED_CONTACT, INDEX_FIELD_DERIVING_REFERENCE, SOLR_VERSION,
                    INDEX_FIELD_RELATED_LOCATION_REF, INDEX_FIELD_EIS_ENTITY_REFERENCE, INDEX_FIELD_BOB_REFERENCE, INDEX_FIELD_ADDITIONAL_FIRST_NAMES,
                    INDEX_FIELD_ADDITIONAL_LAST_NAMES, INDEX_FIELD_ADDITIONAL_LEGAL_NAMES));

    public static final Set<String> PARTY_SEARCH_SUMMARY_REST_RESPONSE_EXCLUDE_FIELDS =
            new HashSet<String>(Arrays.asList(INDEX_FIELD_PARTY_KEY, INDEX_FIELD_DESIGNATED_CONTACT, INDEX_FIELD_DERIVING_REFERENCE, SOLR_VERSION,
                    INDEX_FIELD_RELATED_LOCATION_REF, INDEX_FIELD_EIS_ENTITY_REFERENCE, INDEX_FIELD_EIS_NAVIGATION_REFERENCE, INDEX_FIELD_BOB_REFERENCE,
                    INDEX_FIELD_ADDITIONAL_FIRST_NAMES, INDEX_FIELD_ADDITIONAL_LAST_NAMES, INDEX_FIELD_ADDITIONAL_LEGAL_NAMES));

    /**
     * Glued to the first parent token of a serialized relationship so RelationshipParser can tell
     * a value with a parent part from one without.
     */
    private static final String PARENT_ENTITY_REFERENCE_PREFIX = "Parent=";

    private static final Logger log = LoggerFactory.getLogger(PartyMapper.class);

    /**
     * Separator between tokens in every encoded value. parse splits on each '__' pair, so a part
     * that itself contains '__' yields extra tokens and shifts every token after it.
     */
    private static final String DELIMITER = "__";
    /**
     * Joins the searchable first, last and legal name lists.
     */
    private static final String SEMICOLON_DELIMITER = ";";
    /**
     * Sentinel text for a missing part; fromIndex and the deserializers read it back as null, so a
     * part whose real text is NULL also comes back as null.
     */
    private static final String NULL = "NULL";
    /**
     * Separates key from value in relationship attribute tokens, such as city=X.
     */
    private static final String RELATIONSHIP_ATTRIB_DELIMITER = "=";

    /**
     * Compiled once for collectAttributes; splitting on it turns city=X into the pair city and X.
     */
    private static Pattern relationshipAttributePattern = Pattern.compile(RELATIONSHIP_ATTRIB_DELIMITER);

    public PartyMapper() {
    }

    /**
     * Builds name__number, or name__NULL__ with a trailing separator when the number is null: a
     * reference named Policy with number 42 gives Policy__42. mapReferences collects these in a
     * set, so navigation references sharing a name and number produce one derivingReference value.
     */
    public static String createDeriveReference(NavigationReference reference) {
        String refstr = reference.getEISObjectName() + DELIMITER;
        if (reference.getEisObjectNumber() == null) {
            refstr += NULL + DELIMITER;

        } else {
            refstr += reference.getEisObjectNumber();
        }

        return refstr;
    }

    /**
     * Each field maps to a collection, even single-valued ones, so multi-valued fields share one
     * shape. Steps run in a fixed order and each put replaces any earlier entry under the same
     * key, so the order below decides which value wins on a key clash. The party's type, details
     * and lastUpdated must be non-null.
     */
    public static <T extends PartyDetails> Map<String, Collection<Object>> createFieldValueMap(Party<T> party) {
        // return solr index fields and values
        // (we also call it "document" elsewhere (e.g at "put"))
        Map<String, Collection<Object>> fieldValueMap = new HashMap<String, Collection<Object>>();

        Collection<Object> vals = new ArrayList<Object>();
        vals.add(party.getId());
        fieldValueMap.put(INDEX_FIELD_PARTY_ID, vals);

        String partyKey = party.getPartyKey();
        vals = new ArrayList<Object>();
        vals.add(partyKey);
        fieldValueMap.put(INDEX_FIELD_PARTY_KEY, vals);

        vals = new ArrayList<Object>();
        // Stores the enum constant name; makeParty does not read it back, because the caller
        // passes the type.
        vals.add(party.getType().name());
        fieldValueMap.put(INDEX_FIELD_PARTY_TYPE, vals);

        log.trace("Indexing PArty Attributes");
        mapAttributes(fieldValueMap, party);
        mapReferences(fieldValueMap, party);
        mapAdditionalNames(fieldValueMap, party);
        mapRoles(fieldValueMap, party);
        mapDesignatedContacts(fieldValueMap, party);
        mapDefinedRelationships(fieldValueMap, party);

        vals = new ArrayList<Object>();
        // Stored as epoch milliseconds in decimal text, which assignLastUpdated parses back
        // through getLong.
        vals.add(String.valueOf(party.getLastUpdated().getTime()));
        fieldValueMap.put(INDEX_FIELD_PARTY_LAST_UPDATED, vals);

        return fieldValueMap;
    }

    /**
     * Produces six tokens, the reference then its parent, with a missing parent written as
     * NULL__NULL__NULL: name Policy, id 42, number P1 and no parent give
     * Policy__42__P1__NULL__NULL__NULL. The argument itself must be non-null because getParent is
     * called on it.
     */
    public static String serializeEisEntityReferenceField(EntityReference entityReference) {
        StringBuilder result = new StringBuilder();
        result.append(serializeEntityReference(entityReference));
        result.append(DELIMITER);
        result.append(serializeEntityReference(entityReference.getParent()));
        return result.toString();
    }

    /**
     * Writes only the three reference tokens followed by '*', leaving the parent part open; as a
     * Solr wildcard term it would match values written by serializeEisEntityReferenceField with
     * any parent.
     */
    public static String serializeEisEntityReferenceFieldWithoutParent(EntityReference entityReference) {
        StringBuilder result = new StringBuilder();
        result.append(serializeEntityReference(entityReference));
        result.append("*");
        return result.toString();
    }

    /**
     * Writes name__id__number with NULL for each null part; a null reference becomes
     * NULL__NULL__NULL and logs a warning, so the result has three tokens unless a part contains
     * '__'.
     */
    private static String serializeEntityReference(EntityReference entityReference) {
        StringBuilder refstr = new StringBuilder();
        if (entityReference == null) {
            log.warn("Entity reference is null!");
            refstr.append(NULL);
            refstr.append(DELIMITER).append(NULL);
            refstr.append(DELIMITER).append(NULL);
        } else {
            refstr.append(entityReference.getEISObjectName() == null ? NULL : entityReference.getEISObjectName());
            refstr.append(DELIMITER);
            refstr.append(entityReference.getEISObjectId() == null ? NULL : Long.toString(entityReference.getEISObjectId()));
            refstr.append(DELIMITER);
            refstr.append(entityReference.getEisObjectNumber() == null ? NULL : entityReference.getEisObjectNumber());
        }
        return refstr.toString();
    }

    /**
     * Attributes are taken from a copy of the map with fixed and encoded fields removed, so the
     * input map is left unchanged. The map must hold partyId and lastUpdated with at least one
     * value each, or assignIds and assignLastUpdated throw. The type picks the details class and
     * also decides how additional names are parsed, so stored additional names on a location or
     * vehicle party make deserializeAdditionalName throw.
     */
    public static <T extends PartyDetails> Party<T> makeParty(Map<String, Collection<Object>> fieldValueMap, PartyType type) {
        Party<T> party = createEmptyParty(type);

        assignIds(party, fieldValueMap);
        assignLastUpdated(party, fieldValueMap);
        assignReferences(party, fieldValueMap);
        assignAdditionalNames(party, fieldValueMap);
        assignDesignatedContacts(party, fieldValueMap);
        assignDefinedRelationships(party, fieldValueMap);

        Map<String, Collection<Object>> attributeMap = new HashMap<String, Collection<Object>>(); // create this to contain only attributes...
        attributeMap.putAll(fieldValueMap);
        for (String field : NON_ATTRIBUTE_FIELDS) {
            attributeMap.remove(field); // ...by removing everything that's not attributes.
        }
        // ALSO remove contact reference stuff
        for (ContactReference.Type ctype : ContactReference.Type.values()) {
            if (fieldValueMap.containsKey(ctype.name())) {
                attributeMap.remove(ctype.name());
            }
        }

        assignAttributes(party, attributeMap);

        return party;
    }

    /**
     * Dates and Calendars become eight digits in yyyyMMdd order; a Calendar is formatted through
     * getTime in the formatter's default time zone, not the Calendar's own zone. Anything else
     * uses toString. A formatter is created per call, since SimpleDateFormat holds mutable state
     * and is not meant to be shared across threads.
     */
    public static String objectToString(Object object) {
        String retval = null;

        if (object == null) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        if (object instanceof Date) {
            Date d = (Date) object;
            retval = dateFormat.format(d);
        } else if (object instanceof Calendar) {
            Calendar c = (Calendar) object;
            retval = dateFormat.format(c.getTime());
        } else {
            retval = object.toString();
        }

        return retval;
    }

    /**
     * Only non-null, non-empty values are written, so an attribute with an empty value does not
     * survive a round trip through makeParty; each value becomes a one-element list under the
     * attribute's own key.
     */
    private static <T extends PartyDetails> void mapAttributes(Map<String, Collection<Object>> fieldValueMap, Party<T> party) {
        Map<String, String> attributes = party.getDetails().getAttributes();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                Collection<Object> vals = new ArrayList<Object>();
                vals.add(entry.getValue());
                fieldValueMap.put(entry.getKey(), vals);
            }
        }
    }

    /**
     * The entity, navigation and deriving reference fields are always written, as empty lists when
     * the party has none, whereas contact and BOB fields appear only when there is something to
     * write.
     */
    private static <T extends PartyDetails> void mapReferences(final Map<String, Collection<Object>> fieldValueMap, final Party<T> party) {
        Collection<Object> vals = new ArrayList<Object>();
        for (EntityReference reference : party.getEntityReferences()) {
            vals.add(serializeEisEntityReferenceField(reference));
        }
        fieldValueMap.put(INDEX_FIELD_EIS_ENTITY_REFERENCE, vals);
        // A set drops repeated derive strings; its iteration order, and so the stored order, is
        // unspecified.
        Set<String> deriveReferences = new HashSet<String>();
        vals = new ArrayList<Object>();
        Collection<Object> derivedvals = new ArrayList<Object>();
        for (NavigationReference reference : party.getNavigationReferences()) {
            vals.add(serializeNavigationReference(reference));
            String deriveReference = createDeriveReference(reference);
            deriveReferences.add(deriveReference);
        }
        fieldValueMap.put(INDEX_FIELD_EIS_NAVIGATION_REFERENCE, vals);
        for (String deriveReference : deriveReferences) {
            derivedvals.add(deriveReference);
        }
        fieldValueMap.put(INDEX_FIELD_DERIVING_REFERENCE, derivedvals);
        mapContactReferences(fieldValueMap, party);
        mapBobReferences(fieldValueMap, party);
    }

    /**
     * Groups references by type: each ContactReference.Type name is its own field, and references
     * of one type append to a single list, so two references of one type give that field two
     * serialized values. A present but empty list is replaced by a fresh one.
     */
    private static <T extends PartyDetails> void mapContactReferences(Map<String, Collection<Object>> fieldValueMap, Party<T> party) {
        if (!party.getDetails().getContactReferences().isEmpty()) {
            for (ContactReference contactRef : party.getDetails().getContactReferences()) {
                String fieldName = contactRef.getType().name();
                Collection<Object> refs = fieldValueMap.get(fieldName);
                if (refs == null || refs.isEmpty()) {
                    refs = new ArrayList<Object>();
                    fieldValueMap.put(fieldName, refs);
                }
                refs.add(serializeContactReference(contactRef));
            }
        }
    }

    /**
     * Runs only for a non-empty set. Names reporting isEmptyAdditionalName are left out of the
     * serialized list, yet all names go on to the searchable fields, where empty parts are skipped
     * anyway. The AdditionalName field is still written, as an empty list, when every name was
     * empty.
     */
    private static <T extends PartyDetails> void mapAdditionalNames(Map<String, Collection<Object>> fieldValueMap, Party<T> party) {
        Set<PartyAdditionalName> additionalNames = party.getDetails().getAdditionalNames();
        if (CollectionUtils.isNotEmpty(additionalNames)) {
            Collection<Object> refs = new ArrayList<Object>();
            for (PartyAdditionalName additionalName : additionalNames) {
                if (!additionalName.isEmptyAdditionalName()) {
                    refs.add(PartyMapper.serializeAdditionalName(additionalName));
                }
            }

            mapSearchableAdditionalNamesAttributes(fieldValueMap, party, additionalNames);
            fieldValueMap.put(INDEX_FIELD_ADDITIONAL_NAME, refs);
        }
    }

    /**
     * Person parties get first and last name fields; every other type, including location and
     * vehicle, goes down the business path and can get only a legal name field. Only non-blank
     * strings are put in the returned map.
     */
    private static Map<String, String> collectSearchableAdditionalNamesAttributes(PartyType partyType,
            Set<PartyAdditionalName> additionalNames) {
        Map<String, String> searchableAdditionalNamesAttributes = Maps.newHashMap();
        if (PartyType.PersonParty.equals(partyType)) {
            collectSearchableAdditionalNamesForInd(additionalNames, searchableAdditionalNamesAttributes);
        } else {
            collectSearchableAdditionalNamesForBusiness(additionalNames, searchableAdditionalNamesAttributes);
        }

        return searchableAdditionalNamesAttributes;
    }

    /**
     * Collects dba names into one ';'-joined string and stores it only when it is not blank.
     */
    private static void collectSearchableAdditionalNamesForBusiness(Set<PartyAdditionalName> additionalNames,
            Map<String, String> searchableAdditionalNamesAttributes) {
        StringBuilder addLegalNames = new StringBuilder();
        collectAdditionalLegalNames(additionalNames, addLegalNames);

        if (StringUtils.isNotBlank(addLegalNames)) {
            searchableAdditionalNamesAttributes.put(INDEX_FIELD_ADDITIONAL_LEGAL_NAMES, addLegalNames.toString());
        }
    }

    /**
     * Same for individuals, with separate first and last name strings; either key is absent when
     * no name supplies text for it.
     */
    private static void collectSearchableAdditionalNamesForInd(Set<PartyAdditionalName> additionalNames,
            Map<String, String> searchableAdditionalNamesAttributes) {
        StringBuilder addFirstNames = new StringBuilder();
        StringBuilder addLastNames = new StringBuilder();
        collectAdditionalFirstAndLastNames(additionalNames, addFirstNames, addLastNames);

        if (StringUtils.isNotBlank(addFirstNames)) {
            searchableAdditionalNamesAttributes.put(INDEX_FIELD_ADDITIONAL_FIRST_NAMES, addFirstNames.toString());
        }

        if (StringUtils.isNotBlank(addLastNames)) {
            searchableAdditionalNamesAttributes.put(INDEX_FIELD_ADDITIONAL_LAST_NAMES, addLastNames.toString());
        }
    }

    /**
     * Appends each non-empty dba name of the business-typed entries, putting ';' before all but
     * the first one appended: names A, empty and B give A;B. Entries of other classes are ignored,
     * and order follows the set's iteration.
     */
    private static void collectAdditionalLegalNames(Set<PartyAdditionalName> additionalNames, StringBuilder addLegalNames) {
        for (PartyAdditionalName additionalName : additionalNames) {
            if ((additionalName instanceof BusinessPartyAdditionalName)) {
                BusinessPartyAdditionalName businessAddName = (BusinessPartyAdditionalName) additionalName;

                String delimiter = StringUtils.isNotEmpty(addLegalNames) ? SEMICOLON_DELIMITER : StringUtils.EMPTY;
                addLegalNames.append(StringUtils.isNoneEmpty(businessAddName.getNameDba()) ? delimiter + businessAddName.getNameDba() : StringUtils.EMPTY);
            }

        }
    }

    /**
     * Fills both builders in one pass; a separator is added to a builder only when it already
     * holds text, so an entry without a first name leaves no empty slot: entries (F1, L1) and
     * (none, L2) give first names F1 and last names L1;L2.
     */
    private static void collectAdditionalFirstAndLastNames(Set<PartyAdditionalName> additionalNames, StringBuilder addFirstNames, StringBuilder addLastNames) {
        for (PartyAdditionalName additionalName : additionalNames) {
            if (additionalName instanceof IndPartyAdditionalName) {
                IndPartyAdditionalName indAddName = (IndPartyAdditionalName) additionalName;

                String firstNamesDelimiter = StringUtils.isNotEmpty(addFirstNames) ? SEMICOLON_DELIMITER : StringUtils.EMPTY;
                String lastNamesDelimiter = StringUtils.isNotEmpty(addLastNames) ? SEMICOLON_DELIMITER : StringUtils.EMPTY;

                addFirstNames.append(StringUtils.isNotEmpty(indAddName.getFirstName()) ? firstNamesDelimiter + indAddName.getFirstName() : StringUtils.EMPTY);
                addLastNames.append(StringUtils.isNotEmpty(indAddName.getLastName()) ? lastNamesDelimiter + indAddName.getLastName() : StringUtils.EMPTY);
            }
        }
    }

    /**
     * Writes each collected string as a one-element list. These keys are not in
     * NON_ATTRIBUTE_FIELDS, so makeParty reads them back as plain attributes.
     */
    private static <T extends PartyDetails> void mapSearchableAdditionalNamesAttributes(Map<String, Collection<Object>> fieldValueMap, Party<T> party,
            Set<PartyAdditionalName> additionalNames) {
        Map<String, String> searchableAddNamesAttributes = collectSearchableAdditionalNamesAttributes(party.getType(), additionalNames);
        for (Map.Entry<String, String> searchableAttribute : searchableAddNamesAttributes.entrySet()) {
            fieldValueMap.put(searchableAttribute.getKey(), new ArrayList<Object>(Arrays.asList(searchableAttribute.getValue())));
        }
    }

    /**
     * Returns early on a missing or empty field. Each value is parsed according to the party's
     * type, so for types other than person and non-person deserializeAdditionalName throws
     * IllegalArgumentException.
     */
    private static <T extends PartyDetails> void assignAdditionalNames(Party<T> party, Map<String, Collection<Object>> fieldValueMap) {
        Collection<Object> rawAdditionalNames = fieldValueMap.get(INDEX_FIELD_ADDITIONAL_NAME);
        if (CollectionUtils.isEmpty(rawAdditionalNames)) {
            return;
        }

        for (Object additionalName : rawAdditionalNames) {
            party.getDetails().addAdditionalName(deserializeAdditionalName(additionalName.toString(), party.getType()));
        }
    }

    /**
     * Null entries are skipped with an info log, and with debug on, the party id, roles and last
     * update are logged as well. The field is written whenever the set was non-empty, possibly as
     * an empty list.
     */
    private static <T extends PartyDetails> void mapBobReferences(Map<String, Collection<Object>> fieldValueMap, Party<T> party) {
        if (!party.getDetails().getBOBReferences().isEmpty()) {
            Collection<Object> refs = new ArrayList<Object>();
            for (BOBReference bobRef : party.getDetails().getBOBReferences()) {
                if (bobRef == null) {
                    log.info("Skip bob reference serialization(with null bob reference) for party {}", party.getId());
                    if (log.isDebugEnabled()) {
                        StringBuilder partyInfo = new StringBuilder().append("partyId=").append(party.getId()).append("; ").append("roles=")
                                .append(party.getRoles().toString()).append("; ").append("lastUpdated=").append(party.getLastUpdated().toString());
                        log.debug("Party details: {}", partyInfo.toString());
                    }
                    continue;
                }
                refs.add(serializeBOBReference(bobRef));
            }
            fieldValueMap.put(INDEX_FIELD_BOB_REFERENCE, refs);
        }
    }

    /**
     * Stores the role objects themselves rather than text, and only when there is at least one
     * role; makeParty drops this field without restoring roles.
     */
    private static <T extends PartyDetails> void mapRoles(Map<String, Collection<Object>> fieldValueMap, Party<T> party) {
        if (party.getRoles().size() > 0) {
            Collection<Object> vals = new ArrayList<Object>();
            vals.addAll(party.getRoles());
            fieldValueMap.put(INDEX_FIELD_ROLES, vals);
        }
    }

    /**
     * Writes the field only for a party with at least one designated contact, one four-token value
     * per contact.
     */
    private static <T extends PartyDetails> void mapDesignatedContacts(Map<String, Collection<Object>> fieldValueMap, Party<T> party) {
        if (!party.getDesignatedContacts().isEmpty()) {
            Collection<Object> vals = new ArrayList<Object>();
            for (DesignatedContact contact : party.getDesignatedContacts()) {
                vals.add(serializeDesignatedContact(contact));
            }
            fieldValueMap.put(INDEX_FIELD_DESIGNATED_CONTACT, vals);
        }
    }

    /**
     * Besides the serialized relationships, collects related party ids into one set per related
     * type, so each id appears once per field; a related type outside the four listed adds no id.
     * Each related-id field is written only when its set is non-empty, and a null related id is
     * kept as a null element.
     */
    private static <T extends PartyDetails> void mapDefinedRelationships(Map<String, Collection<Object>> fieldValueMap, Party<T> party) {
        Collection<Object> relatedAddresses = new HashSet<Object>();
        Collection<Object> relatedPersons = new HashSet<Object>();
        Collection<Object> relatedBusinesses = new HashSet<Object>();
        Collection<Object> relatedVehicles = new HashSet<Object>();
        if (party.getDefinedRelationships().size() > 0) {
            Collection<Object> vals = new ArrayList<Object>();
            for (DefinedRelationship<T> dr : party.getDefinedRelationships()) {
                vals.add(serializeDefinedRelationship(dr));
                PartyType relatedPartyType = dr.getRelatedParty().getType();
                String relatedPartyId = dr.getRelatedParty().getId();
                if (PartyType.PersonParty.equals(relatedPartyType)) {
                    relatedPersons.add(relatedPartyId);
                } else if (PartyType.NonPersonParty.equals(relatedPartyType)) {
                    relatedBusinesses.add(relatedPartyId);
                } else if (PartyType.LocationParty.equals(relatedPartyType)) {
                    relatedAddresses.add(relatedPartyId);
                } else if (PartyType.VehicleParty.equals(relatedPartyType)) {
                    relatedVehicles.add(relatedPartyId);
                }
            }

            fieldValueMap.put(INDEX_FIELD_DEFINED_RELATIONSHIP, vals);
        }

        if (!relatedPersons.isEmpty()) {
            fieldValueMap.put(INDEX_FIELD_RELATED_PERSON_REF, relatedPersons);
        }
        if (!relatedBusinesses.isEmpty()) {
            fieldValueMap.put(INDEX_FIELD_RELATED_BUSINESS_REF, relatedBusinesses);
        }
        if (!relatedAddresses.isEmpty()) {
            fieldValueMap.put(INDEX_FIELD_RELATED_LOCATION_REF, relatedAddresses);
        }
        if (!relatedVehicles.isEmpty()) {
            fieldValueMap.put(INDEX_FIELD_RELATED_VEHICLE_REF, relatedVehicles);
        }
    }

    /**
     * Reverses serializeEisEntityReferenceField and needs at least two tokens. The number is
     * applied after construction, only when a third token exists and is not NULL. A parent is
     * built only with six or more tokens, a parent name, taken as written, and a parent id other
     * than NULL. Ids go through getLong, so an unparsable id becomes 0 instead of failing.
     */
    private static EntityReference deserializeEisEntityReferenceField(String referenceStr) {
        List<String> vals = parse(referenceStr);
        String eisObjectName = vals.get(0);
        String eisObjectIdStr = vals.get(1);
        String eisObjectNumber = null;

        String parentObjectName = null;
        String parentObjectIdStr = NULL;
        String parentObjectNumber = null;
        Long eisObjectId = eisObjectIdStr.equals(NULL) ? null : getLong(eisObjectIdStr);

        EntityReference reference = new EntityReference(eisObjectName, eisObjectNumber, eisObjectId);

        if (vals.size() > 2) {
            eisObjectNumber = fromIndex(vals.get(2));
        }

        if (vals.size() > 5) {
            parentObjectName = vals.get(3);
            parentObjectIdStr = vals.get(4);
            parentObjectNumber = fromIndex(vals.get(5));
        } else {
            // references stored without parent information
            log.warn("This reference does not have a parent ref");
        }

        if (eisObjectNumber != null) {
            reference.setEisObjectNumber(eisObjectNumber);
        }
        Long parentObjectId = parentObjectIdStr.equals(NULL) ? null : getLong(parentObjectIdStr);
        if (parentObjectName != null && parentObjectId != null) {
            EntityReference parent = new EntityReference(parentObjectName, parentObjectNumber, parentObjectId);
            reference.setParent(parent);
        }
        return reference;
    }

    /**
     * A null or empty part is written as NULL, so the value always parses into four tokens.
     */
    private static String serializeDesignatedContact(DesignatedContact contact) {
        StringBuilder value = new StringBuilder();
        value.append(toIndex(contact.getLoginName())).append(DELIMITER);
        value.append(toIndex(contact.getFirstName())).append(DELIMITER);
        value.append(toIndex(contact.getLastName())).append(DELIMITER);
        value.append(toIndex(contact.getPhone()));
        return value.toString();
    }

    /**
     * Expects the four tokens serializeDesignatedContact writes; NULL parts come back null, so a
     * contact's empty strings also read back as null.
     */
    private static DesignatedContact deserializeDesignatedContact(String contactString) {
        List<String> vals = parse(contactString);
        DesignatedContact contact = new DesignatedContact();
        contact.setLoginName(fromIndex(vals.get(0)));
        contact.setFirstName(fromIndex(vals.get(1)));
        contact.setLastName(fromIndex(vals.get(2)));
        contact.setPhone(fromIndex(vals.get(3)));
        return contact;
    }

    /**
     * Maps null and empty to NULL so each part still occupies its own token.
     */
    private static String toIndex(String value) {
        return StringUtils.isEmpty(value) ? NULL : value;
    }

    /**
     * The NULL sentinel reads back as null.
     */
    private static String fromIndex(String token) {
        return NULL.equals(token) ? null : token;
    }

    /**
     * Writes seven tokens: value, subtype, sub-subtype, the allowed-to-contact flag as true or
     * false, then the three parent tokens. A null or empty value and blank subtypes become NULL,
     * so value v, subtype S, no sub-subtype, allowed and no parent give
     * v__S__NULL__true__NULL__NULL__NULL.
     */
    private static String serializeContactReference(ContactReference contactRef) {
        StringBuilder value = new StringBuilder();
        String val = contactRef.getValue();
        if (val != null && !val.isEmpty()) {
            value.append(contactRef.getValue());
        } else {
            log.debug("{} was given with a null or empty value ", contactRef.getType());
            value.append(NULL);
        }
        value.append(DELIMITER);
        value.append(StringUtils.isBlank(contactRef.getSubType()) ? NULL : contactRef.getSubType()).append(DELIMITER);
        value.append(StringUtils.isBlank(contactRef.getSubSubType()) ? NULL : contactRef.getSubSubType()).append(DELIMITER);
        value.append(contactRef.isAllowedToContact());
        String serializedEntityReference = serializeEntityReference(contactRef.getParent());
        value.append(DELIMITER).append(serializedEntityReference);

        return value.toString();
    }

    /**
     * Lets the name serialize its own parts using NULL and the separator, then appends the three
     * parent tokens. The readers expect for an individual name parts in tokens 0 to 6 and the
     * parent in 8 to 10, with token 7 unread; for a business, the dba name in token 0 and the
     * parent in 2 to 4.
     */
    private static String serializeAdditionalName(final PartyAdditionalName additionalName) {
        StringBuilder value = new StringBuilder();
        value.append(additionalName.serializeAdditionalName(NULL, DELIMITER));
        String serializedEntityReference = serializeEntityReference(additionalName.getParent());
        value.append(DELIMITER).append(serializedEntityReference);

        return value.toString();
    }

    /**
     * The type name selects the enum constant, and valueOf throws IllegalArgumentException if it
     * matches none. Tokens after the value are read only when present, so shorter values still
     * load, leaving the missing parts at the object's defaults.
     */
    private static ContactReference deserializeContactReference(String contactRefString, String referenceType) {
        ContactReference contactRef = new ContactReference(ContactReference.Type.valueOf(referenceType));
        contactRef.setType(ContactReference.Type.valueOf(referenceType));

        StringBuilder contactValue = new StringBuilder();

        List<String> vals;
        if (contactRefString.contains("@")) {
            // the value may be an e-mail address; keep the part before '@' intact
            // and parse only what follows it
            String[] split = contactRefString.split("@");

            String beforeAt = split[0];
            String afterAt = split[1];

            // Parsing afterAt puts the text after '@' first, so vals lines up with the plain case:
            // x@y__S__NULL__true gives value x@y and subtype S at index 1. Only the text between
            // the first and second '@' reaches afterAt.
            vals = parse(afterAt);
            contactValue.append(beforeAt).append("@").append(vals.get(0));
        } else {
            vals = parse(contactRefString);
            contactValue.append(vals.get(0));
        }

        // An empty value is stored as "" rather than left unset; the NULL sentinel reads back as null.
        if (contactValue.length() == 0) {
            contactRef.setValue("");
        } else {
            contactRef.setValue(fromIndex(contactValue.toString()));
        }

        if (vals.size() > 1) {
            if (!NULL.equals(vals.get(1))) {
                contactRef.setSubType(vals.get(1));
            }
        }
        if (vals.size() > 2) {
            if (!NULL.equals(vals.get(2))) {
                contactRef.setSubSubType(vals.get(2));
            }
        }

        if (vals.size() > 3) {
            // Boolean.valueOf gives true only for the text true in any case; any other token, NULL
            // included, gives false.
            contactRef.setAllowedToContact(Boolean.valueOf(vals.get(3)));
        }

        // Seven tokens are needed for a parent. The parent name is not compared with NULL, but a
        // NULL id alone keeps the parent unset.
        if (vals.size() >= 7) {
            Long parentObjectId = null;
            EntityReference parentRef = null;
            String parentObjectName = vals.get(4);
            String parentObjectIdStr = vals.get(5);
            String parentObjectNumber = fromIndex(vals.get(6));
            if (!parentObjectIdStr.equals(NULL)) {
                parentObjectId = getLong(parentObjectIdStr);
            }
            if (parentObjectName != null && parentObjectId != null) {
                parentRef = new EntityReference(parentObjectName, parentObjectNumber, parentObjectId);
                contactRef.setParent(parentRef);
            } else {
                // old style contact reference with no parent
                log.debug("Contact reference {} does not have a parent. Is this an old style assignment? (i.e: party.setPhone(..) instead of party.addContactReference(ref)",
                        contactRefString);
            }
        }

        return contactRef;
    }

    /**
     * Needs at least seven tokens; each part equal to NULL is left unset. The parent is read only
     * when eleven or more tokens exist.
     */
    private static IndPartyAdditionalName deserializeIndAdditionalName(String additionalNameString) {
        IndPartyAdditionalName additionalName = new IndPartyAdditionalName();

        List<String> vals = parse(additionalNameString);

        if (!NULL.equals(vals.get(0))) {
            additionalName.setSalutation(vals.get(0));
        }
        if (!NULL.equals(vals.get(1))) {
            additionalName.setFirstName(vals.get(1));
        }
        if (!NULL.equals(vals.get(2))) {
            additionalName.setMiddleName(vals.get(2));
        }
        if (!NULL.equals(vals.get(3))) {
            additionalName.setLastName(vals.get(3));
        }
        if (!NULL.equals(vals.get(4))) {
            additionalName.setSuffix(vals.get(4));
        }
        if (!NULL.equals(vals.get(5))) {
            additionalName.setDesignationCd(vals.get(5));
        }
        if (!NULL.equals(vals.get(6))) {
            additionalName.setDesignationDescription(vals.get(6));
        }

        if (vals.size() >= 11) {
            Long parentObjectId = null;
            EntityReference parentRef = null;
            String parentObjectName = vals.get(8);
            String parentObjectIdStr = vals.get(9);
            String parentObjectNumber = fromIndex(vals.get(10));
            if (!parentObjectIdStr.equals(NULL)) {
                parentObjectId = getLong(parentObjectIdStr);
            }
            if (parentObjectName != null && parentObjectId != null) {
                parentRef = new EntityReference(parentObjectName, parentObjectNumber, parentObjectId);
                additionalName.setParent(parentRef);
            }
        }

        return additionalName;
    }

    /**
     * Only token 0, the dba name, is a name part; a parent needs five or more tokens.
     */
    private static BusinessPartyAdditionalName deserializeBusinessAdditionalName(String additionalNameString) {
        BusinessPartyAdditionalName additionalName = new BusinessPartyAdditionalName();

        List<String> vals = parse(additionalNameString);

        if (!NULL.equals(vals.get(0))) {
            additionalName.setNameDba(vals.get(0));
        }

        if (vals.size() >= 5) {
            Long parentObjectId = null;
            EntityReference parentRef = null;
            String parentObjectName = vals.get(2);
            String parentObjectIdStr = vals.get(3);
            String parentObjectNumber = fromIndex(vals.get(4));
            if (!parentObjectIdStr.equals(NULL)) {
                parentObjectId = getLong(parentObjectIdStr);
            }
            if (parentObjectName != null && parentObjectId != null) {
                parentRef = new EntityReference(parentObjectName, parentObjectNumber, parentObjectId);
                additionalName.setParent(parentRef);
            }
        }

        return additionalName;
    }

    /**
     * Chooses the parser from the party type; location and vehicle types fall through to the
     * throw, and a null type fails in the switch with NullPointerException.
     */
    public static PartyAdditionalName deserializeAdditionalName(String additionalNameString, PartyType partyType) {
        switch (partyType) {
            case PersonParty:
                return deserializeIndAdditionalName(additionalNameString);
            case NonPersonParty:
                return deserializeBusinessAdditionalName(additionalNameString);
        }

        throw new IllegalArgumentException("incorrect party type for additional name");
    }

    /**
     * Writes producer__subProducer__name__number; only a null sub-producer becomes NULL, while
     * StringBuilder writes a null producer, name or number as the text null.
     */
    private static Object serializeBOBReference(BOBReference bobRef) {
        StringBuilder value = new StringBuilder();
        String producer = bobRef.getProducerCode();
        String subProducer = bobRef.getSubProducerCode();
        String domainClass = bobRef.getEisObjectName();
        String domainNumber = bobRef.getEisObjectNumber();
        value.append(producer).append(DELIMITER).append(subProducer == null ? NULL : subProducer).append(DELIMITER).append(domainClass).append(DELIMITER)
                .append(domainNumber);
        return value.toString();
    }

    /**
     * Reads four tokens; only the sub-producer maps NULL back to null. The constructor takes name
     * and number first, unlike the stored order.
     */
    private static BOBReference deserializeBOBReference(String bobRefString) {
        List<String> vals = parse(bobRefString);
        String producerCode = vals.get(0);
        String subProducerCode = fromIndex(vals.get(1));
        String domainClass = vals.get(2);
        String domainNumber = vals.get(3);
        return new BOBReference(domainClass, domainNumber, producerCode, subProducerCode);
    }

    /**
     * Layout: name__number__id__role__index, with a null number, id or role written as NULL.
     * deserializeNavigationReference needs all five tokens, and the index must parse as an int.
     */
    public static String serializeNavigationReference(NavigationReference reference) {
        return reference.getEISObjectName() + DELIMITER + (reference.getEisObjectNumber() == null ? NULL : reference.getEisObjectNumber()) + DELIMITER
                + (reference.getEISObjectId() == null ? NULL : Long.toString(reference.getEISObjectId())) + DELIMITER
                + (reference.getRole() == null ? NULL : reference.getRole().name()) + DELIMITER + reference.getReferenceIndex();
    }

    /**
     * Returns null, not an empty list, for null or empty input; each element's toString is parsed.
     */
    public static List<NavigationReference> getNavigationReferences(Collection<Object> navigationRefStrings) {
        List<NavigationReference> navRefs = null;
        if (CollectionUtils.isNotEmpty(navigationRefStrings)) {
            navRefs = new ArrayList<NavigationReference>();
            for (Object refStr : navigationRefStrings) {
                navRefs.add(PartyMapper.deserializeNavigationReference(refStr.toString()));
            }
        }
        return navRefs;
    }

    /**
     * Same contract as getNavigationReferences, for entity reference values.
     */
    public static List<EntityReference> getEntityReferences(Collection<Object> entityRefStrings) {
        List<EntityReference> entityRefs = null;
        if (CollectionUtils.isNotEmpty(entityRefStrings)) {
            entityRefs = new ArrayList<EntityReference>();
            for (Object refStr : entityRefStrings) {
                entityRefs.add(PartyMapper.deserializeEisEntityReferenceField(refStr.toString()));
            }
        }
        return entityRefs;
    }

    /**
     * Needs all five tokens. Unlike ids read through getLong, an unknown role name makes
     * RoleType.valueOf throw IllegalArgumentException, and a non-numeric index makes
     * Integer.parseInt throw NumberFormatException. The name token is used as is, even when it is
     * NULL.
     */
    private static NavigationReference deserializeNavigationReference(String referenceStr) {
        List<String> vals = parse(referenceStr);
        String eisObjectName = vals.get(0);
        String eisObjectNumber = fromIndex(vals.get(1));
        String eisObjectIdStr = vals.get(2);
        Long eisObjectId;
        if (eisObjectIdStr.equals(NULL)) {
            eisObjectId = null;
        } else {
            eisObjectId = getLong(eisObjectIdStr);
        }

        RoleType role = null;
        String roleStr = vals.get(3);
        if (!roleStr.equals(NULL)) {
            role = RoleType.valueOf(roleStr);
        }

        int referenceIndex = Integer.parseInt(vals.get(4));

        return new NavigationReference(eisObjectName, eisObjectNumber, eisObjectId, role, referenceIndex);
    }

    /**
     * Layout: related type, related id, role, the parent as three tokens with Parent= glued to the
     * first, then one key=value token per attribute of the related party, with empty values
     * written as NULL. A LocationParty with id L1, role R, no parent and attribute city X gives
     * LocationParty__L1__R__Parent=NULL__NULL__NULL__city=X. The role is appended as is, and
     * attribute order follows the attribute map.
     */
    private static String serializeDefinedRelationship(final DefinedRelationship dr) {
        StringBuilder relStr = new StringBuilder(dr.getRelatedParty().getType().name());
        relStr.append(DELIMITER);
        relStr.append(dr.getRelatedParty().getId() == null ? NULL : dr.getRelatedParty().getId());
        relStr.append(DELIMITER);
        relStr.append(dr.getRelationshipRole());
        String serializedEntityReference = PARENT_ENTITY_REFERENCE_PREFIX + serializeEntityReference(dr.getParent());
        relStr.append(DELIMITER).append(serializedEntityReference);
        for (Map.Entry<String, String> entry : dr.getRelatedParty().getDetails().getAttributes().entrySet()) {
            String value = entry.getValue();
            if (StringUtils.isEmpty(value)) {
                value = NULL;
            }
            log.trace("key = {}, value = {}", entry.getKey(), value);
            relStr.append(DELIMITER).append(entry.getKey()).append(RELATIONSHIP_ATTRIB_DELIMITER).append(value);
        }
        String result = relStr.toString();
        log.debug("relStr = {}", result);
        return result;
    }

    /**
     * Picks the details class for the four known types; any other type leaves details null. T is
     * not checked against the type, so a mismatch surfaces only later, as a ClassCastException
     * where the caller uses T.
     */
    @SuppressWarnings("unchecked")
    private static <T extends PartyDetails> Party<T> createEmptyParty(PartyType type) {
        PartyDetails details = null;
        if (PartyType.PersonParty == type) {
            details = new PersonDetails();
        } else if (PartyType.NonPersonParty == type) {
            details = new NonPersonDetails();
        } else if (PartyType.LocationParty == type) {
            details = new LocationDetails();
        } else if (PartyType.VehicleParty == type) {
            details = new VehicleDetails();
        }
        return new Party<T>((T) details);
    }

    /**
     * Reads the first value as epoch milliseconds; a missing field throws NullPointerException,
     * while unparsable text becomes 0 through getLong, which is the epoch itself.
     */
    private static <T extends PartyDetails> void assignLastUpdated(Party<T> party, Map<String, Collection<Object>> fieldValueMap) {
        Collection<Object> lastUpdStr = fieldValueMap.get(INDEX_FIELD_PARTY_LAST_UPDATED);
        party.setLastUpdated(new Date(getLong(lastUpdStr.iterator().next().toString())));
    }

    /**
     * Returns 0 and logs an error for any text Long.parseLong rejects, including null and empty,
     * so callers cannot tell a stored 0 from bad input.
     */
    public static long getLong(String s) {
        long l;
        try {
            l = Long.parseLong(s);
        } catch (NumberFormatException e) {
            log.error("Unable to get a long number from '{}'", s);
            l = 0;
        }
        return l;
    }

    /**
     * Uses only the first partyId value; the field must exist and hold at least one value.
     */
    private static <T extends PartyDetails> void assignIds(Party<T> party, Map<String, Collection<Object>> fieldValueMap) {
        String partyId = fieldValueMap.get(INDEX_FIELD_PARTY_ID).iterator().next().toString();
        party.setId(partyId);
    }

    /**
     * Restores entity, navigation, contact and BOB references in that order; contact references
     * are added straight to the details' collection, one field lookup per ContactReference.Type.
     */
    private static <T extends PartyDetails> void assignReferences(Party<T> party, Map<String, Collection<Object>> fieldValueMap) {
        Collection<Object> bobRefStrings = fieldValueMap.get(INDEX_FIELD_BOB_REFERENCE);
        assignEntityReferences(party, fieldValueMap);
        assignNavigationReferences(party, fieldValueMap);
        for (ContactReference.Type type : ContactReference.Type.values()) {
            Collection<Object> contacts = fieldValueMap.get(type.name());
            if (contacts != null && contacts.size() > 0) {
                for (Object contact : contacts) {
                    party.getDetails().getContactReferences().add(PartyMapper.deserializeContactReference(contact.toString(), type.name()));
                }
            }
        }
        if (bobRefStrings != null) {
            for (Object bobRef : bobRefStrings) {
                party.getDetails().addBOBReference(deserializeBOBReference(bobRef.toString()));
            }
        }
    }

    /**
     * A missing or empty field only logs at trace and leaves the party's entity references as they
     * were.
     */
    private static <T extends PartyDetails> void assignEntityReferences(Party<T> party, Map<String, Collection<Object>> fieldValueMap) {
        Collection<Object> entityRefStrings = fieldValueMap.get(INDEX_FIELD_EIS_ENTITY_REFERENCE);
        if (entityRefStrings == null || entityRefStrings.isEmpty()) {
            log.trace("party {} has no entity references, must have been deleted ", party.getShortRepresentation());
        } else {
            List<EntityReference> refs = new LinkedList<EntityReference>();
            for (Object refStr : entityRefStrings) {
                EntityReference reference = deserializeEisEntityReferenceField(refStr.toString());
                refs.add(reference);
            }
            party.addAllEntityReference(refs);
        }
    }

    /**
     * Same shape as assignEntityReferences; exceptions from deserializeNavigationReference
     * propagate and abort makeParty.
     */
    private static <T extends PartyDetails> void assignNavigationReferences(Party<T> party, Map<String, Collection<Object>> fieldValueMap) {
        Collection<Object> navigationRefStrings = fieldValueMap.get(INDEX_FIELD_EIS_NAVIGATION_REFERENCE);
        if (navigationRefStrings == null || navigationRefStrings.isEmpty()) {
            log.trace("party {} has no navigation references, must have been deleted ", party.getShortRepresentation());
        } else {
            List<NavigationReference> refs = new LinkedList<NavigationReference>();

            for (Object refStr : navigationRefStrings) {
                NavigationReference reference = deserializeNavigationReference(refStr.toString());
                refs.add(reference);
            }
            party.addAllNavigationReference(refs);
        }
    }

    /**
     * Each stored value becomes one DesignatedContact, added in stored order.
     */
    private static <T extends PartyDetails> void assignDesignatedContacts(Party<T> party, Map<String, Collection<Object>> fieldValueMap) {
        Collection<Object> dcStrings = fieldValueMap.get(INDEX_FIELD_DESIGNATED_CONTACT);
        if (dcStrings != null && !dcStrings.isEmpty()) {
            for (Object dcStr : dcStrings) {
                DesignatedContact contact = deserializeDesignatedContact(dcStr.toString());
                party.addDesignatedContact(contact);
            }
        }
    }

    private static <T extends PartyDetails> void assignDefinedRelationships(Party<T> party, Map<String, Collection<Object>> fieldValueMap) {
        Collection<Object> drStrings = fieldValueMap.get(INDEX_FIELD_DEFINED_RELATIONSHIP);
        if (drStrings != null && !drStrings.isEmpty()) {
            for (Object drStr : drStrings) {
                DefinedRelationship<T> dr = deserializeDefinedRelationship(drStr.toString());
                party.addDefinedRelationship(dr);
            }
        }
    }

    /**
     * Rebuilds the related party as an empty party of the parsed type carrying only its id and
     * attributes, so any other data of the related party is not restored here.
     */
    private static <T extends PartyDetails> DefinedRelationship deserializeDefinedRelationship(String str) {
        RelationshipParser relationshipParser = new RelationshipParser(str);
        PartyType relatedPartyType = relationshipParser.getRelatedPartyType();
        Map<String, String> attributes = relationshipParser.getAttributes();
        String relatedPartyId = relationshipParser.getRelatedPartyId();
        String relationshipRole = relationshipParser.getRelationshipRole();
        EntityReference parentEntityReference = relationshipParser.getParentRef();
        Party<T> relatedParty = createEmptyParty(relatedPartyType);
        relatedParty.getAttributes().putAll(attributes);
        relatedParty.setId(relatedPartyId);
        return new DefinedRelationship<T>(relatedParty, relationshipRole, null, parentEntityReference);
    }

    /**
     * Keeps only the first value of each field and skips empty collections, so a multi-valued
     * field contributes a single element, chosen by its collection's iteration order.
     */
    private static <T extends PartyDetails> void assignAttributes(Party<T> party, Map<String, Collection<Object>> attributeMap) {
        for (Map.Entry<String, Collection<Object>> entry : attributeMap.entrySet()) {
            if (CollectionUtils.isNotEmpty(entry.getValue())) {
                String key = entry.getKey();
                String val = entry.getValue().iterator().next().toString();
                party.getDetails().getAttributes().put(key, val);
            }
        }
    }

    /**
     * Parses one serialized relationship, entirely in the constructor, and exposes the parts
     * through getters; each instance holds the result for one string.
     */
    @Internal
    public static class RelationshipParser {
        private String str;
        private PartyType relatedPartyType;
        private String relatedPartyId;
        private String relationshipRole;
        private EntityReference parentRef;
        private Map<String, String> attributes;

        public RelationshipParser(String strToParse) {
            str = strToParse;
            invoke();
        }

        public PartyType getRelatedPartyType() {
            return relatedPartyType;
        }

        public String getRelatedPartyId() {
            return relatedPartyId;
        }

        public String getRelationshipRole() {
            return relationshipRole;
        }

        public EntityReference getParentRef() {
            return parentRef;
        }

        public Map<String, String> getAttributes() {
            return attributes;
        }

        /**
         * Token 0 must name a PartyType constant, or valueOf throws. A parent part is assumed when
         * there are more than three tokens and the string contains Parent=, or token 3 contains
         * com. or equals NULL in any case; otherwise token 3 is taken as the first attribute. For
         * LocationParty__L1__R__Parent=NULL__NULL__NULL__city=X the parent check passes, the
         * parent is null because its name is NULL, and attributes start at token 6.
         */
        private void invoke() {
            List<String> vals = parse(str);
            String[] valsArray = new String[vals.size()];
            valsArray = vals.toArray(valsArray);
            if (vals.isEmpty()) {
                return;
            }
            relatedPartyType = PartyType.valueOf(vals.get(0));
            relatedPartyId = extractRelatedPartyId(valsArray);
            // A missing role token gives an empty role rather than null.
            relationshipRole = vals.size() > 2 ? vals.get(2) : StringUtils.EMPTY;

            boolean hasParent = vals.size() > 3
                    && (str.contains(PARENT_ENTITY_REFERENCE_PREFIX) || vals.get(3).contains("com.") || vals.get(3).equalsIgnoreCase(NULL) ) ;

            if (hasParent) {
                String parentObjectName = extractParentObjectName(vals.get(3));
                Long parentObjectId = extractParentObjectId(valsArray);
                parentRef = extractParentRef(valsArray, parentObjectName, parentObjectId);
            }
            attributes = collectAttributes(valsArray, !hasParent);
        }

        /**
         * Reads key=value tokens from index 3, or 6 after a parent part, and also stores the map
         * in the attributes field. Each token needs text after '=', which the serializer provides
         * by writing NULL for empty values; NULL reads back as null.
         */
        private Map<String, String> collectAttributes(String[] vals, boolean skipEntityReference) {
            attributes = PartyCollectionUtils.createMap();
            int attributeNoAfterEntityReference = skipEntityReference ? 3 : 6;
            for (int i = attributeNoAfterEntityReference; i < vals.length; i++) {
                String[] pair = relationshipAttributePattern.split(vals[i]);
                String key = pair[0];
                String val = pair[1];
                if (val.equals(NULL)) {
                    val = null;
                }
                attributes.put(key, val);
            }
            return attributes;
        }

        /**
         * Takes token 1, or empty text when absent; NULL means the related party had no id.
         */
        private String extractRelatedPartyId(String[] vals) {
            String idStr = vals.length > 1 ? vals[1] : StringUtils.EMPTY;
            return idStr.equals(NULL) ? null : idStr;
        }

        /**
         * The number comes from token 5 when present, else empty text; no reference is made when
         * the name is NULL or the id is null.
         */
        private EntityReference extractParentRef(String[] vals, String parentObjectName, Long parentObjectId) {
            String parentObjectNumber = vals.length > 5 ? fromIndex(vals[5]) : StringUtils.EMPTY;
            if (!parentObjectName.equals(NULL) && parentObjectId != null) {
                return new EntityReference(parentObjectName, parentObjectNumber, parentObjectId);
            }
            return null;
        }

        /**
         * A missing token 4 gives empty text, which getLong turns into 0 rather than null.
         */
        private Long extractParentObjectId(String[] vals) {
            String parentObjectIdStr = vals.length > 4 ? vals[4] : StringUtils.EMPTY;
            return parentObjectIdStr.equals(NULL) ? null : getLong(parentObjectIdStr);
        }

        /**
         * Removes Parent= wherever it occurs; a token 3 without the prefix passes unchanged.
         */
        private String extractParentObjectName(String parentStr) {
            return parentStr.replace(PARENT_ENTITY_REFERENCE_PREFIX, StringUtils.EMPTY);
        }
    }

    /**
     * Splits on each non-overlapping '__', scanning left to right: a__b gives [a, b], __a gives an
     * empty token then a, a__ gives [a] because a trailing empty token is dropped, and the empty
     * string gives one empty token. A run of three underscores splits after the first two, so
     * a___b gives [a, _b]. The result is never empty.
     */
    private static List<String> parse(String value) {
        List<String> ls = new ArrayList<String>(20);
        char[] chars = value.toCharArray();

        int lastPos = value.length() - 1;
        int startPos = 0; // marks where the token starts
        int pos = 0; // current read position

        while (pos < lastPos) {
            // pos is advanced before the second test, so chars[pos] is the character after the
            // '_'; the pos < lastPos condition guarantees that character exists.
            if (chars[pos++] == '_' && chars[pos] == '_') {
                pos++;

                // The token length excludes the two delimiter characters, since pos now points
                // just past them.
                ls.add(String.copyValueOf(chars, startPos, pos - startPos - 2));
                startPos = pos;
            }
        }
        // Only if the input doesn't end with a delimiter
        // or the input String is empty (implicit empty token)
        if (startPos <= lastPos || lastPos < 0) {
            // Add the last token
            ls.add(String.copyValueOf(chars, startPos, lastPos + 1 - startPos));
        }
        return ls;
    }
}
