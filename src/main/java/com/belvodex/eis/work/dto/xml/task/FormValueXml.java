/*
 * One item of an enum form property, bound by JAXB as the id and name attributes of a value
 * element in the form namespace; FormPropertyXml keeps a list of them.
 */
package com.belvodex.eis.work.dto.xml.task;

import com.belvodex.ipb.base.annotations.Internal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import java.io.Serializable;

/**
 * An item of an enum form property.
 */
@XmlType(name = "value", namespace = ManualTaskDefinitionXmlConstants.ACT_FORM_NAMESPACE)
@XmlAccessorType(XmlAccessType.NONE)
@Internal
public class FormValueXml implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is required by the schema, the display name is optional.
	 */
	@XmlAttribute(required = true)
	private String id;
	@XmlAttribute
	private String name;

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
}
