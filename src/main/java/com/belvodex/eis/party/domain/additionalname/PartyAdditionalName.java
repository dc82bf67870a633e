/*
 * Abstract base for a party's additional names, keeping the owning EntityReference and leaving
 * each subclass to say whether it is an individual name, whether it is empty and how it
 * serializes. Parent and the two flags are marked JsonIgnore and left out of JSON.
 */
package com.belvodex.eis.party.domain.additionalname;

import com.belvodex.eis.party.domain.EntityReference;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

@CanInvoke
public abstract class PartyAdditionalName implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonIgnore
    private EntityReference parent;

    @JsonIgnore
    public abstract boolean isIndividual();
    @JsonIgnore
    public abstract boolean isEmptyAdditionalName();
    public abstract String serializeAdditionalName(String nullString, String delimiter);

    /**
     * Shared by subclasses, this treats only null or "" as empty, never whitespace. Being final,
     * subclasses all get the same rule.
     */
    protected final boolean isNullOrEmptyField(String field) {
        return field == null || field.isEmpty();
    }

    public EntityReference getParent() {
        return parent;
    }

    public void setParent(EntityReference parent) {
        this.parent = parent;
    }
}
