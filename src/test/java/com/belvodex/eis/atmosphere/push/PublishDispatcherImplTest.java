/*
 * Tests PublishDispatcher against the real Atmosphere framework from the EisConfiguration context.
 * subscribe attaches a listener that puts each delivered message into a queue, and the tests poll
 * that queue with timeouts. The tests cover immediate dispatch, delayed dispatch and fan-out
 * through a PushNotificationEvent. Each test uses its own channel names, so listeners left from
 * other tests in the shared context never see its messages.
 */
package com.belvodex.eis.atmosphere.push;

import com.belvodex.eis.EisConfiguration;

import org.atmosphere.cpr.AtmosphereFramework;
import org.atmosphere.cpr.Broadcaster;
import org.atmosphere.cpr.BroadcasterListenerAdapter;
import org.atmosphere.cpr.Deliver;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

@SpringJUnitConfig(EisConfiguration.class)
class PublishDispatcherImplTest {

	@Autowired
	private PublishDispatcher publishDispatcher;

	@Autowired
	private AtmosphereFramework atmosphereFramework;

	@Autowired
	private ApplicationEventPublisher eventPublisher;

	/** Attaches a subscriber to the channel and returns what reaches it. */
	private BlockingQueue<Object> subscribe(String channel) {
		BlockingQueue<Object> received = new LinkedBlockingQueue<>();
		// Passing true creates the broadcaster if it does not exist, so a subscriber can attach
		// before anything has been sent on the channel.
		Broadcaster broadcaster = atmosphereFramework.getBroadcasterFactory().lookup(channel, true);
		broadcaster.addBroadcasterListener(new BroadcasterListenerAdapter() {
			@Override
			public void onMessage(Broadcaster b, Deliver deliver) {
				// The delivered object is queued as it arrives; the tests use assertSame, so it
				// must be the very instance that was dispatched.
				received.add(deliver.getMessage());
			}
		});
		return received;
	}

	@Test
	void dispatchMessageReachesSubscriber() throws Exception {
		BlockingQueue<Object> received = subscribe("push-now");
		NotificationMessage message = new NotificationMessage.PushMessageBuilder("policy issued").id(1L).build();

		publishDispatcher.dispatchMessage("push-now", message);

		assertSame(message, received.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void scheduledMessageArrivesOnlyAfterInterval() throws Exception {
		BlockingQueue<Object> received = subscribe("push-later");
		NotificationMessage message = new NotificationMessage.PushMessageBuilder("claim due").id(2L).build();
		NotificationMessage now = new NotificationMessage.PushMessageBuilder("claim opened").id(4L).build();

		// The message is delayed by 1500 ms. The immediate message sent next must therefore arrive
		// first.
		Future<NotificationMessage> future = publishDispatcher.dispatchScheduleMessage("push-later", message, 1500, TimeUnit.MILLISECONDS);
		publishDispatcher.dispatchMessage("push-later", now);

		assertSame(now, received.poll(5, TimeUnit.SECONDS));
		// Nothing more may arrive within 700 ms of the first delivery, which shows the delayed
		// message is not sent early.
		assertNull(received.poll(700, TimeUnit.MILLISECONDS));
		assertFalse(future.isDone());
		// The future completes with the dispatched message itself, and that message then reaches
		// the subscriber.
		assertSame(message, future.get(5, TimeUnit.SECONDS));
		assertSame(message, received.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void pushNotificationEventReachesEveryBroadcaster() throws Exception {
		BlockingQueue<Object> first = subscribe("push-event-1");
		BlockingQueue<Object> second = subscribe("push-event-2");
		BlockingQueue<Object> other = subscribe("push-event-3");
		NotificationMessage message = new NotificationMessage.PushMessageBuilder("task assigned").id(3L).build();

		// The event names only the first two channels. The third has 300 ms to stay empty, which
		// shows the event does not broadcast to every channel.
		eventPublisher.publishEvent(new PushNotificationEvent(new PushNotificationEventSource(Arrays.asList("push-event-1", "push-event-2"), message)));

		assertSame(message, first.poll(5, TimeUnit.SECONDS));
		assertSame(message, second.poll(5, TimeUnit.SECONDS));
		assertNull(other.poll(300, TimeUnit.MILLISECONDS));
	}
}
