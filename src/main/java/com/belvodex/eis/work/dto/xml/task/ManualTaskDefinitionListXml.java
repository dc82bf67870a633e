/*
 * Root element ManualTaskDefinitionInfo, holding any number of manual task definitions. Each one
 * is marshalled as a manual-task-definition element in the package's default namespace.
 */
package com.belvodex.eis.work.dto.xml.task;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "ManualTaskDefinitionInfo")
@XmlAccessorType(value = XmlAccessType.NONE)
@XmlType
@CanInvoke
public class ManualTaskDefinitionListXml {

    /**
     * The list is final and never null; with no setter, JAXB adds unmarshalled entries to it
     * through the getter.
     */
    private final List<ManualTaskDefinitionXml> values = new ArrayList<ManualTaskDefinitionXml>();

    @XmlElement(name = "manual-task-definition")
    public List<ManualTaskDefinitionXml> getValues() {
        return values;
    }
}
