/*
 * Carries the result of a validation as two separate lists of ValidationException, errors and
 * warnings. Both start as empty mutable lists, so callers can add to them without a null check.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.ValidationException;
import com.google.common.collect.Lists;

import java.util.List;

@Internal
public class BpmnModelValidationDto {

    /**
     * The setters store the list reference they are given, so passing null replaces this empty
     * default with null.
     */
    private List<ValidationException> errors = Lists.newArrayList();

    private List<ValidationException> warnings = Lists.newArrayList();

    public List<ValidationException> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<ValidationException> warnings) {
        this.warnings = warnings;
    }

    public List<ValidationException> getErrors() {
        return errors;
    }

    public void setErrors(List<ValidationException> errors) {
        this.errors = errors;
    }

}
