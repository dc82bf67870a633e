/*
 * A serializable bean for one form field, holding every value as given with no checks or
 * conversion.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.Map;

/**
 * A field of a start or task form: what the engine's form property carries. enumValues maps item
 * id to item name (enum fields only); datePattern is set for date fields.
 */
@CanInvoke
public class FormPropertyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;
	/**
	 * Held as text whatever the field type.
	 */
	private String value;
	/**
	 * Primitive flags start false, so a new instance is not required, readable or writable until
	 * set.
	 */
	private boolean required;
	private boolean readable;
	private boolean writable;
	private String datePattern;
	/**
	 * Starts null and stays null for non-enum fields; the setter keeps the caller's map itself, so
	 * its iteration order and later changes carry over.
	 */
	private Map<String, String> enumValues;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isReadable() {
		return readable;
	}

	public void setReadable(boolean readable) {
		this.readable = readable;
	}

	public boolean isWritable() {
		return writable;
	}

	public void setWritable(boolean writable) {
		this.writable = writable;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	public Map<String, String> getEnumValues() {
		return enumValues;
	}

	public void setEnumValues(Map<String, String> enumValues) {
		this.enumValues = enumValues;
	}
}
