package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.domain.FormCompositeRule;
import com.belvodex.eis.work.query.dto.DefinitionExtensionDto;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.List;

/**
 * Both lookups return an empty list rather than null when nothing matches. The first takes the
 * process definition id, not its key, together with the task definition key.
 */
@Internal
public interface FormCompositeRulesResolver {

	/**
	 * Resolves {@link FormCompositeRule} by process definition and task definition ids
	 * @param prcDefId - process definition id
	 * @param taskDefKey - task definition key (task id)
	 * @return list of matched {@link FormCompositeRule}s, if no matches returns empty list
	 */
	List<FormCompositeRule> getFormConditionalRules(String prcDefId, String taskDefKey);

	/**
	 * Resolves {@link FormCompositeRule} by associated {@link DefinitionExtensionDto}
	 * @param definitionExtension - associated definition extension
	 * @return list of matched {@link FormCompositeRule}s, if no matches returns empty list
	 */
	List<FormCompositeRule> getFormConditionalRules(DefinitionExtensionDto definitionExtension);
}
