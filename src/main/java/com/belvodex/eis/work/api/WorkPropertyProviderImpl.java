/*
 * Holds two boolean switches that Spring injects when the bean is created; the getters return them
 * unchanged afterward.
 */
package com.belvodex.eis.work.api;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

/**
 * Reads the two switches from the program's settings file {@code work.properties}.
 */
@Component
@PropertySource("classpath:work.properties")
public class WorkPropertyProviderImpl implements WorkPropertyProvider {

	/**
	 * Defaults to true when the key is missing, so get-next assignment stays on unless it is
	 * switched off.
	 */
	@Value("${work.getNextTask.enabled:true}")
	private boolean getNextTaskEnabled;

	@Value("${work.bulletinSection.expanded:false}")
	private boolean bulletinSectionExpanded;

	@Override
	public boolean isGetNextTaskEnabled() {
		return getNextTaskEnabled;
	}

	@Override
	public boolean isBulletinSectionExpanded() {
		return bulletinSectionExpanded;
	}
}
