package com.belvodex.eis.work.service;

import com.belvodex.ipb.base.annotations.Internal;

import org.activiti.bpmn.model.BaseElement;

/**
 * BPMNProcess definition localization support
 */
@Internal
public interface ProcessDefinitionLocalizationService<T extends BaseElement> {

	/**
	 * Joins parts of property keys. For example, process key P, task key T and element id
	 * description give P.T.description.
	 */
	public static final String KEY_SEPARATOR = ".";
	public static final String LOCALIZATION_EXTENSION = "i18n";
	public static final String LOCALIZABLE_ELEMENT = "localizableItem";
	/**
	 * Tag of the element that holds the task description, which localize replaces with text from
	 * the property file.
	 */
	public static final String TASK_DESCRIPTION_ELEMENT_TAG = "documentation";

	/**
	 * Iterates process elements, finds documentation description of the task
	 * and key pairs to further pointing to localized text from property file.
	 * Overloads generated description fields and labels with values from property file.
	 */
	public void localize();
}
