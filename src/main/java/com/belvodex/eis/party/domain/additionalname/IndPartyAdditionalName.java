/*
 * Holds the seven parts of an individual's additional name and derives its emptiness, display and
 * serialized form from one ordered array of them. Equality and hashing also take in the parent
 * from the superclass.
 */
package com.belvodex.eis.party.domain.additionalname;

import com.belvodex.ipb.base.annotations.Internal;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Internal
public class IndPartyAdditionalName extends PartyAdditionalName {

    private static final long serialVersionUID = 1L;

    private String salutation;
    private String firstName;
    private String middleName;
    private String lastName;
    private String suffix;
    private String designationCd;
    private String designationDescription;

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setDesignationCd(String designationCd) {
        this.designationCd = designationCd;
    }

    public void setDesignationDescription(String designationDescription) {
        this.designationDescription = designationDescription;
    }

    /**
     * Fixed order: salutation, first, middle, last, suffix, designation code, description. equals,
     * hashCode, toString and serializeAdditionalName all read it, so reordering changes the
     * serialized string and the hash.
     */
    private String[] fields() {
        return new String[] {salutation, firstName, middleName, lastName, suffix, designationCd, designationDescription};
    }

    @Override
    public boolean equals(Object po) {
        if (this == po) {
            return true;
        }
        if (po == null || getClass() != po.getClass()) {
            return false;
        }
        IndPartyAdditionalName that = (IndPartyAdditionalName) po;
        // EqualsBuilder compares the two arrays element by element, so two names are equal only
        // with the same parent and every part equal, nulls included.
        return new EqualsBuilder().append(getParent(), that.getParent()).append(fields(), that.fields()).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same parent and array as equals, hashed element by element.
        return new HashCodeBuilder(17, 37).append(getParent()).append(fields()).toHashCode();
    }

    @Override
    public String toString() {
        // StringUtils.join writes a null part as an empty string, so missing parts leave extra
        // spaces.
        return "IndPartyAdditionalName{parent=" + getParent() + ", name='" + StringUtils.join(fields(), ' ') + "'}";
    }

    @Override
    public boolean isIndividual() {
        return true;
    }

    @Override
    public boolean isEmptyAdditionalName() {
        // The name is empty only when every part passes the superclass's isNullOrEmptyField; one
        // filled part makes it non-empty.
        for (String field : fields()) {
            if (!isNullOrEmptyField(field)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The seven name parts in field order, each followed by the delimiter; nullString for a blank part.
     */
    @Override
    public String serializeAdditionalName(String nullString, String delimiter) {
        // With only first name Ann and last name Lee, nullString NULL and delimiter __, the result
        // is NULL__Ann__NULL__Lee__NULL__NULL__NULL__, ending with a delimiter.
        StringBuilder value = new StringBuilder();
        for (String field : fields()) {
            value.append(StringUtils.isBlank(field) ? nullString : field).append(delimiter);
        }
        return value.toString();
    }
}
