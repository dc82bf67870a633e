package com.belvodex.eis.work.query;

import com.belvodex.ipb.base.annotations.Internal;

/**
 * Adds factories for process definition and task timer event queries to the base provider.
 */
@Internal
public interface WorkQueryProviderFacade extends BaseWorkQueryProvider {
    
    ProcessDefinitionQuery createProcessDefinitionQuery();
    
    TaskTimerEventQuery createTaskTimerEventQuery();

}
