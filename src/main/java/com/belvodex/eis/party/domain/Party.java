/*
 * Holds one party: a typed details object plus its entity references, navigation references,
 * defined relationships, designated contacts and role history. The add and remove methods set the
 * updated flag only when a collection actually changed, and clearUpdated resets it, so callers can
 * tell whether the party changed since they last cleared it. Navigation references drive the roles
 * list: adding one appends its role and makes it current, and removing one drops the last matching
 * role. Type, confidentiality and attributes are read through the details object, which equals and
 * uniqueAttributeMatch also use to match duplicates.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.eis.party.domain.attributes.PartyAttributeMatch;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Base domain party representation (Class+Object pattern). An id can be associated with each Party.
 * 
 * 
 * @see PartyType
 * @see PartyDetails
 * 
 */
@CanInvoke
public class Party<T extends PartyDetails> implements Serializable {

    private static final long serialVersionUID = -4679814616297576349L;

    /**
     * Read by getShortRepresentation, toString and getPartyKey; it stays null until setLastUpdated
     * is called.
     */
    private Date lastUpdated;

    private String id;

    /**
     * Starts true, so a newly built party counts as changed until clearUpdated is called.
     */
    private boolean updated = true;

    /**
     * Role added last; removeRole moves it back to the last role left in the list, or to null when
     * none remain.
     */
    private RoleType currentRole = null;

    private T details;

    /**
     * These collections come from PartyCollectionUtils and so are synchronized wrappers; the
     * relationship, role and contact lists are returned live by their getters, while the two
     * reference sets are exposed only as copies.
     */
    private List<DefinedRelationship> definedRelationships = PartyCollectionUtils.<DefinedRelationship> createList();

    private Set<EntityReference> entityReferences = PartyCollectionUtils.<EntityReference> createSet();

    private Set<NavigationReference> navigationReferences = PartyCollectionUtils.<NavigationReference> createSet();

    // TODO think how to mark relationships as obsolete
    private List<RoleType> roles = PartyCollectionUtils.<RoleType> createList();

    private List<DesignatedContact> designatedContacts = PartyCollectionUtils.<DesignatedContact> createList();

