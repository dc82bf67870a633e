/*
 * Persistence access for EisProcessDefinition entities keyed by Long. It adds lookups by Activiti
 * process definition id (single result), by process type, and by a search criteria object.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.EisProcessDefinition;
import com.belvodex.eis.work.dto.ProcessDefinitionSearchCriteria;
import com.belvodex.eis.work.dto.ProcessType;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.dao.GenericDAO;

import java.util.List;

@Internal
public interface EisProcessDefinitionDao extends GenericDAO<EisProcessDefinition, Long> {

    public EisProcessDefinition findEisProcDefByProcDefId(String actProcDefId);

    public List<EisProcessDefinition> findEisProcDefOfType(ProcessType type);

    public List<EisProcessDefinition> findEisProcDef(ProcessDefinitionSearchCriteria criteria);
}
