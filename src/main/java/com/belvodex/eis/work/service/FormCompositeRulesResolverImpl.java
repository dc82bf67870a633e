package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.dao.EisDefinitionExtensionDao;
import com.belvodex.eis.work.activiti.domain.FormCompositeRule;
import com.belvodex.eis.work.query.ProcessDefinitionExtensionQuery;
import com.belvodex.eis.work.query.dto.DefinitionExtensionDto;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The rules of a task form are stored with the task's extension row; a null task key means the
 * start form, whose rules are stored with the process row.
 */
@Component
public class FormCompositeRulesResolverImpl implements FormCompositeRulesResolver {

	@Autowired
	private ProcessDefinitionExtensionQuery extensionQuery;

	@Autowired
	private EisDefinitionExtensionDao definitionExtensionDao;

	@Override
	public List<FormCompositeRule> getFormConditionalRules(String prcDefId, String taskDefKey) {
		DefinitionExtensionDto extension = taskDefKey == null ? extensionQuery.findProcessDefinitionByProcessDefinitionId(prcDefId)
				: extensionQuery.findTaskDefinitionByProcessDefinitionIdAndTaskDefinitionId(prcDefId, taskDefKey);
		return getFormConditionalRules(extension);
	}

	@Override
	public List<FormCompositeRule> getFormConditionalRules(DefinitionExtensionDto definitionExtension) {
		if (definitionExtension == null || definitionExtension.getId() == null) {
			return Lists.newArrayList();
		}
		return definitionExtensionDao.findFormCompositeRules(definitionExtension.getId());
	}
}
