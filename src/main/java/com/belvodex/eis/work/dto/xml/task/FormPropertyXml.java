/*
 * Binds one form property of a task form to XML through JAXB: its scalar settings as attributes
 * and its enum items as nested value elements of FormValueXml in the form namespace. With the
 * access type NONE only the annotated fields take part, and they are read and written directly, so
 * the getters and setters play no part in binding.
 */
package com.belvodex.eis.work.dto.xml.task;

import com.belvodex.ipb.base.annotations.Internal;
import com.google.common.collect.Lists;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import java.io.Serializable;
import java.util.List;

/**
 * A form property of a task form, as the engine's form extension writes it.
 */
@XmlType(name = "formProperty", namespace = ManualTaskDefinitionXmlConstants.ACT_FORM_NAMESPACE)
@XmlAccessorType(XmlAccessType.NONE)
@Internal
public class FormPropertyXml implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only attribute the schema marks required; every other one may be absent and then stays
	 * null.
	 */
	@XmlAttribute(required = true)
	private String id;
	@XmlAttribute
	private String name;
	@XmlAttribute
	private String type;
	/**
	 * Boolean wrappers keep an absent attribute as null, which a caller can tell apart from an
	 * explicit false.
	 */
	@XmlAttribute
	private Boolean required;
	@XmlAttribute
	private Boolean readable;
	@XmlAttribute
	private Boolean writable;
	@XmlAttribute
	private String variable;
	/**
	 * Written as the attribute default, a reserved word in Java, hence the different field name.
	 */
	@XmlAttribute(name = "default")
	private String defaultValue;
	@XmlAttribute
	private String datePattern;
	@XmlElement(name = "value", namespace = ManualTaskDefinitionXmlConstants.ACT_FORM_NAMESPACE)
	private List<FormValueXml> values = Lists.newArrayList();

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

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public Boolean getReadable() {
		return readable;
	}

	public void setReadable(Boolean readable) {
		this.readable = readable;
	}

	public Boolean getWritable() {
		return writable;
	}

	public void setWritable(Boolean writable) {
		this.writable = writable;
	}

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	/**
	 * No setter exists; callers add or remove items on the returned list itself.
	 */
	public List<FormValueXml> getValues() {
		return values;
	}
}
