package com.belvodex.eis.work.service;

import com.belvodex.eis.work.DefinitionExtension;
import com.belvodex.eis.work.utils.BpmnExtensionUtils;

import java.util.Locale;

import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.ExtensionAttribute;
import org.activiti.bpmn.model.ExtensionElement;
import org.activiti.bpmn.model.FormProperty;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.UserTask;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * Localizes one process, given with {@link #setElement}; its id is the process key. For each
 * of its user tasks it replaces, from the bundle of the process key, the label (key: task id),
 * the documentation (key P.T.description), the form property labels (key P.T.propertyId) and
 * the name of each {@code eis:localizableItem} (key P.T.itemId); texts without a bundle entry
 * stay as they are. A prototype: get one per model.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class ProcessDefinitionLocalizationServiceImpl<T extends BaseElement> implements ProcessDefinitionLocalizationService<T> {

	/** The element id of the task description in the property keys. */
	public static final String DESCRIPTION_ELEMENT_ID = "description";

	@Autowired
	private TaskDescriptionLocalizationProvider descriptionProvider;

	private T element;
	private String processKey;

	/**
	 * The process to localize; its id is the process key.
	 */
	public void setElement(T element) {
		this.element = element;
		if (element instanceof Process && processKey == null) {
			processKey = element.getId();
		}
	}

	/**
	 * Localizes the user tasks of the process given with {@link #setElement}.
	 */
	@Override
	public void localize() {
		if (element == null || processKey == null) {
			throw new IllegalStateException("A process must be set before localize");
		}
		Locale textLocale = LocaleContextHolder.getLocale();
		if (element instanceof Process) {
			for (UserTask task : ((Process) element).findFlowElementsOfType(UserTask.class)) {
				localizeTask(task, textLocale);
			}
		}
	}

	private void localizeTask(UserTask task, Locale textLocale) {
		String label = TaskDescriptionLocalizationProviderImpl.findText(processKey, task.getId(), textLocale);
		if (label != null) {
			task.setName(label);
		}
		String documentation = text(task, DESCRIPTION_ELEMENT_ID, textLocale);
		if (documentation != null) {
			task.setDocumentation(documentation);
		}
		for (FormProperty property : task.getFormProperties()) {
			String propertyLabel = text(task, property.getId(), textLocale);
			if (propertyLabel != null) {
				property.setName(propertyLabel);
			}
		}
		for (ExtensionElement item : BpmnExtensionUtils.elements(task, LOCALIZABLE_ELEMENT)) {
			String itemId = BpmnExtensionUtils.attribute(item, DefinitionExtension.EXTENSION_ELEMENT_ATTRIBUTE_ID_NAME);
			String itemText = itemId == null ? null : text(task, itemId, textLocale);
			if (itemText != null) {
				item.getAttributes().remove(DefinitionExtension.EXTENSION_ELEMENT_ATTRIBUTE_NAME);
				ExtensionAttribute name = new ExtensionAttribute(DefinitionExtension.EXTENSION_ELEMENT_ATTRIBUTE_NAME);
				name.setValue(itemText);
				item.addAttribute(name);
			}
		}
	}

	private String text(UserTask task, String elementId, Locale textLocale) {
		String key = processKey + KEY_SEPARATOR + task.getId() + KEY_SEPARATOR + elementId;
		String text = descriptionProvider.retrieveDescription(processKey, task.getId(), elementId, textLocale);
		return key.equals(text) ? null : text;
	}
}
