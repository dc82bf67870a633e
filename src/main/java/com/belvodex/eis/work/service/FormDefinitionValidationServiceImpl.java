/*
 * Checks form property definitions read from task XML and gathers failures as ValidationMessages
 * in a ResultStatus instead of throwing. validateCompletionFormDefinition checks each property
 * against the whole list through validateFormPropertyDefinition. That method checks the id and its
 * uniqueness, then the name, the type, the enum items and the default value. For every failing
 * property or enum item, a summary message naming its id comes before that item's own messages.
 * The single checks return one ValidationMessage, SUCCESS when they pass, and add keeps only the
 * failed ones.
 */
package com.belvodex.eis.work.service;

import static com.belvodex.eis.work.dto.FormDefinitionValidation.I18N_FILE;

import com.belvodex.eis.work.domain.WorkDataTypeFieldLengthConstants;
import com.belvodex.eis.work.dto.FormDefinitionValidation;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.dto.xml.task.FormPropertyXml;
import com.belvodex.eis.work.dto.xml.task.FormValueXml;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Identifiers (property and enum item ids) start with a letter or '_', go on with letters, digits
 * or '_', and hold at most 64 characters; names at most 128; a string default at most 4000. A
 * date default is read in the property's date pattern (the engine's dd/MM/yyyy when none).
 */
@Service
public class FormDefinitionValidationServiceImpl implements FormDefinitionValidationService {

	/**
	 * These limits come from the work data type field length constants, so changing those
	 * constants changes what validates here.
	 */
	static final int MAX_IDENTIFIER_LENGTH = WorkDataTypeFieldLengthConstants.TASK_ID_FIELD_LENGTH;
	static final int MAX_NAME_LENGTH = WorkDataTypeFieldLengthConstants.TASK_SHORT_DESC_TYPE_FIELD_LENGHT;
	static final int MAX_STRING_DEFAULT_LENGTH = WorkDataTypeFieldLengthConstants.TASK_EXTENSIVE_DESC_TYPE_FIELD_LENGHT;
	/** The pattern of the engine's own date form type. */
	static final String DEFAULT_DATE_PATTERN = "dd/MM/yyyy";