    public Party(T details) {
        // The details object carries the type, attributes and match configuration, so getType,
        // equals and the confidentiality methods all need it to be non-null.
        setDetails(details);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public T getDetails() {
        return details;
    }

    protected void setDetails(T details) {
        this.details = details;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void clearUpdated() {
        this.updated = false;
    }

    public List<RoleType> getRoles() {
        return roles;
    }

    private void addRole(RoleType role) {
        // Roles may repeat, since each navigation reference appends its own role: two references
        // with role R leave [R, R]. The newest role always becomes current.
        roles.add(role);
        currentRole = role;
    }

    public void addEntityReference(EntityReference reference) {
        if (entityReferences.add(reference)) {
            this.updated = true;
        }
    }

    public void addNavigationReference(NavigationReference reference) {
        if (navigationReferences.add(reference)) {
            // Only a reference not already in the set adds a role, so adding the same reference
            // again leaves roles unchanged.
            addRole(reference.getRole());
            this.updated = true;
        }
    }

    private void removeRole(RoleType role) {
        // The last occurrence is removed, e.g. roles [A, B, A] minus A gives [A, B] with B
        // current; a role not in the list still resets currentRole to the last entry.
        int index = roles.lastIndexOf(role);
        if (index != -1) {
            roles.remove(index);
        }
        currentRole = roles.isEmpty() ? null : roles.get(roles.size() - 1);
    }

    public void removeEntityReference(EntityReference reference) {
        if (entityReferences.remove(reference)) {
            this.updated = true;
        }
    }

    public void removeNavigationReference(NavigationReference reference) {
        if (navigationReferences.remove(reference)) {
            removeRole(reference.getRole());
            this.updated = true;
        }
    }

    public void addAllEntityReference(List<EntityReference> refs) {
        if (entityReferences.addAll(refs)) {
            this.updated = true;
        }
    }

    public void addAllNavigationReference(List<NavigationReference> refs) {
        // The caller's list is changed here and must be modifiable: references already held are
        // removed from it, so the loop below adds roles only for new ones. Example: with {n1}
        // held, refs [n1, n2] becomes [n2] and only the role of n2 is appended.
        refs.removeAll(navigationReferences);
        if (navigationReferences.addAll(refs)) {
            for (NavigationReference ref : refs) {
                addRole(ref.getRole());
            }
            this.updated = true;
        }
    }

    public List<EntityReference> getEntityReferences() {
        // Each call returns a fresh copy, so callers can iterate or change it without touching the
        // party's set; the order follows the HashSet and is not fixed.
        List<EntityReference> list = PartyCollectionUtils.<EntityReference> createList();
        list.addAll(entityReferences);
        return list;
    }

    public List<NavigationReference> getNavigationReferences() {
        List<NavigationReference> list = PartyCollectionUtils.<NavigationReference> createList();
        list.addAll(navigationReferences);
        return list;
    }

    public List<DefinedRelationship> getDefinedRelationships() {
        return definedRelationships;
    }

    public void addDefinedRelationship(DefinedRelationship relationship) {
        // Duplicates are found with the relationship's equals; a repeated add changes nothing and
        // leaves the updated flag as it was.
        if (!this.definedRelationships.contains(relationship)) {
            this.definedRelationships.add(relationship);
            this.updated = true;
        }
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public RoleType getCurrentRole() {
        if (roles == null) {
            getRoles();
        }
        // When currentRole is null but roles exist, the last role is taken as current and cached.
        if (currentRole == null && !roles.isEmpty()) {
            currentRole = roles.get(roles.size() - 1);
        }
        return currentRole;
    }

    public PartyType getType() {
        return getDetails().getType();
    }

    public void setConfidential(boolean isConfidential) {
        this.getDetails().setConfidential(isConfidential);
    }

    public boolean isConfidential() {
        return this.getDetails().isConfidential();
    }

    public void setConfidentialReference(String confidentialReference) {
        this.getDetails().setConfidentialReference(confidentialReference);
    }

    public String getConfidentialReference() {
        return this.getDetails().getConfidentialReference();
    }

    public void addDesignatedContact(DesignatedContact designatedContact) {
        if (!designatedContacts.contains(designatedContact)) {
            designatedContacts.add(designatedContact);
            this.updated = true;
        }
    }

    public List<DesignatedContact> getDesignatedContacts() {
        return designatedContacts;
    }

    public Set<String> getRequiredAttributes() {
        return this.getDetails().getRequiredAttributes();
    }

    @Deprecated
    public Map<String, String> getAttributes() {
        return this.getDetails().getAttributes();
    }

    @Deprecated
    public void updateAttribute(String name, String value) {
        // Writes straight into the details map and marks the party updated; a write through
        // getAttributes does not set the flag.
        this.getDetails().getAttributes().put(name, value);
        this.updated = true;
    }

    @Deprecated
    public String getAttributeValue(String attributeName) {
        return this.getDetails().getAttributes().get(attributeName);
    }

    /**
     * @return short information about party internal object (without EntityLinkages)
     */
    public String getShortRepresentation() {
        StringBuilder shortRep = new StringBuilder(getType().name()).append(" ");
        // A null or empty id is left out; e.g. type name PersonParty and id 7 give "PersonParty
        // (ID: 7) " before the details.
        if (getId() != null && !getId().isEmpty()) {
            shortRep.append("(ID: ").append(getId()).append(") ");
        }
        shortRep.append("\nDetails:\n").append(getDetails().getShortRepresentation());
        shortRep.append(" lastUpdated: ").append(getLastUpdated());
        return shortRep.toString();
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[");
        strBuilder.append(getShortRepresentation());
        strBuilder.append("]");
        strBuilder.append(", EntityReferences [");
        for (EntityReference reference : getEntityReferences()) {
            strBuilder.append(reference.toString()).append(",");
        }
        strBuilder.append("]");
        strBuilder.append(", NavigationReferences [");
        for (NavigationReference reference : getNavigationReferences()) {
            strBuilder.append(reference.toString()).append(",");
        }
        strBuilder.append("]");

        strBuilder.append(", ContactReferences [");
        for (ContactReference reference : getDetails().getContactReferences()) {
            strBuilder.append(reference.toString()).append(",");
        }

        if (getDefinedRelationships().size() > 0) {
            strBuilder.append("] Relationships [");
            for (DefinedRelationship relationship : getDefinedRelationships()) {
                strBuilder.append("[");
                strBuilder.append(" Related to ").append(relationship.getRelatedParty().getShortRepresentation()).append(" (")
                        .append(relationship.getRelatedParty().getType().name()).append(":").append(relationship.getRelatedParty().getId())
                        .append(") as ").append(relationship.getRelationshipRole()).append("], ");
            }
        }

        if (CollectionUtils.isNotEmpty(getRoles())) {
            strBuilder.append("]");
            strBuilder.append(" Roles [");
            for (RoleType role : roles) {
                strBuilder.append(role).append(",");
            }
        }
        strBuilder.append("]");

        strBuilder.append(" lastUpdated: ").append(getLastUpdated());
        return strBuilder.toString();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj) {
        // Parties of different types are never equal, and null is never equal. For the same type,
        // two non-null equal ids are enough. Otherwise, even when the ids differ, both the
        // configured unique attributes and the whole entity reference sets must match, e.g. ids 1
        // and 2 still count as equal when every configured attribute and every reference match.
        if (obj instanceof Party && ((Party<T>) obj).getType().equals(getType())) {
            Party<T> party = (Party<T>) obj;
            if (getId() != null && party.getId() != null) {
                if (getId().equals(party.getId()))
                    return true;
            }

            if (uniqueAttributeMatch(party) && allEntityReferencesMatch(party))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal parties share only their type: equal ids may differ in attributes and references,
        // and parties matched by attributes may differ in ids, so only the type name is hashed.
        return getType().name().hashCode();
    }

    /**
     * Every configured attribute must be equal ignoring case, two nulls counting as equal, and at
     * least one must be non-blank. Example: firstName "Ann" and "ANN", lastName null on both gives
     * true; both blank gives false; no configured attributes, or no configuration, gives false.
     */
    public boolean uniqueAttributeMatch(Party<? extends PartyDetails> other) {
        boolean existNotEmptyAttribute = false;
        if (getDetails().getMatchConfiguration() == null) {
            return false;
        }

        // Attribute names come only from this party's match configuration; the other party's
        // configuration is not consulted.
        for (PartyAttributeMatch attrib : getDetails().getMatchConfiguration().getAttributes()) {
            String existingVal = getDetails().getAttributes().get(attrib.getName());
            String newVal = other.getDetails().getAttributes().get(attrib.getName());
            if (!StringUtils.equalsIgnoreCase(existingVal, newVal)) {
                return false;
            }
            if (!(StringUtils.isBlank(newVal))) {
                existNotEmptyAttribute = true;
            }
        }
        return existNotEmptyAttribute;
    }

    public boolean allEntityReferencesMatch(Party<T> other) {
        boolean referencesMatch = true;
        // Both sides are sets, so equal sizes plus every own reference being found in the other
        // mean they hold the same references: {a, b} against {b, a} is true, and {a} against {a,
        // b} fails on size.
        if (getEntityReferences().size() == other.getEntityReferences().size()) {
            for (EntityReference ownRef : entityReferences) {
                if (!other.getEntityReferences().contains(ownRef)) {
                    referencesMatch = false;
                    break;
                }
            }
        } else
            referencesMatch = false;

        return referencesMatch;
    }

    // ======================== state related ===========================

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getPartyKey() {
        // lastUpdated must be set or this throws NullPointerException, and a null id is printed as
        // "null". Example: type name PersonParty, id 42 and a time of 1000 ms give
        // "PersonParty42-1000".
        return getType().name() + getId() + "-" + getLastUpdated().getTime();
    }

}
