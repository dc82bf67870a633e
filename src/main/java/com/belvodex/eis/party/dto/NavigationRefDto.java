package com.belvodex.eis.party.dto;

import com.belvodex.ipb.base.annotations.CanExtend;

@Deprecated
@CanExtend
public class NavigationRefDto {
    private String entity;
    private Long referenceId;
    private String referenceNo;
    private String referenceType;
    private int referenceIndex;
    private String role;
    private String type;
    private boolean isQuote;
    private boolean isAccount = false;
    private String productCd;
    /**
     * Boxed, so unlike isQuote and isAccount it can be null when never set.
     */
    private Boolean isClaim;

    /**
     * Leaves type, productCd, isQuote, isAccount and isClaim unset. isQuote and isAccount stay
     * false, and the others stay null.
     */
    public NavigationRefDto(String entity, Long referenceId, String referenceNo, String role, String referenceType, int referenceIndex) {
        this.entity = entity;
        this.referenceId = referenceId;
        this.referenceNo = referenceNo;
        this.role = role;
        this.referenceType = referenceType;
        this.referenceIndex = referenceIndex;
    }

    /**
     * @return the isClaim
     */
    public Boolean getIsClaim() {
        return isClaim;
    }

    /**
     * @param isClaim the isClaim to set
     */
    public void setIsClaim(Boolean isClaim) {
        this.isClaim = isClaim;
    }

    /**
     * @return the referenceNo
     */
    public String getReferenceNo() {
        return referenceNo;
    }

    /**
     * @param referenceNo the referenceNo to set
     */
    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    /**
     * @return the referenceId
     */
    public Long getReferenceId() {
        return referenceId;
    }

    /**
     * @param referenceId the referenceId to set
     */
    public void setReferenceId(Long referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * @return the isQuote
     */
    public boolean isQuote() {
        return isQuote;
    }

    /**
     * @param isQuote the isQuote to set
     */
    public void setQuote(boolean isQuote) {
        this.isQuote = isQuote;
    }

    /**
     * @return the isAccount
     */
    public boolean isAccount() {
        return isAccount;
    }

    /**
     * @param isAccount the isAccount to set
     */
    public void setAccount(boolean isAccount) {
        this.isAccount = isAccount;
    }

    /**
     * @return the productCd
     */
    public String getProductCd() {
        return productCd;
    }

    /**
     * @param productCd the productCd to set
     */
    public void setProductCd(String productCd) {
        this.productCd = productCd;
    }

    /**
     * @return the entity
     */
    public String getEntity() {
        return entity;
    }

    /**
     * @param entity the entity to set
     */
    public void setEntity(String entity) {
        this.entity = entity;
    }

    /**
     * @return the role
     */
    public String getRole() {
        return role;
    }

    /**
     * @param role the role to set
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Joins entity and referenceNo with one space. For example, "Policy" and "P100" give "Policy
     * P100". A null field shows as "null".
     */
    public String getEntityAndNumber() {
        return getEntity() + " " + getReferenceNo();
    }

    public String getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    /**
     * A primitive, so it is 0 rather than null when the constructor is given 0.
     */
    public int getReferenceIndex() {
        return referenceIndex;
    }

    public void setReferenceIndex(int referenceIndex) {
        this.referenceIndex = referenceIndex;
    }
}
