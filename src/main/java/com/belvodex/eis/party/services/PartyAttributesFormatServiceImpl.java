package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.attributes.PartyAttributeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * The program's default rendering of an attribute's index values by its type: a DATE (stored as
 * yyyyMMdd) as yyyy-MM-dd, a DATETIME (epoch milliseconds) as yyyy-MM-dd HH:mm:ss, a CONTACT as its
 * value with the sub-type in brackets, an OBJECT (a "__"-joined composite) as its parts without
 * the NULL sentinel; LOOKUP codes and LIST values as they are. Several values are joined with ", ";
 * a value that does not fit its type is shown as it is.
 */
@Component
public class PartyAttributesFormatServiceImpl implements PartyAttributesFormatService {

    private static final String DELIMITER = "__";
    private static final String NULL = "NULL";

    @Override
    public String format(String attrName, Collection<Object> attrValues, PartyAttributeType attrType) {
        List<String> formatted = new ArrayList<>();
        if (attrValues != null) {
            for (Object value : attrValues) {
                if (value != null) {
                    formatted.add(format(value.toString(), attrType));
                }
            }
        }
        return StringUtils.join(formatted, ", ");
    }

    private String format(String value, PartyAttributeType type) {
        switch (type) {
            case DATE:
                return reformat(value, new SimpleDateFormat("yyyyMMdd"), "yyyy-MM-dd");
            case DATETIME:
                return StringUtils.isNumeric(value) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(value))) : value;
            case CONTACT:
                String[] contact = StringUtils.splitByWholeSeparatorPreserveAllTokens(value, DELIMITER);
                return contact.length > 1 && StringUtils.isNotBlank(contact[1]) && !NULL.equals(contact[1]) ? contact[0] + " (" + contact[1] + ")" : contact[0];
            case OBJECT:
                List<String> parts = new ArrayList<>();
                for (String part : StringUtils.splitByWholeSeparator(value, DELIMITER)) {
                    if (!NULL.equals(StringUtils.substringAfter(part, "=")) && !NULL.equals(part)) {
                        parts.add(part);
                    }
                }
                return StringUtils.join(parts, " ");
            default:
                return value;
        }
    }

    private static String reformat(String value, SimpleDateFormat from, String to) {
        try {
            from.setLenient(false);
            return new SimpleDateFormat(to).format(from.parse(value));
        } catch (ParseException e) {
            return value;
        }
    }
}
