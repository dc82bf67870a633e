/*
 * Holds only string constants and cannot be instantiated. They are a namespace prefix and URI
 * pair, extension element and attribute names, and keys. Several keys match field names on the
 * EisDefinitionExtension entity: warningDate, suspendEnabled, entityType, processType,
 * effectiveDate, expirationDate and privilegeName.
 */
package com.belvodex.eis.work;

import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public class DefinitionExtension {
    public static final String EIS_BPMN_EXTENSION_PREFIX = "eis";
    public static final String EIS_BPMN_EXTENSION_URI = "http://www.exigeninsurance.com/bpmn";
    public static final String EXTENSION_ATTRIBUTE_VALUE = "value";
    public static final String EXTENSION_ELEMENT_LOCALIZABLE_TAG = "localizableItem";
    public static final String EXTENSION_ELEMENT_ATTRIBUTE_ID_NAME = "id";
    public static final String EXTENSION_ELEMENT_ATTRIBUTE_NAME = "name";
    public static final String EXTENSION_ELEMENT_DOCUMENTATION_TAG = "documentation";

    public static final String WARNING_DATE = "warningDate";
    public static final String I18N = "i18n";

    public static final String SUSPEND_ENABLED = "suspendEnabled";
    /**
     * Singular key, while the entity keeps a compositeRules list stored in its own collection
     * table.
     */
    public static final String COMPOSITE_RULE = "compositeRule";

    public static final String PROCESS_ENTITY_TYPE = "entityType";
    public static final String PROCESS_TYPE = "processType";
    public static final String PROCESS_EFFECTIVE_DATE = "effectiveDate";
    public static final String PROCESS_EXPIRATION_DATE = "expirationDate";
    public static final String PROCESS_STARTUP_PRIVILEGE = "privilegeName";

    /**
     * Private so no instance can be made from outside; only the static fields are of use.
     */
    private DefinitionExtension() {
    }
}
