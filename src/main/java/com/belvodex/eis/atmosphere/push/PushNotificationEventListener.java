/*
 * Relays application events to the push layer. Each event's source must be a
 * PushNotificationEventSource, and its one message goes through PublishDispatcher to each listed
 * channel in turn.
 */
package com.belvodex.eis.atmosphere.push;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * Sends the message of each PushNotificationEvent to every broadcaster id of its source.
 */
@Component
public class PushNotificationEventListener implements ApplicationListener<PushNotificationEvent> {

	@Autowired
	private PublishDispatcher publishDispatcher;

	@Override
	public void onApplicationEvent(PushNotificationEvent event) {
		PushNotificationEventSource source = (PushNotificationEventSource) event.getSource();
		// An empty id list sends nothing.
		for (String broadcasterId : source.getBroadcasterIds()) {
			publishDispatcher.dispatchMessage(broadcasterId, source.getMessage());
		}
	}
}
