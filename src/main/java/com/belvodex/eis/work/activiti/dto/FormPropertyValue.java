/*
 * Wraps one form field value as an untyped Object, settable through either constructor or the
 * setter.
 */
package com.belvodex.eis.work.activiti.dto;

import com.belvodex.ipb.base.annotations.Internal;

@Internal
public class FormPropertyValue {
	private Object fieldValue;

	public Object getValue() {
		return fieldValue;
	}

	public void setValue(Object value) {
		this.fieldValue = value;
	}

	public FormPropertyValue(Object fieldValue) {
		this.fieldValue = fieldValue;
	}

	public FormPropertyValue() {
	}

	@Override
	public String toString() {
		// The value is cast, not converted, so only a String value prints; any other type throws
		// ClassCastException, and a null value makes toString return null.
		return (String) fieldValue;
	}
}
