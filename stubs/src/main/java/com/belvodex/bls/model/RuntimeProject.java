/* Stand-in for the rules engine type com.belvodex.bls.model.RuntimeProject: a compiled rules project (the rules engine is not rebuilt). */
package com.belvodex.bls.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.expression.Expression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * Holds named rules, each a boolean SpEL condition over the facts (read as #name); a rule whose
 * condition is not true is violated.
 */
public class RuntimeProject {

	private static final SpelExpressionParser PARSER = new SpelExpressionParser();

	private final Map<String, Expression> rules = new LinkedHashMap<>();

	public RuntimeProject(Map<String, String> conditions) {
		for (Map.Entry<String, String> rule : conditions.entrySet()) {
			rules.put(rule.getKey(), PARSER.parseExpression(rule.getValue()));
		}
	}

	/**
	 * The names of the rules that the facts violate, in rule order.
	 */
	public List<String> findViolations(Map<String, Object> facts) {
		StandardEvaluationContext context = new StandardEvaluationContext();
		context.setVariables(facts == null ? Collections.<String, Object>emptyMap() : facts);
		List<String> violated = new ArrayList<>();
		for (Map.Entry<String, Expression> rule : rules.entrySet()) {
			if (!Boolean.TRUE.equals(rule.getValue().getValue(context, Boolean.class))) {
				violated.add(rule.getKey());
			}
		}
		return violated;
	}
}
