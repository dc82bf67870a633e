/*
 * Fixed set of attribute value kinds, each with a label that toString returns in place of the
 * constant name, so DATETIME prints as "DateTime".
 */
package com.belvodex.eis.party.domain.attributes;

import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public enum PartyAttributeType {
    DATE("Date"),
    DATETIME("DateTime"),
    LOOKUP("Lookup"),
    CONTACT("Contact"),
    LIST("List"),
    OBJECT("Object");

    private String name;

    PartyAttributeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
