/*
 * Value object for a party's contact person, compared, hashed and printed by its four text fields
 * together.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.io.Serializable;

/**
 * A person to contact for a party. Index form: login__first__last__phone.
 */
@CanInvoke
public class DesignatedContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String loginName;
    private String firstName;
    private String lastName;
    private String phone;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so an instance of a subclass never equals a plain
        // DesignatedContact.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DesignatedContact that = (DesignatedContact) o;
        // All four fields take part and nulls are allowed. Two contacts with the same login but a
        // different phone are different, so a set of contacts keeps both.
        return new EqualsBuilder().append(loginName, that.loginName).append(firstName, that.firstName)
            .append(lastName, that.lastName).append(phone, that.phone).isEquals();
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals, so equal contacts hash alike, as sets and
        // maps need.
        return new HashCodeBuilder(17, 37).append(loginName).append(firstName).append(lastName).append(phone).toHashCode();
    }

    @Override
    public String toString() {
        // A missing field prints as null; a contact with only login u1 prints
        // DesignatedContact{u1, null null, null}.
        return "DesignatedContact{" + loginName + ", " + firstName + " " + lastName + ", " + phone + '}';
    }
}
