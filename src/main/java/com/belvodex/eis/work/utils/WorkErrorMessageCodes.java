/*
 * Holds message keys and error codes for the work module as string constants, with no behaviour.
 * Most errors come as a pair: a key, with a _MSG suffix or none, naming a localized text in the
 * bundle given by I18N_FILE, and a _CODE value that identifies the error by its exact string. Some
 * keys have no code, and a few headers use _HDR.
 */
package com.belvodex.eis.work.utils;

import com.belvodex.ipb.base.annotations.Internal;

@Internal
public class WorkErrorMessageCodes {
    /**
     * Written in dotted base-name form rather than as a file path; if passed to
     * ResourceBundle.getBundle, the dots resolve as path separators.
     */
    public static final String I18N_FILE = "META-INF.bundles.work.error-messages";

    /**
     * Constant names and string values differ in places; the bundle and any caller matching
     * strings see only the value, so search by value when editing a message.
     */
    public static final String ACCESS_DENIED_ERR_MSG = "err_access_denied_msg";
    /**
     * Codes are opaque strings compared as written; their formats vary, some with an underscore
     * before the digits and some without, so a new code cannot be derived from a neighbour's
     * pattern.
     */
    public static final String ACCESS_DENIED_ERR_CODE = "ADEC_001";
    public static final String TASK_NOT_ACTIVE_ERR_MSG = "err_task_not_active_msg";
    public static final String TASK_NOT_ACTIVE_ERR_CODE = "TNAEC_001";
    public static final String NO_QUEUE_CONTROL_PERMISSION_ERR_MSG = "err_no_queue_control_on_task_msg";
    public static final String NO_QUEUE_CONTROL_PERMISSION_ERR_CODE = "NQCPEC001";
    public static final String NO_QUEUE_ACCESS_PERMISSION_ERR_MSG = "err_no_queue_access_on_task_msg";
    public static final String NO_QUEUE_ACCESS_PERMISSION_ERR_CODE = "NQAPEC001";

    /**
     * Several separate keys concern priority, here and at PRIORITY_ERR, INVALID_PRIORITY_ERR and
     * PRIORITY_INVALID; each value is distinct, so each needs its own bundle entry.
     */
    public static final String WRONG_OR_NO_PRIORITY_ERR_MSG = "err_no_priority_set_on_task_msg";
    public static final String WRONG_OR_NO_PRIORITY_ERR_CODE = "WONPEC001";

    public static final String USER_UNAVAILABLE_MSG = "err_user_unavailable_msg";
    public static final String USER_UNAVAILABLE_CODE = "UAEC001";

    public static final String TASK_DOES_NOT_EXIST_MSG = "err_task_not_exist_msg";
    public static final String TASK_DOES_NOT_EXIST_CODE = "TDNEC001";

    /**
     * This error has a header key beside its message key and no code.
     */
    public static final String INVALID_ASSIGNEE_MSG = "err_wrong_assignee_for_task_msg";
    public static final String INVALID_ASSIGNEE_HDR = "err_wrong_assignee_for_task_hdr";
    
    /**
     * These warning keys use camelCase values without the err_ prefix, so a search for err_ will
     * not find them.
     */
    public static final String WARNING_DATE_PRIOR_DUE_HDR = "warningDatePriorDue_hdr";
    public static final String WARNING_DATE_PRIOR_DUE_MSG = "warningDatePriorDue_msg";
    public static final String WARNING_DATE_PRIOR_TODAY_MSG = "warningDatePriorToday_msg";
    
    /**
     * These two values start with error_ rather than err_.
     */
    public static final String PRIORITY_ERR = "error_priority_cannot_be_null";
    public static final String INVALID_PRIORITY_ERR = "error_invalid_priority";
    
    public static final String CALENDAR_DROP_DIALOG_ERROR_HDR = "calendar_drop_dialog_error_hdr";
    public static final String CALENDAR_DROP_DIALOG_ERROR_MSG = "calendar_drop_dialog_error_msg";
    
    /**
     * The two EFOLDER codes differ only in their last digit, so a typo swaps one error for the
     * other.
     */
    public static final String EFOLDER_TASK_NOT_ACTIVE_ERR_MSG = "err_efolder_task_not_active";
    public static final String EFOLDER_TASK_NOT_ACTIVE_ERR_CODE = "TEF001";
    public static final String EFOLDER_NOT_WRITABLE_ERR_MSG = "err_efolder_entity_not_writable";
    public static final String EFOLDER_NOT_WRITABLE_ERR_CODE = "TEF002";
    
    /**
     * ENTITY_TYPE_DOES_NOT_EXIST below is a different constant with a different value; both exist
     * side by side and point to separate bundle entries.
     */
    public static final String ENTITY_TYPE_DOES_NOT_EXIST_MSG = "err_entity_type_not_exist_msg";
    public static final String ENTITY_TYPE_DOES_NOT_EXIST_CODE = "ETDE001";
    
    /**
     * The keys from here to PRIORITY_INVALID carry no code, so callers can report them only by
     * key.
     */
    public static final String REQUIRED_PARAMETERS_NOT_SET = "err_required_parameters_not_set";
    public static final String DEFINITION_DOES_NOT_EXIST = "err_definition_does_not_exist";
    public static final String ENTITY_TYPE_DOES_NOT_MATCH_DEFINITION = "err_entity_type_does_not_match_definition";
    public static final String REFERENCE_NOT_VALID = "err_reference_not_valid";
    public static final String ENTITY_TYPE_DOES_NOT_EXIST = "err_entity_type_does_not_exist";
    public static final String CAN_NOT_CHANGE_PREFERED_QUEUE = "err_can_not_change_definition_queue";
    
