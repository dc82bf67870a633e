/*
 * Wraps a list of form properties for JAXB and writes each one as a formProperty element in the
 * ActivitiForm namespace. Because the access type is NONE, only the annotated getter is bound.
 */
package com.belvodex.eis.work.dto.xml.task;

import com.belvodex.ipb.base.annotations.Internal;
import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FormDefinition")
@XmlAccessorType(XmlAccessType.NONE)
@Internal
public class FormDefinitionXml {

	/**
	 * The list is final and created up front, so callers and JAXB fill it in place rather than
	 * replace it.
	 */
	private final List<FormPropertyXml> properties = Lists.newArrayList();

	@XmlElement(name = "formProperty", namespace = ManualTaskDefinitionXmlConstants.ACT_FORM_NAMESPACE)
	public List<FormPropertyXml> getProperties() {
		return properties;
	}

}
