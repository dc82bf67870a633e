/*
 * Links a party to a related party under a role string, with optional comments, a creation
 * timestamp and an optional parent EntityReference. Role and comments have no setters; only the
 * related party and the parent can be replaced. Equality uses the role and the related party.
 * Hashing uses the role and the related party's type, so equal relationships share a hash as long
 * as equal parties share a type.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

@CanInvoke
public class DefinedRelationship<T extends PartyDetails> implements Serializable {

	private static final long serialVersionUID = 7961045238982736316L;
	private String relationshipRole;
	private String optionalComments;
	private Date created;
	private Party<T> relatedParty;
	private EntityReference parent;

	public DefinedRelationship(Party<T> other, String relationshipRole, String optionalComments) {
		this.relatedParty = other;
		this.relationshipRole = relationshipRole;
		this.optionalComments = optionalComments;
		// created is stamped with the current time when the object is built and has no setter; the
		// second constructor repeats this rather than delegating.
		this.created = new Date();
	}

	public DefinedRelationship(Party<T> other, String relationshipRole, String optionalComments, EntityReference parent) {
		this.relatedParty = other;
		this.relationshipRole = relationshipRole;
		this.optionalComments = optionalComments;
		this.created = new Date();
		this.parent = parent;
	}

	public Party<T> getRelatedParty() {
		return relatedParty;
	}

	public String getOptionalComments() {
		return optionalComments;
	}

	public Date getCreated() {
		return created;
	}

	public String getRelationshipRole() {
		return relationshipRole;
	}

	public void setRelatedParty(Party<T> party) {
		relatedParty = party;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DefinedRelationship) {
			DefinedRelationship other = (DefinedRelationship) obj;
			// Comments, created and parent are ignored here; a null role or related party on the
			// other object throws.
			if (other.getRelationshipRole().equals(this.getRelationshipRole()) && other.getRelatedParty().equals(this.getRelatedParty())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "DefinedRelationship{" + "relationshipRole='" + relationshipRole + '\'' + ", optionalComments='" + optionalComments + '\''
				+ ", created=" + created + ", relatedParty=" + relatedParty + ", parent=" + parent + '}';
	}

	/**
	 * getRelatedParty() must not be null here. Hashes the role and the related party's type: a
	 * party may equal another by its attributes, so its id cannot take part.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getRelationshipRole(), getRelatedParty().getType());
	}

	public EntityReference getParent() {
		return parent;
	}

	public void setParent(EntityReference parent) {
		this.parent = parent;
	}
}
