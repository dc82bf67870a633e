/**
 * Places the package's types in the ManualTaskDefinitionInfo namespace with qualified elements.
 * That namespace is bound as the default, and the ActivitiForm namespace is bound to prefix
 * activiti.
 */
@XmlSchema(namespace = "http://www.exigeninsurance.com/schema/ManualTaskDefinitionInfo", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = {@XmlNs(prefix = "activiti", namespaceURI = "http://www.exigeninsurance.com/schema/ActivitiForm"),
        @XmlNs(prefix = "", namespaceURI = "http://www.exigeninsurance.com/schema/ManualTaskDefinitionInfo")})
package com.belvodex.eis.work.dto.xml.task;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
