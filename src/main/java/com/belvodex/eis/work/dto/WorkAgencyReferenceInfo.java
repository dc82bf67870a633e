/*
 * Immutable value holder pairing an entity type and a reference number with an agency code,
 * compared by value over all three fields. equals and hashCode read the same three fields, so
 * equal instances hash alike and can serve as map keys or set members.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@CanExtend
@CanInvoke
public class WorkAgencyReferenceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String entityType;
    private final String referenceNumber;
    private final String agencyCode;

    /**
     * The agency argument is stored as agencyCode. No argument is checked, so any of the three
     * fields may be null.
     */
    public WorkAgencyReferenceInfo(String entityType, String referenceNumber, String agency) {
        this.entityType = entityType;
        this.referenceNumber = referenceNumber;
        this.agencyCode = agency;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    @Override
    public String toString() {
        return "WorkAgencyReferenceInfo [entityType=" + entityType + ", referenceNumber=" + referenceNumber + ", agencyCode=" +
                agencyCode + "]";
    }

    @Override
    public int hashCode() {
        // 17 and 31 are the builder's seed and multiplier. Null fields are accepted and still fold
        // into the total.
        return new HashCodeBuilder(17, 31)
                .append(entityType)
                .append(referenceNumber)
                .append(agencyCode)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // instanceof lets a subclass instance compare equal to a base instance holding the same
        // three values.
        if (!(obj instanceof WorkAgencyReferenceInfo)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        WorkAgencyReferenceInfo o = (WorkAgencyReferenceInfo) obj;

        return new EqualsBuilder()
                .append(entityType, o.getEntityType())
                .append(referenceNumber, o.getReferenceNumber())
                .append(agencyCode, o.getAgencyCode())
                .isEquals();
    }
}
