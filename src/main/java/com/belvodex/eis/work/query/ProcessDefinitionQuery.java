/*
 * Fluent query over process definitions that yields ProcessDefinitionInfo results and accepts a
 * ProcessDefinitionQueryFilter. Each criterion and ordering method returns the query type, so
 * calls can be chained before execution.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.work.activiti.dto.ProcessDefinitionInfo;
import com.belvodex.eis.work.query.dto.ProcessDefinitionQueryFilter;
import com.belvodex.ipb.base.annotations.Internal;

@Internal
public interface ProcessDefinitionQuery extends WorkQuery<ProcessDefinitionQuery, ProcessDefinitionQueryFilter, ProcessDefinitionInfo> {

    ProcessDefinitionQuery activeOnly();

    ProcessDefinitionQuery orderByProcessName();

    ProcessDefinitionQuery orderByEntityType();

    ProcessDefinitionQuery orderByEffectiveDate();

    ProcessDefinitionQuery orderByExpirationDate();

    ProcessDefinitionQuery orderByProcessType();

    ProcessDefinitionQuery processKey(String processKey);

}
