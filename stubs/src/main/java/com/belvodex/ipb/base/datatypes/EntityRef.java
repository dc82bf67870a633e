/* Stand-in for the platform type com.belvodex.ipb.base.datatypes.EntityRef: a reference to a business entity by type and reference number. */
package com.belvodex.ipb.base.datatypes;

import java.io.Serializable;
import java.util.Objects;

public class EntityRef implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entityType;
	private String entityRefNo;

	public EntityRef() {
	}

	public EntityRef(String entityType, String entityRefNo) {
		this.entityType = entityType;
		this.entityRefNo = entityRefNo;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getEntityRefNo() {
		return entityRefNo;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof EntityRef)) {
			return false;
		}
		EntityRef other = (EntityRef) o;
		return Objects.equals(entityType, other.entityType) && Objects.equals(entityRefNo, other.entityRefNo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(entityType, entityRefNo);
	}

	@Override
	public String toString() {
		return entityType + ":" + entityRefNo;
	}
}
