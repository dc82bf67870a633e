package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import org.apache.commons.lang3.builder.HashCodeBuilder;

@CanInvoke
public class EntityReference extends EISReference {

	private static final long serialVersionUID = 8311181422841897015L;

	/**
	 * parent takes no part in equals or hashCode.
	 */
	private EntityReference parent;

	public EntityReference(String eisObjectName, Long eisObjectId) {
		super(eisObjectName, eisObjectId);
		setReferenceType(ReferenceType.ENTITYREF);
	}

	public EntityReference(String eisObjectName, String eisObjectNumber, Long eisObjectId) {
		super(eisObjectName, eisObjectId);
		setEisObjectNumber(eisObjectNumber);
		setReferenceType(ReferenceType.ENTITYREF);
	}

	public void setParent(EntityReference parent) {
		this.parent = parent;
	}

	public EntityReference getParent() {
		return parent;
	}

	/**
	 * Names must match. Ids are compared only when both are non-null, so a reference without an id
	 * equals any reference with the same name; hashCode therefore uses the name alone. A null name
	 * on this side throws.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean same = false;
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof EntityReference)) {
			return false;
		}
		EntityReference reference = (EntityReference) obj;
		same = getEISObjectName().equals(reference.getEISObjectName());
		if (same) {
			if (getEISObjectId() != null && reference.getEISObjectId() != null) {
				same = getEISObjectId().equals(reference.getEISObjectId());
			}
		}
		return same;
	}

	@Override
	public String toString() {
		return "EntityReference [" + getEISObjectName() + ":" + getEISObjectId() + "]";
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(getEISObjectName());
		return builder.hashCode();
	}
}
