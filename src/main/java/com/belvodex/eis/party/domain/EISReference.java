/*
 * Base for references to an EIS object, holding its name, id, number, role, a reference type and
 * an index. Constructors are protected, so only subclasses build it. Neither constructor sets the
 * reference type, so subclasses must call setReferenceType themselves. The class defines no equals
 * or hashCode; subclasses supply them.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

@CanInvoke
public class EISReference implements Serializable {

	private static final long serialVersionUID = -6733085887519057828L;
	private String eisObjectName;
	private Long eisObjectId;
	private String eisObjectNumber;
	private ReferenceType referenceType;
	private RoleType role;
	/**
	 * Defaults to 0 unless a subclass calls setReferenceIndex.
	 */
	private int referenceIndex;

	@CanInvoke
	public enum ReferenceType {
		ENTITYREF, NAVIGATIONALREF
	}

	/**
	 * This short form leaves number and role null.
	 */
	protected EISReference(String eisObjectName, Long eisObjectId) {
		this.eisObjectName = eisObjectName;
		this.eisObjectId = eisObjectId;
	}

	protected EISReference(String eisObjectName, String eisObjectNumber, Long eisObjectId, RoleType role) {
		this.eisObjectName = eisObjectName;
		this.eisObjectNumber = eisObjectNumber;
		this.eisObjectId = eisObjectId;
		this.role = role;
	}

	public ReferenceType getReferenceType() {
		return referenceType;
	}

	protected void setReferenceType(ReferenceType referenceType) {
		this.referenceType = referenceType;
	}

	public String getEISObjectName() {
		return eisObjectName;
	}

	public Long getEISObjectId() {
		return eisObjectId;
	}

	public String getEisObjectNumber() {
		return eisObjectNumber;
	}

	protected void setRole(RoleType role) {
		this.role = role;
	}

	public RoleType getRole() {
		return role;
	}

	public int getReferenceIndex() {
		return referenceIndex;
	}

	/**
	 * Unlike the other setters this one is public, so any caller can change the number after
	 * construction.
	 */
	public void setEisObjectNumber(String eisObjectNumber) {
		this.eisObjectNumber = eisObjectNumber;
	}

	protected void setReferenceIndex(int referenceIndex) {
		this.referenceIndex = referenceIndex;
	}
}
