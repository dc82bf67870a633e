package com.belvodex.eis.work.service;

import com.belvodex.eis.work.utils.WorkGlobals;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * Reads the bundle named after the process definition key (a class path properties file), in the
 * locale or its parents down to the base file, never in the JVM's default locale.
 */
@Component
public class TaskDescriptionLocalizationProviderImpl implements TaskDescriptionLocalizationProvider {

	private static final ResourceBundle.Control NO_DEFAULT_LOCALE = ResourceBundle.Control
			.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);

	@Override
	public String retrieveDescription(String processDefinitionKey, String taskDefinitionKey, String elementId, Locale locale) {
		String key = WorkGlobals.DOT_JOINER.useForNull("").join(processDefinitionKey, taskDefinitionKey, elementId);
		String value = findText(processDefinitionKey, key, locale);
		return value == null ? key : value;
	}

	@Override
	public String retrieveDescription(String processDefinitionKey, String taskDefinitionKey, String elementId) {
		return retrieveDescription(processDefinitionKey, taskDefinitionKey, elementId, LocaleContextHolder.getLocale());
	}

	/**
	 * The text of the key in the process bundle, or null when the bundle or the key is missing.
	 */
	static String findText(String processDefinitionKey, String key, Locale locale) {
		if (processDefinitionKey == null || processDefinitionKey.isEmpty()) {
			return null;
		}
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(processDefinitionKey, locale == null ? Locale.ROOT : locale, NO_DEFAULT_LOCALE);
			return bundle.containsKey(key) ? bundle.getString(key) : null;
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
