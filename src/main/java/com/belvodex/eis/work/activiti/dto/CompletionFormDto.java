/*
 * Holds a form's field values keyed by string; the map is final and returned live, so callers add
 * or remove entries through it rather than through a setter.
 */
package com.belvodex.eis.work.activiti.dto;

import com.belvodex.ipb.base.annotations.Internal;

import java.util.HashMap;
import java.util.Map;

@Internal
public class CompletionFormDto {

	private final Map<String, FormPropertyValue> fields = new HashMap<String, FormPropertyValue>();

	public Map<String, FormPropertyValue> getFields() {
		return fields;
	}
}
