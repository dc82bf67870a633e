/*
 * Declares validation checks for form property and enum definitions: whole-form and per-property
 * checks return a ResultStatus, uniqueness and existence checks return booleans against a supplied
 * list, and single-field format checks return one ValidationMessage.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.dto.xml.task.FormPropertyXml;
import com.belvodex.eis.work.dto.xml.task.FormValueXml;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import java.util.List;

/**
 * Service provides methods for validation form fields. Insures correctness of data.
 */
@Internal
public interface FormDefinitionValidationService {

    ResultStatus validateCompletionFormDefinition(List<FormPropertyXml> properties);
    /**
     * Takes the full property list along with the single property, the same pairing that
     * isPropertyIdUnique uses.
     */
    ResultStatus validateFormPropertyDefinition(FormPropertyXml property,
		    					List<FormPropertyXml> properties);
    ResultStatus validateFormEnumDefinition(List<FormValueXml> values);
    
    boolean isPropertyIdUnique(FormPropertyXml property,
		final List<FormPropertyXml> formProperties);
    boolean isEnumItemIdUnique(FormValueXml enumItem, List<FormValueXml> enumList);
    
    /**
     * Looks up by id string, whereas isEnumItemIdUnique takes a whole enum item.
     */
    boolean isEnumItemExists(String enumId, List<FormValueXml> enumList);
    
    ValidationMessage validatePropertyIdFormat(String propertyId);
    ValidationMessage validatePropertyNameFormat(String propertyName);
    ValidationMessage validatePropertyDefaultValue(FormPropertyXml property);
    ValidationMessage validateEnumItemIdFormat(String enumItemId);
    ValidationMessage validateEnumItemNameFormat(String enumItemName);
}
