/*
 * Serializable holder for a resolved navigation target, storing reference number, role, type, flow
 * URL and entity as plain strings with no checks in the setters. PartyNavigationResolver and
 * PartyNavigationService both return it when resolving a NavigationReference.
 */
package com.belvodex.eis.party.navigation;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

@CanInvoke
public class NavigationReferenceDTO implements Serializable {

    /**
     * A fixed serialVersionUID lets streams written before a compatible field change still
     * deserialize.
     */
    private static final long serialVersionUID = -1747955096449273196L;

    private String referenceNo;
    private String role;
    private String type;
    private String flowUrl;
    private String entity;

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlowUrl() {
        return flowUrl;
    }

    public void setFlowUrl(String flowUrl) {
        this.flowUrl = flowUrl;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

}
