package com.belvodex.eis.work.service;

import com.belvodex.bls.model.RuntimeProject;
import com.belvodex.eis.work.activiti.domain.FormCompositeRule;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.List;

/**
 * Callers must handle a null result, which means no runtime project matched the given rules.
 */
@Internal
public interface BlsRuntimeProjectResolver {

	/**
	 * Carry out a lookup of runtime project related to specified composite rule form
	 *
	 * @param compositeRules composite rule forms
	 * @return model runtime project, if none matched returns null
	 */
	RuntimeProject resolveProject(List<FormCompositeRule> compositeRules);
}
