/*
 * Sends notification messages to push channels, either at once or after a delay through the
 * broadcaster's own scheduled executor. Each channel is an Atmosphere broadcaster looked up by
 * name. Both paths share the lookup, so the first use of a channel name creates it.
 */
package com.belvodex.eis.atmosphere.push;

import org.atmosphere.cpr.AtmosphereFramework;
import org.atmosphere.cpr.Broadcaster;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@Component
public class PublishDispatcherImpl implements PublishDispatcher {

	private static final Logger LOGGER = LoggerFactory.getLogger(PublishDispatcherImpl.class);

	@Autowired
	private AtmosphereFramework atmosphereFramework;

	@Override
	public void dispatchMessage(String channel, NotificationMessage message) {
		LOGGER.debug("Dispatching message {} to channel {}", message.getId(), channel);
		lookupChannel(channel).broadcast(message);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Future<NotificationMessage> dispatchScheduleMessage(String channel, NotificationMessage message, int interval, TimeUnit timeUnit) {
		LOGGER.debug("Scheduling message {} to channel {} in {} {}", message.getId(), channel, interval, timeUnit);
		// With an interval of 0 or below the message goes out immediately; interval 0 SECONDS
		// behaves like dispatchMessage but returns the broadcast's future.
		Broadcaster broadcaster = lookupChannel(channel);
		// the broadcaster's own scheduler broadcasts it once the interval has passed, whatever the channel broadcasts meanwhile
		Future<?> future = interval > 0 ? broadcaster.getBroadcasterConfig().getScheduledExecutorService()
				.schedule(() -> broadcaster.broadcast(message).get(), interval, timeUnit) : broadcaster.broadcast(message);
		// no broadcast filter is configured, so the future resolves to the message itself
		return (Future<NotificationMessage>) future;
	}

	/**
	 * The true flag creates the broadcaster when none has that id, so dispatching to an unknown
	 * channel does not fail.
	 */
	private Broadcaster lookupChannel(String channel) {
		return atmosphereFramework.getBroadcasterFactory().lookup(channel, true);
	}
}
