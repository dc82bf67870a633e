/*
 * Checks an EventProcess before binding. Each problem adds one localized ValidationMessage to the
 * caller's ResultStatus, and that same status is returned. The fields are checked independently,
 * so a single call reports every problem. For the event class and the process key, the repository
 * lookup runs only when the value is present and within MAX_LENGTH.
 */
package com.belvodex.eis.work.validation;

import com.belvodex.eis.work.domain.EventProcess;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.service.BusinessEventRepository;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import org.activiti.engine.RepositoryService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EventProcessValidationServiceImpl implements EventProcessValidationService {

    /** Length of the event class, process key and alias columns of EventProcess. */
    static final int MAX_LENGTH = 255;

    @Autowired
    private BusinessEventRepository businessEventRepository;

    @Autowired
    private RepositoryService repositoryService;

    @Override
    public ResultStatus validateOnBinding(EventProcess eventProcess, ResultStatus resultStatus) {
        // A null process can only yield this one message, so the method returns before reading any
        // field.
        if (eventProcess == null) {
            addError(resultStatus, WorkErrorMessageCodes.EVENT_PROCESS_NOT_PROVIDED_MSG, null);
            return resultStatus;
        }
        String eventClass = eventProcess.getEventClass();
        if (StringUtils.isBlank(eventClass)) {
            // The else-if chain gives at most one message per field. A 300-character class gets
            // only the too-long message, and no lookup is made for it.
            addError(resultStatus, WorkErrorMessageCodes.EVENT_CLASS_NOT_PROVIDED_MSG, null);
        } else if (eventClass.length() > MAX_LENGTH) {
            addError(resultStatus, WorkErrorMessageCodes.EVENT_CLASS_TOO_LONG_MSG, eventClass);
        } else if (businessEventRepository.findBusinessEventEntryByEventClass(eventClass) == null) {
            addError(resultStatus, WorkErrorMessageCodes.EVENT_NOT_FOUND_MSG, eventClass);
        }
        String processKey = eventProcess.getProcessKey();
        if (StringUtils.isBlank(processKey)) {
            addError(resultStatus, WorkErrorMessageCodes.PROCESS_KEY_NOT_PROVIDED_MSG, null);
        } else if (processKey.length() > MAX_LENGTH) {
            addError(resultStatus, WorkErrorMessageCodes.PROCESS_KEY_TOO_LONG_MSG, processKey);
        } else if (repositoryService.createProcessDefinitionQuery().processDefinitionKey(processKey).count() == 0) {
            addError(resultStatus, WorkErrorMessageCodes.PROCESS_NOT_FOUND_MSG, processKey);
        }
        String alias = eventProcess.getAlias();
        // The alias has no existence lookup, only the blank and length checks.
        if (StringUtils.isBlank(alias)) {
            addError(resultStatus, WorkErrorMessageCodes.EVENT_ALIAS_NOT_PROVIDED_MSG, null);
        } else if (alias.length() > MAX_LENGTH) {
            addError(resultStatus, WorkErrorMessageCodes.EVENT_ALIAS_TOO_LONG_MSG, alias);
        }
        if (eventProcess.getEventType() == null) {
            addError(resultStatus, WorkErrorMessageCodes.EVENT_TYPE_NOT_PROVIDED_MSG, null);
        }
        if (eventProcess.getEventScope() == null) {
            addError(resultStatus, WorkErrorMessageCodes.EVENT_SCOPE_NOT_PROVIDED_MSG, null);
        }
        return resultStatus;
    }

    /**
     * The argument is null for the "not provided" messages and carries the offending value
     * otherwise.
     */
    private void addError(ResultStatus resultStatus, String messageKey, String argument) {
        resultStatus.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, messageKey, argument));
    }
}
