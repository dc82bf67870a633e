/*
 * Persistence access for EisDefinitionExtension rows keyed by Long. It adds a count of rows for
 * one Activiti process definition id and a lookup of form composite rules by extension id.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.EisDefinitionExtension;
import com.belvodex.eis.work.activiti.domain.FormCompositeRule;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.dao.GenericDAO;

import java.util.List;

@CanInvoke
public interface EisDefinitionExtensionDao extends GenericDAO<EisDefinitionExtension, Long> {

    Long countProcessExtensionDefinitions(String actProcessDefinitionId);

    List<FormCompositeRule> findFormCompositeRules(Long defExtensionId);

}