    public static final String ASSIGNMENT_INVALID = "err_assignment_invalid";
    public static final String ACCESS_DENIED_ON_ASSIGN = "err_access_denied_on_assign";
    
    public static final String DUE_DATE_PRIOR_TO_WARNING = "err_due_date_prior_to_warning";
    
    /**
     * Three range keys, one per time unit, each with its own text.
     */
    public static final String DAYS_RANGE_INVALID = "err_days_range";
    public static final String HOURS_RANGE_INVALID = "err_hours_range";
    public static final String MINUTES_RANGE_INVALID = "err_minutes_range";
    
    public static final String DESCRIPTION_LENGTH_EXCEEDED = "err_max_description_length";
    
    public static final String ACCESS_DENIED_ON_TASK_CREATE = "err_access_denied_on_task_create";
    
    public static final String PERIOD_DUE_VALUE_REQUIRED = "err_period_due_value_required";
    public static final String PERIOD_WARNING_VALUE_REQUIRED = "err_period_warning_value_required";
    
    public static final String PRIORITY_INVALID = "err_priority_invalid";
    
    /**
     * Uses final static in the other order, which means the same in Java; the value mixes
     * camelCase into the key.
     */
    public final static String INACTIVE_TASK_STATUS_MSG = "err_inactiveTaskStatus";
    
    public static final String PROCESS_BUSINESS_CONTEXT_NOT_FOUND = "err_process_business_context_not_found";
    public static final String PROCESS_BUSINESS_CONTEXT_NOT_FOUND_CODE = "PBC_001";
    
    /**
     * Group codes run WGC001, WGC002 and WGC003 across this block, with the user and filter codes
     * between them.
     */
    public static final String GROUP_CODE_EMPTY_MSG = "err_group_code_empty";
    public static final String GROUP_CODE_EMPTY_CODE = "WGC001";
    public static final String GROUP_CODE_NOT_UNIQUE_MSG = "err_group_code_not_unique";
    public static final String GROUP_CODE_NOT_UNIQUE_CODE = "WGC002";
    public static final String USER_NOT_FOUND_MSG = "err_user_not_found";
    public static final String USER_NOT_FOUND_CODE = "WGU001";
    public static final String FILTER_NOT_FOUND_MSG = "err_filter_not_found";
    public static final String FILTER_NOT_FOUND_CODE = "WGF001";
    public static final String GROUP_NOT_EXIST_MSG = "err_group_not_exist";
    public static final String GROUP_NOT_EXIST_CODE = "WGC003";
    public static final String FILTER_NAME_MANDATORY_MSG = "err_name_mandatory";
    public static final String FILTER_NAME_MANDATORY_CODE = "WF_NM001";
    public static final String FILTER_NAME_OWNER_UNIQUE_CONSTRAINT_MSG = "err_name_owner_uc";
    public static final String FILTER_NAME_OWNER_UNIQUE_CONSTRAINT_CODE = "WF_NOUC_001";
    
    /**
     * Every key from here to PROCESS_KEY_NOT_PROVIDED_CODE pairs with a code; the last two keys
     * have none.
     */
    public static final String EVENT_PROCESS_VALIDATION_FAILED_MSG = "err_event_process_validation_failed";
    public static final String EVENT_PROCESS_VALIDATION_FAILED_CODE = "EPVF001";
    public static final String EVENT_PROCESS_NOT_PROVIDED_MSG = "err_event_process_not_provided";
    public static final String EVENT_PROCESS_NOT_PROVIDED_CODE = "EPNP001";
    public static final String EVENT_ALIAS_NOT_PROVIDED_MSG = "err_event_alias_not_provided";
    public static final String EVENT_ALIAS_NOT_PROVIDED_CODE = "EANP001";
    public static final String EVENT_ALIAS_TOO_LONG_MSG = "err_event_alias_too_long";
    public static final String EVENT_ALIAS_TOO_LONG_CODE = "EATL001";
    public static final String EVENT_TYPE_NOT_PROVIDED_MSG = "err_event_type_not_provided";
    public static final String EVENT_TYPE_NOT_PROVIDED_CODE = "ETNP001";
    public static final String EVENT_SCOPE_NOT_PROVIDED_MSG = "err_event_scope_not_provided";
    public static final String EVENT_SCOPE_NOT_PROVIDED_CODE = "ESNP001";
    public static final String EVENT_CLASS_NOT_PROVIDED_MSG = "err_event_class_not_provided";
    public static final String EVENT_CLASS_NOT_PROVIDED_CODE = "ECNP001";
    public static final String EVENT_CLASS_TOO_LONG_MSG = "err_event_class_too_long";
    public static final String EVENT_CLASS_TOO_LONG_CODE = "ECTL001";
    public static final String EVENT_NOT_FOUND_MSG = "err_event_not_found";
    public static final String EVENT_NOT_FOUND_CODE = "EVNF001";
    public static final String PROCESS_NOT_FOUND_MSG = "err_process_not_found";
    public static final String PROCESS_NOT_FOUND_CODE = "PRNF001";
    public static final String PROCESS_KEY_TOO_LONG_MSG = "err_process_key_too_long";
    public static final String PROCESS_KEY_TOO_LONG_CODE = "PKTL001";
    public static final String PROCESS_KEY_NOT_PROVIDED_MSG = "err_process_key_not_provided";
    public static final String PROCESS_KEY_NOT_PROVIDED_CODE = "PKNP001";
    /**
     * The value says the work agency does not exist while the constant says not applicable;
     * callers get the text stored under the value.
     */
    public static final String ENTITY_WORK_AGENCY_CODE_NOT_APPLICABLE = "err_entity_work_agency_does_not_exist";
    public static final String WORK_AGENCY_NOT_VALID = "err_work_agency_not_valid";
    
}
