/*
 * Business-party form of an additional name, holding one nameDba string next to the parent
 * reference from PartyAdditionalName. Equality, hashing and toString are all built from parent and
 * nameDba, isIndividual always returns false, and emptiness and serialization both look only at
 * nameDba.
 */
package com.belvodex.eis.party.domain.additionalname;

import com.belvodex.ipb.base.annotations.Internal;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Internal
public class BusinessPartyAdditionalName extends PartyAdditionalName {

    private static final long serialVersionUID = 1L;

    private String nameDba;

    public String getNameDba() {
        return nameDba;
    }

    public void setNameDba(String nameDba) {
        this.nameDba = nameDba;
    }

    @Override
    public boolean equals(Object po) {
        if (this == po) {
            return true;
        }
        if (po == null || getClass() != po.getClass()) {
            return false;
        }

        BusinessPartyAdditionalName that = (BusinessPartyAdditionalName) po;

        // The getClass check above means a subclass instance never equals this one. Parent and
        // nameDba must stay the same field set as in hashCode, or equal objects could hash
        // differently.
        return new EqualsBuilder()
            .append(getParent(), that.getParent())
            .append(nameDba, that.nameDba)
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(getParent())
            .append(nameDba)
            .toHashCode();
    }

    @Override
    public String toString() {
        return "BusinessPartyAdditionalName{" +
            "parent=" + getParent() +
            ", Name-DBA='" + nameDba + '\'' +
            '}';
    }

    @Override
    public boolean isIndividual() {
        return false;
    }

    @Override
    public boolean isEmptyAdditionalName() {
        // This counts only null or zero length as empty, so "  " is not empty here, while
        // serializeAdditionalName writes nullString for it.
        return isNullOrEmptyField(nameDba);
    }

    @Override
    public String serializeAdditionalName(String nullString, String delimiter) {
        StringBuilder value = new StringBuilder();
        // A null, empty or whitespace-only nameDba becomes nullString, and the delimiter is always
        // appended; with nullString "~" and delimiter "|", null gives "~|" and "Acme" gives
        // "Acme|".
        value.append(StringUtils.isBlank(getNameDba()) ? nullString : getNameDba()).append(delimiter);
        return value.toString();
    }
}
