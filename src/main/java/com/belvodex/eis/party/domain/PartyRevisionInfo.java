/*
 * Mutable holder for one stored revision of a party: its revision number, party id, attribute
 * values, timestamp and roles joined into a single string.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Revision information of Party.
 * 
 * 
 */
@CanInvoke
public class PartyRevisionInfo {

    private int revisionNo;

    private String partyId;
    
    private Map<String, String> attributes;
    
    private Date lastUpdated;

    private String roles;

    public PartyRevisionInfo() {
    }

    /**
     * The attribute map is kept as given, not copied, and revisionNo stays 0 until setRevisionNo
     * is called.
     */
    public PartyRevisionInfo(String partyId, Map<String, String> attributes, Date lastUpdated, String roles) {
        this.partyId = partyId;
        this.attributes = attributes;
        this.lastUpdated = lastUpdated;
        this.roles = roles;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public List<Map.Entry<String, String>> getAttributesList() {
        // Each call builds a new list of the map's entries, in the entry set's iteration order. A
        // null map gives an empty list rather than null.
        List<Map.Entry<String, String>> versionedAttributesList = new LinkedList<Map.Entry<String, String>>();
        if (attributes == null) {
            return versionedAttributesList;
        }
        versionedAttributesList.addAll(attributes.entrySet());
        return versionedAttributesList;
    }


    public int getRevisionNo() {
        return revisionNo;
    }

    public void setRevisionNo(int revisionNo) {
        this.revisionNo = revisionNo;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

}
