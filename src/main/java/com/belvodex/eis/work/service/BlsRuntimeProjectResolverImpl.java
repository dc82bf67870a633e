/*
 * Turns form composite rules into a RuntimeProject of rule name to condition pairs; rules with a
 * blank condition are skipped.
 */
package com.belvodex.eis.work.service;

import com.belvodex.bls.model.RuntimeProject;
import com.belvodex.eis.work.activiti.domain.FormCompositeRule;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Builds the rules project of the rules that carry a condition; null when there is none.
 */
@Component
public class BlsRuntimeProjectResolverImpl implements BlsRuntimeProjectResolver {

	@Override
	public RuntimeProject resolveProject(List<FormCompositeRule> compositeRules) {
		// A linked map keeps the rules' list order. If a rule name appears twice, the later
		// condition is stored at the first one's position.
		Map<String, String> conditions = Maps.newLinkedHashMap();
		if (compositeRules != null) {
			for (FormCompositeRule rule : compositeRules) {
				if (StringUtils.isNotBlank(rule.getRuleCondition())) {
					conditions.put(rule.getRuleName(), rule.getRuleCondition());
				}
			}
		}
		// Gives null, not an empty project, for a null list, an empty list or a list where every
		// condition is blank.
		return conditions.isEmpty() ? null : new RuntimeProject(conditions);
	}
}
