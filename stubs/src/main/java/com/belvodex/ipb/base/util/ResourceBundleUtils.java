/* Stand-in for the platform type com.belvodex.ipb.base.util.ResourceBundleUtils: reads a key from a resource bundle, with a default. */
package com.belvodex.ipb.base.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ResourceBundleUtils {

	private ResourceBundleUtils() {
	}

	public static String getString(String bundleName, String key, String defaultValue) {
		if (bundleName == null || key == null) {
			return defaultValue;
		}
		try {
			return ResourceBundle.getBundle(bundleName).getString(key);
		} catch (MissingResourceException e) {
			return defaultValue;
		}
	}

	public static String getString(String bundleName, String key, String defaultValue, Object[] args) {
		String pattern = getString(bundleName, key, defaultValue);
		return pattern == null || args == null ? pattern : MessageFormat.format(pattern, args);
	}
}
