package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import org.apache.commons.lang3.builder.HashCodeBuilder;

@CanInvoke
public class NavigationReference extends EISReference {

	private static final long serialVersionUID = 5298929331239764698L;

	/**
	 * referenceIndex is shown by toString but takes no part in equals or hashCode.
	 */
	public NavigationReference(String eisObjectName, String eisObjectNumber, Long eisObjectId, RoleType role, int referenceIndex) {
		super(eisObjectName, eisObjectNumber, eisObjectId, role);
		setReferenceType(ReferenceType.NAVIGATIONALREF);
		setReferenceIndex(referenceIndex);
	}

	/**
	 * Names and roles must match. Numbers are compared only when both are non-null, and the id is
	 * ignored; hashCode therefore uses name and role. A null name or role on this side throws.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean same = false;
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof NavigationReference)) {
			return false;
		}
		NavigationReference reference = (NavigationReference) obj;
		same = getEISObjectName().equals(reference.getEISObjectName());
		if (same) {
			if (getEisObjectNumber() != null && reference.getEisObjectNumber() != null) {
				same = getEisObjectNumber().equals(reference.getEisObjectNumber());
			}
			if (same) {
				same = getRole().equals(reference.getRole());
			}
		}
		return same;
	}

	@Override
	public String toString() {
		return "NavigationReference [" + getRole() + "[" + getReferenceIndex() + "] at " + getEISObjectName() + ":" + getEisObjectNumber() + "]";
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(getEISObjectName()).append(getRole());
		return builder.hashCode();
	}
}
