/*
 * Holds the namespace URIs, classpath schema resources and element names shared by the manual task
 * definition XML mapping. The private constructor keeps the class from being instantiated.
 */
package com.belvodex.eis.work.dto.xml.task;

import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public class ManualTaskDefinitionXmlConstants {

    public static final String SCHEMA_NAMESPACE = "http://www.exigeninsurance.com/schema/ManualTaskDefinitionInfo";
    public static final String SCHEMA_CLASSPATH_RES = "schema/ManualTaskDefinitionInfo-1.1.xsd";
    public static final String ACT_FORM_NAMESPACE = "http://www.exigeninsurance.com/schema/ActivitiForm";
    public static final String ACT_FORM_SCHEMA_CLASSPATH_RES = "schema/ActivitiForm-5.15.xsd";
    /**
     * This prefix matches the activiti prefix that package-info binds to the form namespace.
     */
    public static final String NS_ACTIVITI = "activiti";
    /**
     * Joins each namespace to its schema location with single spaces, in the namespace-location
     * pair format that xsi:schemaLocation expects.
     */
    public static final String SCHEMA_LOCATION = SCHEMA_NAMESPACE + ' ' + "http://www.exigeninsurance.com/schema/ManualTaskDefinitionInfo-1.1.xsd" + ' ' + ACT_FORM_NAMESPACE + ' ' + "http://www.exigeninsurance.com/schema/ActivitiForm-5.15.xsd";
    public static final String PROCESS_DEFINITION_ELEMENT_NAME = "manual-process-definition";

    /** @deprecated Use {@link #SCHEMA_CLASSPATH_RES} */
    @Deprecated
    public static final String SCHEMA_QUEUE_INFO_CLASSPATH_RES = SCHEMA_CLASSPATH_RES;

    private ManualTaskDefinitionXmlConstants() {
    }

}
