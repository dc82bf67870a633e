/*
 * Tells JAXB how to build empty task and process-definition objects, and how to wrap existing ones
 * as named root elements. The no-argument methods give JAXB fresh instances when reading. Each
 * value-taking method pairs a QName with an XmlElementDecl of the same namespace and name, so a
 * value wrapped there is written and read under that element.
 */
package com.belvodex.eis.work.dto.xml.task;

import static com.belvodex.eis.work.dto.xml.task.ManualTaskDefinitionXmlConstants.PROCESS_DEFINITION_ELEMENT_NAME;
import static com.belvodex.eis.work.dto.xml.task.ManualTaskDefinitionXmlConstants.SCHEMA_NAMESPACE;

import com.belvodex.eis.work.activiti.dto.ProcessDefinitionInfo;
import com.belvodex.eis.work.dto.ManualTaskDefinition;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registry JAXB uses to create instances and to wrap values as their elements.
 */
@XmlRegistry
@CanInvoke
public class ObjectFactory {

    /**
     * Each element factory below has its own name; the QName must match its XmlElementDecl
     * namespace and name.
     */
    private final static QName PROCESS_DEFINITION_QNAME = new QName(SCHEMA_NAMESPACE, PROCESS_DEFINITION_ELEMENT_NAME);

    /**
     * Kept a compile-time constant so the annotation on createManualTaskDefinition can use it, and
     * so the QName below stays tied to that declaration.
     */
    private final static String TASK_DEFINITION_ELEMENT_NAME = "manual-task-definition";
    private final static QName TASK_DEFINITION_QNAME = new QName(SCHEMA_NAMESPACE, TASK_DEFINITION_ELEMENT_NAME);

    public ManualTaskDefinition createManualTaskDefinition() {
        return new ManualTaskDefinition();
    }

    public ProcessDefinitionInfo createProcessDefinitionInfoType() {
        return new ProcessDefinitionInfo();
    }

    @XmlElementDecl(namespace = SCHEMA_NAMESPACE, name = PROCESS_DEFINITION_ELEMENT_NAME)
    public JAXBElement<ProcessDefinitionInfo> createProcessDefinitionInfo(ProcessDefinitionInfo value) {
        return new JAXBElement<ProcessDefinitionInfo>(PROCESS_DEFINITION_QNAME, ProcessDefinitionInfo.class, null, value);
    }

    @XmlElementDecl(namespace = SCHEMA_NAMESPACE, name = TASK_DEFINITION_ELEMENT_NAME)
    public JAXBElement<ManualTaskDefinition> createManualTaskDefinition(ManualTaskDefinition value) {
        // Same wrapping as the process-definition factory, under the task-definition element name.
        return new JAXBElement<ManualTaskDefinition>(TASK_DEFINITION_QNAME, ManualTaskDefinition.class, null, value);
    }
}
