/*
 * Persistence access for EisTaskDefinition entities keyed by Long, adding nothing beyond
 * GenericDAO.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.EisTaskDefinition;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.dao.GenericDAO;

@Internal
public interface EisTaskDefinitionDao extends GenericDAO<EisTaskDefinition, Long> {
}
