package com.belvodex.eis.work.api;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.ResultStatus;

@Internal
public interface Validator {

    String ERROR_422 = "422";
    String ERROR_403 = "403";

    /**
     * validate takes a plain Object, so implementations must check it against this type before
     * casting.
     */
    Class<?> getEntityType();

    /**
     * Validates the entity. Adds appropriate messages to a result status.
     */
    void validate(Object entity, ResultStatus status);
}
