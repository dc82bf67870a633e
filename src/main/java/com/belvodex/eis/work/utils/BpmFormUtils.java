/*
 * Adapts Activiti task form data for the work module: prepareCompletionForm turns typed answers
 * into strings, formatting dates with the pattern a date form type carries under
 * WorkGlobals.DATE_PATTERN_PARAM, and convertFormPropertyToDate parses such strings back with the
 * same pattern. prepareFormForSubmit takes a string map of that shape, drops the ids the form
 * marks read-only and trims the rest. The other helpers read enum choices, build dot-joined keys
 * and pack varargs. All methods are static and share only the logger.
 */
package com.belvodex.eis.work.utils;

import com.belvodex.eis.work.activiti.dto.FormPropertyValue;
import com.belvodex.ipb.base.annotations.Internal;

import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.form.FormData;
import org.activiti.engine.form.FormProperty;
import org.activiti.engine.form.FormType;
import org.activiti.engine.form.TaskFormData;
import org.activiti.engine.impl.form.DateFormType;
import org.activiti.engine.impl.form.EnumFormType;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

@Internal
public class BpmFormUtils {

    /**
     * Written only when a date string fails to parse.
     */
    private static Logger log = LoggerFactory.getLogger(BpmFormUtils.class);

    public static Map<String, String> prepareFormForSubmit(TaskFormData taskFormData, Map<String, String> completionForm) {
        // Works on a copy, so the caller's map is unchanged; entries whose ids match no form
        // property pass through untouched.
        Map<String, String> result = new HashMap<String, String>(completionForm);
        List<FormProperty> props = taskFormData.getFormProperties();
        for (FormProperty formProperty : props) {
            // Read-only properties are removed even when a value was supplied for them.
            if (!formProperty.isWritable()) {
                result.remove(formProperty.getId());
            }
            else{
                // Null values stay null; trimming them would throw.
                if(result.get(formProperty.getId())!=null){
                    result.put(formProperty.getId(), result.get(formProperty.getId()).trim());
                }
                
            }
        }
        return result;
    }

    public static Map<String, String> prepareCompletionForm(List<FormProperty> formProperties, Map<String, FormPropertyValue> completionForm) {
        Assert.notNull(formProperties, "formProperties must not be null");
        Assert.notNull(completionForm, "completionForm must not be null");

        Map<String, String> completionFormValues = new HashMap<>();
        for (FormProperty property : formProperties) {
            // Properties with no answer are left out of the result, and answers for ids not on the
            // form are ignored.
            if (!completionForm.containsKey(property.getId())) {
                continue;
            }
            FormPropertyValue completionAnswer = completionForm.get(property.getId());
            // A missing date keeps its key with a null value, which HashMap allows.
            if (property.getType() instanceof DateFormType && completionAnswer.getValue() == null) {
                completionFormValues.put(property.getId(), null);
            }
            else if (property.getType() instanceof DateFormType) {
                // Each date type carries its own pattern; with yyyy-MM-dd the answer becomes a
                // ten-character string.
                String pattern = (String) property.getType().getInformation(WorkGlobals.DATE_PATTERN_PARAM);
                FastDateFormat fastDateFormat = FastDateFormat.getInstance(pattern);
                completionFormValues.put(property.getId(), fastDateFormat.format(completionAnswer.getValue()));
            }
            else {
                // Non-date answers use the wrapper's toString, not its raw value.
                completionFormValues.put(property.getId(), completionAnswer.toString());
            }
        }

        return completionFormValues;
    }

    public static Map<String, FormPropertyValue> populateFormFieldsDefaultValuesMap(FormData form) {
        Map<String, FormPropertyValue> fields = new HashMap<>();

        for (FormProperty property : form.getFormProperties()) {
            fields.put(property.getId(), new FormPropertyValue(property.getValue()));
        }

        return fields;
    }

    public static Date convertFormPropertyToDate(FormType propertyType, String propertyValue) {
        // Checked before the null test, so a non-date type fails even when the value is null.
        Assert.isInstanceOf(DateFormType.class, propertyType);
        if (propertyValue == null) {
            return null;
        }

        String pattern = (String) propertyType.getInformation(WorkGlobals.DATE_PATTERN_PARAM);
        FastDateFormat format = FastDateFormat.getInstance(pattern);

        Date date = null;

        try {
            date = format.parse(propertyValue);
        }
        catch (ParseException e) {
            // unparseable values are logged and yield null
            log.error("Date format should be '{}': failed to parse [{}] - {}", pattern, propertyValue, e);
        }

        return date;
    }

    public static Map<String, String> getFormEnum(FormProperty formProp) {
        // Non-enum types get an immutable empty map, so callers can iterate without a null check.
        if (formProp.getType() instanceof EnumFormType) {
            // The values entry is cast to a string map without a check.
            return (Map<String, String>) formProp.getType().getInformation("values");
        }
        return Collections.emptyMap();
    }

    public static String generatePropertyLocKey(String taskId, String propertyId) {
        // For task t1 and property amount this gives t1.amount; Guava's Joiner throws on a null
        // id.
        return WorkGlobals.DOT_JOINER.join(taskId, propertyId);
    }

    public static String generateEnumLocKey(String taskId, String propertyId, String enumId) {
        // Adds the enum id as a third part, for example t1.status.open.
        return WorkGlobals.DOT_JOINER.join(taskId, propertyId, enumId);
    }

    /**
     * Leaves out the task id, giving for example status.open.
     */
    public static String generateEnumKey(FormProperty formProp, String enumId) {
        return WorkGlobals.DOT_JOINER.join(formProp.getId(), enumId);
    }

    /**
     * Varargs packing: params(a, 1) returns a two-element Object array.
     */
    public static Object[] params(Object... params) {
        return params;
    }

}
