package com.belvodex.eis.work.api;

import com.belvodex.eis.work.dto.FormPropertyInfo;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.google.common.base.Predicate;

import java.util.List;

/**
 * Service used to retrieve a list of form information describing controls used in the form, such as component
 * identifier, its type and accessor.
 */
@CanInvoke
public interface FormManagementService {

    /**
     * Retrieves form information about process start event.
     * 
     * @param processDefinitionId
     *            id of the process definition
     * @return list of form information
     * @throws IllegalArgumentException
     *             if no process definition with specified id is found
     */
    List<FormPropertyInfo> retrieveFormInfo(String processDefinitionId) throws IllegalArgumentException;

    /**
     * Retrieves form information about process start event.
     * 
     * @param processDefinitionId
     *            id of the process definition
     * @param filter
     *            filter predicate to use
     * @return list of form information
     * @throws IllegalArgumentException
     *             if no process definition with specified id is found
     */
    List<FormPropertyInfo> retrieveFormInfo(String processDefinitionId, Predicate<FormPropertyInfo> filter) throws IllegalArgumentException;

    /**
     * Retrieve form information about task form.
     * 
     * @param task
     *            TaskQueryDto
     * @param filter
     *            filter predicate to use
     * @return list of form information
     */
    List<FormPropertyInfo> retrieveFormInfoByTask(TaskQueryDto task, Predicate<FormPropertyInfo> filter) throws IllegalArgumentException;

}