	@Override
	public ResultStatus validateCompletionFormDefinition(List<FormPropertyXml> properties) {
		ResultStatus status = new ResultStatus();
		// A null list yields a status with no messages.
		if (properties != null) {
			for (FormPropertyXml property : properties) {
				// Passing the whole list lets each property be compared with all the others. For
				// the ids a, b, a, both properties with id a report a duplicate.
				ResultStatus propertyStatus = validateFormPropertyDefinition(property, properties);
				if (!propertyStatus.isSuccess()) {
					// The summary is added before the property's details, so readers see which id
					// the following messages belong to.
					status.addMessage(new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_FORM_PROPERTY_FAILED, property.getId()));
					propertyStatus.getMessages().forEach(status::addMessage);
				}
			}
		}
		return status;
	}

	@Override
	public ResultStatus validateFormPropertyDefinition(FormPropertyXml property, List<FormPropertyXml> properties) {
		ResultStatus status = new ResultStatus();
		// The id, duplicate and name checks all run even after one fails, so a single property can
		// report all three.
		add(status, validatePropertyIdFormat(property.getId()));
		if (properties != null && !isPropertyIdUnique(property, properties)) {
			add(status, new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_FORM_PROPERTY_ID_DUPLICATE, property.getId()));
		}
		add(status, validatePropertyNameFormat(property.getName()));
		// A blank type stops the checks here, because the enum and default checks depend on the
		// type.
		if (StringUtils.isBlank(property.getType())) {
			add(status, new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_FORM_PROPERTY_TYPE_BLANK));
			return status;
		}
		// An unknown type stops the checks the same way.
		if (!FormDefinitionValidation.KNOWN_PROPERTY_TYPES.contains(property.getType())) {
			add(status, new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_FORM_PROPERTY_TYPE_INVALID, property.getType()));
			return status;
		}
		if (FormDefinitionValidation.isEnum(property.getType())) {
			// Item messages are copied in directly, each headed by its own item summary from
			// validateFormEnumDefinition.
			validateFormEnumDefinition(property.getValues()).getMessages().forEach(status::addMessage);
		}
		add(status, validatePropertyDefaultValue(property));
		return status;
	}

	@Override
	public ResultStatus validateFormEnumDefinition(List<FormValueXml> values) {
		ResultStatus status = new ResultStatus();
		// A null item list passes, so an enum with no items is accepted here.
		if (values == null) {
			return status;
		}
		for (FormValueXml item : values) {
			ResultStatus itemStatus = new ResultStatus();
			add(itemStatus, validateEnumItemIdFormat(item.getId()));
			if (!isEnumItemIdUnique(item, values)) {
				add(itemStatus, new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_FORM_ENUM_ITEM_ID_DUPLICATE, item.getId()));
			}
			add(itemStatus, validateEnumItemNameFormat(item.getName()));
			if (!itemStatus.isSuccess()) {
				status.addMessage(new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_FORM_ENUM_ITEM_FAILED, item.getId()));
				itemStatus.getMessages().forEach(status::addMessage);
			}
		}
		return status;
	}

	/**
	 * True when no other entry of the list has the property's id.
	 */
	@Override
	public boolean isPropertyIdUnique(FormPropertyXml property, List<FormPropertyXml> formProperties) {
		for (FormPropertyXml other : formProperties) {
			// Compares by identity, so the entry excluded must be the very same object in the
			// list; a copy with the same id counts as a duplicate. Two entries with null ids also
			// match each other.
			if (other != property && StringUtils.equals(other.getId(), property.getId())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isEnumItemIdUnique(FormValueXml enumItem, List<FormValueXml> enumList) {
		for (FormValueXml other : enumList) {
			// Uses the same identity rule and null-id matching as isPropertyIdUnique.
			if (other != enumItem && StringUtils.equals(other.getId(), enumItem.getId())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isEnumItemExists(String enumId, List<FormValueXml> enumList) {
		if (enumList != null) {
			for (FormValueXml item : enumList) {
				// The value is matched against item ids, not item names.
				if (StringUtils.equals(item.getId(), enumId)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public ValidationMessage validatePropertyIdFormat(String propertyId) {
		return validateIdentifier(propertyId, FormDefinitionValidation.ERROR_IDENTIFIER_ID_BLANK, FormDefinitionValidation.ERROR_IDENTIFIER_TOO_LONG,
				FormDefinitionValidation.ERROR_IDENTIFIER_SPACE_INVALID, FormDefinitionValidation.ERROR_IDENTIFIER_START_INVALID,
				FormDefinitionValidation.ERROR_IDENTIFIER_CHAR_INVALID);
	}

	@Override
	public ValidationMessage validatePropertyNameFormat(String propertyName) {
		return validateName(propertyName, FormDefinitionValidation.ERROR_FORM_PROPERTY_NAME_BLANK,
				FormDefinitionValidation.ERROR_FORM_PROPERTY_NAME_TOO_LONG);
	}

	@Override
	public ValidationMessage validatePropertyDefaultValue(FormPropertyXml property) {
		String value = property.getDefaultValue();
		// A null or empty default is accepted for every type. A whitespace-only default is not
		// empty, so "  " fails the long or boolean check.
		if (StringUtils.isEmpty(value)) {
			// Only the first failing check is reported; the checks below return at their first
			// match.
			return ValidationMessage.SUCCESS;
		}
		String type = property.getType();
		// The length is counted in Java chars, against the 4000 limit.
		if (FormDefinitionValidation.isString(type) && value.length() > MAX_STRING_DEFAULT_LENGTH) {
			return new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_INVALID_STRING_DEFAULT_TOO_LONG, property.getId(),
					String.valueOf(MAX_STRING_DEFAULT_LENGTH));
		}
		// At most 18 digits always fits in a long, since the largest long has 19. "007" and "-5"
		// pass, while "+5" and "1.0" fail.
		if (FormDefinitionValidation.isLong(type) && !value.matches("-?\\d{1,18}")) {
			return new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_INVALID_LONG_DEFAULT_VALUE, property.getId(), value);
		}
		// Case-sensitive: "TRUE" is rejected.
		if (FormDefinitionValidation.isBoolean(type) && !"true".equals(value) && !"false".equals(value)) {
			return new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_INVALID_BOOLEAN_DEFAULT_VALUE, property.getId(), value);
		}
		// A blank date pattern falls back to the default pattern, so every date default is parsed
		// with some pattern.
		if (FormDefinitionValidation.isDate(type)
				&& !isDate(value, StringUtils.defaultIfBlank(property.getDatePattern(), DEFAULT_DATE_PATTERN))) {
			return new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_INVALID_DATE_DEFAULT_VALUE, property.getId(), value);
		}
		// The default must equal the id of one of the property's own items.
		if (FormDefinitionValidation.isEnum(type) && !isEnumItemExists(value, property.getValues())) {
			return new ValidationMessage(I18N_FILE, FormDefinitionValidation.ERROR_INVALID_ENUM_DEFAULT_VALUE, property.getId(), value);
		}
		return ValidationMessage.SUCCESS;
	}

	@Override
	public ValidationMessage validateEnumItemIdFormat(String enumItemId) {
		return validateIdentifier(enumItemId, FormDefinitionValidation.ERROR_FORM_ENUM_ITEM_ID_BLANK,
				FormDefinitionValidation.ERROR_FORM_ENUM_ITEM_ID_TOO_LONG, FormDefinitionValidation.ERROR_FORM_ENUM_ITEM_ID_SPACE_INVALID,
				FormDefinitionValidation.ERROR_FORM_ENUM_ITEM_ID_START_INVALID, FormDefinitionValidation.ERROR_FORM_ENUM_ITEM_ID_CHAR_INVALID);
	}

	@Override
	public ValidationMessage validateEnumItemNameFormat(String enumItemName) {
		return validateName(enumItemName, FormDefinitionValidation.ERROR_FORM_ENUM_ITEM_NAME_BLANK,
				FormDefinitionValidation.ERROR_FORM_ENUM_ITEM_NAME_TOO_LONG);
	}

	/**
	 * Checks a date in the pattern strictly: the whole text must be read and the date must exist.
	 */
	static boolean isDate(String value, String pattern) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe and
		// this service is shared.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects a day 31 in a 30-day month or a month 13, instead of rolling
		// them into the next month or year.
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		// parse returns null on failure. The index check rejects a valid date that is followed by
		// extra characters, which would otherwise parse.
		return format.parse(value, position) != null && position.getIndex() == value.length();
	}

	private static ValidationMessage validateIdentifier(String id, String blank, String tooLong, String space, String start,
			String character) {
		// Blank is checked first, so a null id never reaches length().
		if (StringUtils.isBlank(id)) {
			return new ValidationMessage(I18N_FILE, blank);
		}
		if (id.length() > MAX_IDENTIFIER_LENGTH) {
			// The message arguments are the actual length and then the limit, so a 70-character id
			// gives 70 and 64.
			return new ValidationMessage(I18N_FILE, tooLong, id.length(), MAX_IDENTIFIER_LENGTH);
		}
		for (int i = 0; i < id.length(); i++) {
			char c = id.charAt(i);
			// Whitespace is checked before the start rule, so " a" gets the space message at index
			// 0 rather than the start message.
			if (Character.isWhitespace(c)) {
				return new ValidationMessage(I18N_FILE, space, c, i);
			}
			// "1a" fails here, naming the character '1'.
			if (i == 0 && !(Character.isLetter(c) || c == '_')) {
				return new ValidationMessage(I18N_FILE, start, c);
			}
			// isLetterOrDigit accepts any Unicode letter or digit, so "é" passes, while "a-b"
			// fails with '-' at index 1.
			if (!(Character.isLetterOrDigit(c) || c == '_')) {
				return new ValidationMessage(I18N_FILE, character, c, i);
			}
		}
		return ValidationMessage.SUCCESS;
	}

	private static ValidationMessage validateName(String name, String blank, String tooLong) {
		if (StringUtils.isBlank(name)) {
			return new ValidationMessage(I18N_FILE, blank);
		}
		// A name may hold spaces or any other character; only blankness and length are checked.
		if (name.length() > MAX_NAME_LENGTH) {
			return new ValidationMessage(I18N_FILE, tooLong, name.length(), MAX_NAME_LENGTH);
		}
		return ValidationMessage.SUCCESS;
	}

	private static void add(ResultStatus status, ValidationMessage message) {
		// SUCCESS and other passing messages are dropped, so a status stays successful until a
		// failure is added.
		if (message.isFailed()) {
			status.addMessage(message);
		}
	}
}
