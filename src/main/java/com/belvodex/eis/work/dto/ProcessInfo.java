/*
 * Values are held as given, with no copies or checks.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.io.Serializable;
import java.util.Map;

/**
 * What a process or task is started for: the entity and sub-entity, the process key and the variables.
 */
@CanInvoke
@CanExtend
public class ProcessInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private EntityRef entityRef;
	/**
	 * Null until set; nothing here requires a sub-entity.
	 */
	private EntityRef subentityRef;
	private String processKey;
	/**
	 * The setter keeps the caller's map itself, so later changes to it show through; serializing
	 * an instance also needs every variable value to be serializable.
	 */
	private Map<String, Object> variables;

	public EntityRef getEntityRef() {
		return entityRef;
	}

	public void setEntityRef(EntityRef entityRef) {
		this.entityRef = entityRef;
	}

	public EntityRef getSubentityRef() {
		return subentityRef;
	}

	public void setSubentityRef(EntityRef subentityRef) {
		this.subentityRef = subentityRef;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}
}
