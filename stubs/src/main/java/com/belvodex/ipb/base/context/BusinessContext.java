/* Stand-in for the platform type com.belvodex.ipb.base.context.BusinessContext: the entity (and sub-entity) a business event is about. */
package com.belvodex.ipb.base.context;

import java.io.Serializable;

import com.belvodex.ipb.base.datatypes.EntityRef;

public class BusinessContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private EntityRef entityRef;
	private EntityRef subentityRef;

	public BusinessContext() {
	}

	public BusinessContext(EntityRef entityRef, EntityRef subentityRef) {
		this.entityRef = entityRef;
		this.subentityRef = subentityRef;
	}

	public EntityRef getEntityRef() {
		return entityRef;
	}

	public EntityRef getSubentityRef() {
		return subentityRef;
	}
}
