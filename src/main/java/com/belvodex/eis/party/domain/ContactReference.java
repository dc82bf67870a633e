/*
 * Describes one contact channel of a party: a Type, a free-text value, two sub-type levels, a
 * contact-permission flag and an optional parent EntityReference. Identity rests on type, subType
 * and value only, and equals and hashCode agree on that. So two contacts that differ only in
 * subSubType, permission or parent are equal and collapse into one entry in a hash set.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@CanInvoke
public class ContactReference implements Serializable {

	private static final long serialVersionUID = -3423998410276535367L;
	private EntityReference parent;

	@CanInvoke
	public enum Type {
		phone, email, chat, social, web
	}

	private Type type;

	private String value;
	private boolean allowedToContact;

	private String subType;
	private String subSubType;

	public ContactReference(Type type) {
		this.type = type;
		// Sub-types and value start empty rather than null, so a freshly built contact hashes,
		// compares and prints without nulls; allowedToContact starts true.
		this.subType = "";
		this.subSubType = "";
		this.value = "";
		allowedToContact = true;
	}

	public ContactReference(Type type, String value) {
		this(type);
		this.value = value;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSubSubType() {
		return subSubType;
	}

	public void setSubSubType(String subSubType) {
		this.subSubType = subSubType;
	}

	/**
	 * (By default is true) 
	 */
	public boolean isAllowedToContact() {
		return allowedToContact;
	}

	public void setAllowedToContact(boolean allowedToContact) {
		this.allowedToContact = allowedToContact;
	}

	public EntityReference getParent() {
		return parent;
	}

	public void setParent(EntityReference parent) {
		this.parent = parent;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if (obj instanceof ContactReference) {
			ContactReference other = (ContactReference) obj;
			return (new EqualsBuilder().
					append(other.getType(), getType()).
					append(other.getSubType(), getSubType()).
					append(other.getValue(), getValue()).isEquals());
		}
		return false;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(getType()).append(getSubType()).append(getValue());
		return builder.toHashCode();
	}

	@Override
	public String toString() {
		// Concatenates with no separators: type phone, value 555 and subType home give
		// phone555home, and an empty subSubType adds nothing. A null type throws here, and a null
		// value prints as the text null.
		StringBuilder strBuilder = new StringBuilder(getType().name());
		strBuilder.append(getValue());
		if (getSubType() != null) {
			strBuilder.append(getSubType());
		}
		if (getSubSubType() != null) {
			strBuilder.append(getSubSubType());
		}
		return strBuilder.toString();
	}

}
