/*
 * Extends ProcessInfo with a product code, location, business function, source system, a
 * manual-start flag and an optional extension object. The constructors set the inherited entity
 * references, process key and variables through ProcessInfo's setters, and the event-based form
 * reads both references from the event's business context.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.util.Map;

/**
 * Common initialization information for process instances and task instances.
 * 
 */
@CanInvoke
@CanExtend
public class ProcessCreateInfo extends ProcessInfo {

	private static final long serialVersionUID = 4157575677867912174L;
	private String productCd;
	private String location;
	private String businessFunction;
	private String sourceSystem;
	// manually started / triggered / implicit
	private boolean startedManually;

	/**
	 * Holds an instance of some concrete subclass of the abstract ProcessExtensionInfo. It stays
	 * null unless set.
	 */
	private ProcessExtensionInfo processExtensionInfo;

	/**
	 * Leaves every field null and startedManually false. Callers fill the object through setters.
	 */
	public ProcessCreateInfo() {
		super();
	}

	/**
	 * Hands the variables map to setVariables as it is. Any change the caller later makes to that
	 * map depends on what ProcessInfo does with it.
	 */
	public ProcessCreateInfo(EntityRef entityRef, EntityRef subentityRef, String processKey, Map<String, Object> vars) {
		super();
		this.setEntityRef(entityRef);
		this.setSubentityRef(subentityRef);
		this.setProcessKey(processKey);
		this.setVariables(vars);
	}

	public ProcessCreateInfo(BusinessEvent event, String processKey, Map<String, Object> vars) {
		// The event and its business context must not be null, because both references are read
		// from getBusinessContext before any field is set.
		this(event.getBusinessContext().getEntityRef(), event.getBusinessContext().getSubentityRef(), processKey, vars);
	}

	public String getProductCd() {
		return productCd;
	}

	public void setProductCd(String productCd) {
		this.productCd = productCd;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBusinessFunction() {
		return businessFunction;
	}

	public void setBusinessFunction(String businessFunction) {
		this.businessFunction = businessFunction;
	}

	public String getSourceSystem() {
		return sourceSystem;
	}

	public void setSourceSystem(String sourceSystem) {
		this.sourceSystem = sourceSystem;
	}

	public boolean isStartedManually() {
		return startedManually;
	}

	public void setStartedManually(boolean startedManually) {
		this.startedManually = startedManually;
	}

	public ProcessExtensionInfo getProcessExtensionInfo() {
		return processExtensionInfo;
	}

	public void setProcessExtensionInfo(ProcessExtensionInfo processExtensionInfo) {
		this.processExtensionInfo = processExtensionInfo;
	}

}
