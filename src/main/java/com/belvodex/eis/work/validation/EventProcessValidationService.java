/*
 * Interface for checking an EventProcess at binding time. Its one method takes a ResultStatus and
 * returns a ResultStatus.
 */
package com.belvodex.eis.work.validation;

import com.belvodex.eis.work.domain.EventProcess;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.ResultStatus;

@Internal
public interface EventProcessValidationService {

    ResultStatus validateOnBinding(EventProcess eventProcess, ResultStatus resultStatus);

}
