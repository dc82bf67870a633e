/*
 * Shared constants for checking form property definitions: the five property type names, a set
 * holding all of them, the name of the error message bundle, and the error codes. The isX helpers
 * each compare a type string with one constant using StringUtils.equals, which is null-safe and
 * case-sensitive. A type of null is never matched, and "String" does not match "string". The class
 * has no instance state, so every member is used statically.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;
import com.google.common.collect.Sets;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@CanInvoke
public class FormDefinitionValidation {

	// property types
	public static final String FORM_PROPERTY_BOOLEAN = "boolean";

	public static final String FORM_PROPERTY_DATE = "date";

	public static final String FORM_PROPERTY_ENUM = "enum";

	public static final String FORM_PROPERTY_LONG = "long";

	public static final String FORM_PROPERTY_STRING = "string";

	/**
	 * Holds exactly the five type constants above. contains() uses String equality, so the test is
	 * exact and case-sensitive: "Long" is not found, while "long" is.
	 */
	public static final Set<String> KNOWN_PROPERTY_TYPES = Sets.newHashSet(FormDefinitionValidation.FORM_PROPERTY_BOOLEAN,
			FormDefinitionValidation.FORM_PROPERTY_DATE,
			FormDefinitionValidation.FORM_PROPERTY_ENUM,
			FormDefinitionValidation.FORM_PROPERTY_LONG,
			FormDefinitionValidation.FORM_PROPERTY_STRING);

	// error messages bundle name
	public static final String I18N_FILE = "META-INF.bundles.work.error-messages";

	// general validation errors
	public static final String ERROR_IDENTIFIER_ID_BLANK = "error_identifier_id_blank";
	/**
	 * Each error code's value is its constant name in lower case. The values are keys that name a
	 * message, not the message text itself.
	 */
	public static final String ERROR_IDENTIFIER_TOO_LONG = "error_identifier_too_long";
	public static final String ERROR_FORM_PROPERTY_NAME_BLANK = "error_form_property_name_blank";
	public static final String ERROR_FORM_PROPERTY_NAME_TOO_LONG = "error_form_property_name_too_long";
	public static final String ERROR_IDENTIFIER_SPACE_INVALID = "error_identifier_space_invalid";
	public static final String ERROR_IDENTIFIER_START_INVALID = "error_identifier_start_invalid";
	public static final String ERROR_IDENTIFIER_CHAR_INVALID = "error_identifier_char_invalid";
	public static final String ERROR_FORM_PROPERTY_TYPE_BLANK = "error_form_property_type_blank";
	public static final String ERROR_FORM_PROPERTY_TYPE_INVALID = "error_form_property_type_invalid";
	public static final String ERROR_INVALID_STRING_DEFAULT_TOO_LONG = "error_invalid_string_default_too_long";
	public static final String ERROR_INVALID_LONG_DEFAULT_VALUE = "error_invalid_long_default_value";
	public static final String ERROR_INVALID_BOOLEAN_DEFAULT_VALUE = "error_invalid_boolean_default_value";
	public static final String ERROR_INVALID_DATE_DEFAULT_VALUE = "error_invalid_date_default_value";
	public static final String ERROR_INVALID_ENUM_DEFAULT_VALUE = "error_invalid_enum_default_value";
	public static final String ERROR_FORM_PROPERTY_ID_DUPLICATE = "error_form_property_id_duplicate";
	public static final String ERROR_FORM_ENUM_ITEM_ID_DUPLICATE = "error_form_enum_item_id_duplicate";
	public static final String ERROR_FORM_PROPERTY_FAILED = "error_form_property_failed";
	public static final String ERROR_FORM_ENUM_ITEM_FAILED = "error_form_enum_item_failed";
	public static final String ERROR_FAILED_VALIDATE_USER_TASK = "error_failed_validate_user_task";
	public static final String ERROR_FORM_PROPERTY_DEFAULT_VALUE_FAILED = "error_form_property_default_value_failed";

	// enum item specific errors
	public static final String ERROR_FORM_ENUM_ITEM_ID_BLANK = "error_form_enum_item_id_blank";
	/**
	 * These codes mirror the general identifier codes (blank, too long, space, start, character)
	 * but are kept separate for enum item ids and names.
	 */
	public static final String ERROR_FORM_ENUM_ITEM_ID_TOO_LONG = "error_form_enum_item_id_too_long";
	public static final String ERROR_FORM_ENUM_ITEM_ID_SPACE_INVALID = "error_form_enum_item_id_space_invalid";
	public static final String ERROR_FORM_ENUM_ITEM_ID_START_INVALID = "error_form_enum_item_id_start_invalid";
	public static final String ERROR_FORM_ENUM_ITEM_ID_CHAR_INVALID = "error_form_enum_item_id_char_invalid";
	public static final String ERROR_FORM_ENUM_ITEM_NAME_BLANK = "error_form_enum_item_name_blank";
	public static final String ERROR_FORM_ENUM_ITEM_NAME_TOO_LONG = "error_form_enum_item_name_too_long";

	// check form property
	public static boolean isString(String propertyType){
		// StringUtils.equals is true for two nulls, but the constant is never null. So a null
		// propertyType gives false here and in the four helpers below.
		return StringUtils.equals(propertyType, FORM_PROPERTY_STRING);
	}

	public static boolean isLong(String propertyType){
		return StringUtils.equals(propertyType, FORM_PROPERTY_LONG);
	}

	public static boolean isDate(String propertyType){
		return StringUtils.equals(propertyType, FORM_PROPERTY_DATE);
	}

	public static boolean isBoolean(String propertyType){
		return StringUtils.equals(propertyType, FORM_PROPERTY_BOOLEAN);
	}

	public static boolean isEnum(String propertyType){
		return StringUtils.equals(propertyType, FORM_PROPERTY_ENUM);
	}

}
