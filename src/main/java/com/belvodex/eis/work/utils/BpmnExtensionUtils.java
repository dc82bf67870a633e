package com.belvodex.eis.work.utils;

import com.belvodex.eis.work.DefinitionExtension;
import com.belvodex.ipb.base.annotations.Internal;
import com.google.common.collect.Lists;

import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.ExtensionAttribute;
import org.activiti.bpmn.model.ExtensionElement;
import org.apache.commons.lang3.StringUtils;

/**
 * Reads and writes the {@code eis:} extension elements of BPMN elements: {@code <eis:name value="..."/>}.
 */
@Internal
public final class BpmnExtensionUtils {

    private BpmnExtensionUtils() {
    }

    /**
     * The eis: extension elements of the element with the given name.
     */
    public static List<ExtensionElement> elements(BaseElement element, String name) {
        List<ExtensionElement> all = element.getExtensionElements().get(name);
        if (all == null) {
            return Collections.emptyList();
        }
        List<ExtensionElement> found = Lists.newArrayList();
        for (ExtensionElement extension : all) {
            if (DefinitionExtension.EIS_BPMN_EXTENSION_URI.equals(extension.getNamespace())) {
                found.add(extension);
            }
        }
        return found;
    }

    /**
     * The value attribute of an extension element (its text when it has none), trimmed; null when blank.
     */
    public static String attribute(ExtensionElement extension, String attributeName) {
        List<ExtensionAttribute> attributes = extension.getAttributes().get(attributeName);
        String value = attributes == null || attributes.isEmpty() ? null : attributes.get(0).getValue();
        if (value == null && DefinitionExtension.EXTENSION_ATTRIBUTE_VALUE.equals(attributeName)) {
            value = extension.getElementText();
        }
        return StringUtils.trimToNull(value);
    }

    public static List<String> values(BaseElement element, String name) {
        List<String> values = Lists.newArrayList();
        for (ExtensionElement extension : elements(element, name)) {
            String value = attribute(extension, DefinitionExtension.EXTENSION_ATTRIBUTE_VALUE);
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    public static String value(BaseElement element, String name) {
        List<String> values = values(element, name);
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * A date value written as yyyy-MM-dd; null when absent.
     *
     * @throws IllegalArgumentException when the value is not such a date
     */
    public static Date dateValue(BaseElement element, String name) {
        String value = value(element, name);
        if (value == null) {
            return null;
        }
        try {
            return WorkGlobals.XSD_DATE_FORMAT.parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Extension " + name + " of " + element.getId() + " is not a yyyy-MM-dd date: " + value, e);
        }
    }

    public static ExtensionElement addElement(BaseElement element, String name) {
        ExtensionElement extension = new ExtensionElement();
        extension.setName(name);
        extension.setNamespace(DefinitionExtension.EIS_BPMN_EXTENSION_URI);
        extension.setNamespacePrefix(DefinitionExtension.EIS_BPMN_EXTENSION_PREFIX);
        element.addExtensionElement(extension);
        return extension;
    }

    public static void addAttribute(ExtensionElement extension, String attributeName, String value) {
        ExtensionAttribute attribute = new ExtensionAttribute(attributeName);
        attribute.setValue(value);
        extension.addAttribute(attribute);
    }

    /**
     * Adds {@code <eis:name value="value"/>}; nothing for a null value.
     */
    public static void addValue(BaseElement element, String name, Object value) {
        if (value == null) {
            return;
        }
        String text = value instanceof Date ? WorkGlobals.XSD_DATE_FORMAT.format((Date) value) : value.toString();
        addAttribute(addElement(element, name), DefinitionExtension.EXTENSION_ATTRIBUTE_VALUE, text);
    }

    /**
     * An ISO 8601 duration of days and hours (P1DT2H), as the engine's due date calendar reads it;
     * null when both are null.
     */
    public static String toPeriod(Integer days, Integer hours) {
        if (days == null && hours == null) {
            return null;
        }
        return "P" + (days == null ? 0 : days) + "DT" + (hours == null ? 0 : hours) + "H";
    }

    /**
     * Days and hours of a duration written by {@link #toPeriod}; null for a value of another form.
     */
    public static Integer[] fromPeriod(String period) {
        if (period == null || !period.matches("P\\d+DT\\d+H")) {
            return null;
        }
        String[] parts = period.substring(1, period.length() - 1).split("DT");
        return new Integer[] { Integer.valueOf(parts[0]), Integer.valueOf(parts[1]) };
    }
}
