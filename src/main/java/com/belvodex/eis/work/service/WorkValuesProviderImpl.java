/*
 * Builds ordered code-to-label maps. fromBundle keeps the bundle keys that start with a prefix,
 * strips the prefix, sorts the remainders with the given comparator and reads each label back
 * under the full key. The LinkedHashMap hands that order on to callers.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.WorkConstants;
import com.belvodex.eis.work.dto.TaskStatus;
import com.belvodex.ipb.base.util.ResourceBundleUtils;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Service;

/**
 * Priorities and suspense reasons come from this program's bundle {@link #VALUES_BUNDLE} (keys
 * {@code priority.<value>} and {@code suspenseReason.<code>}); task statuses are those of
 * {@link TaskStatus}, labelled there; entity types are the keys of
 * {@link WorkConstants#ENTITY_TYPE_BUNDLE}.
 */
@Service
public class WorkValuesProviderImpl implements WorkValuesProvider {

	public static final String VALUES_BUNDLE = "META-INF/bundles/work/work-values";

	private static final String PRIORITY_PREFIX = "priority.";
	private static final String TASK_STATUS_PREFIX = "taskStatus.";
	private static final String SUSPENSE_REASON_PREFIX = "suspenseReason.";

	@Override
	public Map<String, String> retrieveAvailablePriorities() {
		// Keys are sorted as numbers. For example, "10","2","1" come out as 1, 2, 10 rather than
		// the string order 1, 10, 2. A non-numeric suffix counts as 0 and sorts first.
		return fromBundle(VALUES_BUNDLE, PRIORITY_PREFIX, Comparator.comparing(NumberUtils::toInt));
	}

	@Override
	public Map<String, String> retrieveAvailableTaskStatuses() {
		Map<String, String> statuses = new LinkedHashMap<>();
		// Entries follow the enum's declaration order, each looked up under taskStatus.<NAME>.
		for (TaskStatus status : TaskStatus.values()) {
			statuses.put(status.name(), ResourceBundleUtils.getString(VALUES_BUNDLE, TASK_STATUS_PREFIX + status.name(), status.name()));
		}
		return statuses;
	}

	@Override
	public Map<String, String> retrieveAvailableEntityTypes() {
		// An empty prefix matches every key, so the whole entity type bundle is taken and sorted
		// alphabetically.
		return fromBundle(WorkConstants.ENTITY_TYPE_BUNDLE, "", Comparator.naturalOrder());
	}

	@Override
	public Map<String, String> retrieveAvailableSuspenseReasons() {
		return fromBundle(VALUES_BUNDLE, SUSPENSE_REASON_PREFIX, Comparator.naturalOrder());
	}

	private static Map<String, String> fromBundle(String bundleName, String prefix, Comparator<String> order) {
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
		Map<String, String> values = new LinkedHashMap<>();
		// ResourceBundle.keySet also includes keys from parent bundles. prefix + value rebuilds
		// the original key to read the label.
		bundle.keySet().stream().filter(key -> key.startsWith(prefix)).map(key -> key.substring(prefix.length())).sorted(order)
				.forEach(value -> values.put(value, bundle.getString(prefix + value)));
		return values;
	}
}
