/*
 * Abstract base for a party's descriptive data: a fixed type, a synchronized string attribute map,
 * a required-attribute set, and insertion-ordered sets of contact references, additional names and
 * BOB references. The oid, the confidential flag and the confidential reference are all stored as
 * entries of the attribute map, so they also appear in getShortRepresentation. Subclasses hold the
 * match configuration through the abstract accessors. The constructor seeds it from the shared
 * repository, and calculateMatchConfigurationIfNecessary can replace it with one built from the
 * required attributes and publish that back to the repository.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.eis.party.domain.additionalname.PartyAdditionalName;
import com.belvodex.eis.party.domain.attributes.PartyAttributeMatch;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@CanInvoke
@CanExtend
public abstract class PartyDetails implements Serializable {

    public static final String OID = "oid";

    private static final long serialVersionUID = -2928233019844727744L;

    private static final Logger log = LoggerFactory.getLogger(PartyDetails.class);

    private static final String CONFIDENTIAL_FLAG = "confidentialFlag";

    private static final String CONFIDENTIAL_REFERENCE = "confidentialReference";

    private Set<ContactReference> contactReferences = new LinkedHashSet<ContactReference>();

    private Set<PartyAdditionalName> additionalNames = new LinkedHashSet<PartyAdditionalName>();

    private Set<BOBReference> bobReferences = new LinkedHashSet<BOBReference>();

    private final PartyType type;

    public abstract void setMatchConfiguration(PartyMatchConfiguration config);

    public abstract PartyMatchConfiguration getMatchConfiguration();

    private final Map<String, String> attributes = PartyCollectionUtils.<String, String> createMap();

    private final Set<String> requiredAttributes = PartyCollectionUtils.<String> createSet();

    public PartyDetails(PartyType type) {
        this.type = type;
        requiredAttributes.clear();
        // This calls the subclass's setMatchConfiguration before the subclass's own field
        // initializers run, so a subclass field with an initializer would overwrite the value set
        // here. The repository gives null for a type with no registered configuration.
        setMatchConfiguration(PartyMatchConfigurationRepository.getConfiguration(type));
    }

    @Deprecated
    protected void initRequiredAttributes() {

    }

    public void setOid(String oid) {
        // Kept under the key "oid" in the attribute map, so uniqueAttributeMatch compares it
        // whenever a match configuration lists that name.
        getAttributes().put(OID, oid);
    }

    public String getOid() {
        return getAttributes().get(OID);
    }

    /**
     * Rebuilds only when required attributes exist and the current configuration is missing or was
     * not already rebuilt. Each required attribute gets weight 1 and the total score equals their
     * count, e.g. three attributes give weights 1, 1, 1 and total 3.
     */
    public void calculateMatchConfigurationIfNecessary() {
        if (requiredAttributes.size() > 0 && (getMatchConfiguration() == null || !getMatchConfiguration().isRecalculated())) {
            log.debug("** party attributes were overridden for type {}, recalculating match configuration **", getType());
            double totalMatchScore = requiredAttributes.size();
            double weightForEach = 1;
            boolean saveHistory = true;

            Set<PartyAttributeMatch> attributes = new HashSet<PartyAttributeMatch>();

            for (String attribName : requiredAttributes) {
                PartyAttributeMatch attribute = new PartyAttributeMatch(attribName, weightForEach, saveHistory);
                attributes.add(attribute);
            }

            // The new configuration is flagged as recalculated, so later calls on this object skip
            // the rebuild unless the configuration is replaced by one without that flag.
            setMatchConfiguration(new PartyMatchConfiguration(getType(), attributes, totalMatchScore, true));

            // Publishing it means details created afterwards for the same type start with this
            // configuration. It also marks the repository altered, so reloadIfAltered can later
            // restore the bean-defined configurations.
            PartyMatchConfigurationRepository.overrideConfiguration(getType(), getMatchConfiguration());
        } else {
            log.debug("not necessary to recalculate match config. required attribs size={}, was recalculated earlier={}", requiredAttributes.size(),
                    getMatchConfiguration() != null && getMatchConfiguration().isRecalculated());
        }
    }

    public PartyType getType() {
        return type;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    @Deprecated
    public Set<String> getRequiredAttributes() {
        return requiredAttributes;
    }

    public String getConfidentialReference() {
        return attributes.get(CONFIDENTIAL_REFERENCE);
    }

    public void setConfidentialReference(String reference) {
        attributes.put(CONFIDENTIAL_REFERENCE, reference);
    }

    public String getShortRepresentation() {
        StringBuilder shortRepresentation = new StringBuilder("");
        // Each entry becomes a line "\tkey=value" in the map's iteration order, which is not
        // fixed; e.g. {oid=5} gives "\n\toid=5\n", and an empty map gives just "\n".
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            shortRepresentation.append("\n\t").append(entry.getKey()).append("=").append(entry.getValue());
        }
        return shortRepresentation.append("\n").toString();
    }

    public void setConfidential(boolean isConfidential) {
        this.getAttributes().put(CONFIDENTIAL_FLAG, Boolean.toString(isConfidential));
    }

    public boolean isConfidential() {
        // Reads the text written by setConfidential; a missing entry, or any text other than
        // "true" in any letter case, gives false.
        return Boolean.valueOf(this.getAttributes().get(CONFIDENTIAL_FLAG));
    }

    public Set<ContactReference> getContactReferences() {
        return contactReferences;
    }

    public void addContactReference(ContactReference contactReference) {
        contactReferences.add(contactReference);
    }

    public Set<BOBReference> getBOBReferences() {
        return bobReferences;
    }

    public void addBOBReference(BOBReference bobReference) {
        bobReferences.add(bobReference);
    }

    /**
     * Get the first contact reference with specified Type. As there can be many contacts with same Type, this method returns first matched
     * 
     * @param type contact type
     * @return first matched ContactReference or <code>null</code> if there no such contact
     */
    public ContactReference getFirstContactByType(ContactReference.Type type) {
        if (type == null)
            return null;
        // Contacts are scanned in insertion order, so the first match is the earliest added; types
        // are compared by identity.
        for (ContactReference contact : getContactReferences()) {
            if (type == contact.getType()) {
                return contact;
            }
        }
        return null;
    }

    public Set<PartyAdditionalName> getAdditionalNames() {
        return additionalNames;
    }

    public void addAdditionalName(PartyAdditionalName additionalName) {
        additionalNames.add(additionalName);
    }
}
