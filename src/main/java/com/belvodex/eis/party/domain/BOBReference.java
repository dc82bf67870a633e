/*
 * An immutable, serializable value that holds an object name, object number, producer code and
 * sub-producer code, all set by the constructor and never changed, since there are no setters.
 * Instances compare and hash by three of the four fields, using the commons-lang builders.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@CanInvoke
public class BOBReference implements Serializable {

	private static final long serialVersionUID = 1L;
	private String eisObjectName;
	private String eisObjectNumber;
	private String producerCode;
	private String subProducerCode;

	/**
	 * There are no null checks, so any argument may be null; EqualsBuilder treats two nulls as
	 * equal.
	 */
	public BOBReference(String eisObjectName, String eisObjectNumber, String producerCode, String subProducerCode) {
		this.eisObjectName = eisObjectName;
		this.eisObjectNumber = eisObjectNumber;
		this.producerCode = producerCode;
		this.subProducerCode = subProducerCode;
	}

	public String getEisObjectName() {
		return eisObjectName;
	}

	public String getEisObjectNumber() {
		return eisObjectNumber;
	}

	public String getProducerCode() {
		return producerCode;
	}

	public String getSubProducerCode() {
		return subProducerCode;
	}

	/**
	 * subProducerCode is not compared, so references that differ only in it are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false; subclass instances also
		// pass this check.
		if (obj instanceof BOBReference) {
			BOBReference other = (BOBReference) obj;

			return new EqualsBuilder().
					append(other.getProducerCode(), getProducerCode()).
					append(other.getEisObjectName(), getEisObjectName()).
					append(other.getEisObjectNumber(), getEisObjectNumber()).
					isEquals();
		} else {
			return false;
		}
	}

	/**
	 * Uses the same three fields as equals, which keeps equal references hashing alike. Add
	 * subProducerCode to both methods or to neither.
	 */
	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(getProducerCode()).
		append(getEisObjectName()).
		append(getEisObjectNumber());
		// Null fields add a fixed value rather than throwing.
		return builder.toHashCode();
	}

}
