/*
 * Declares two ways to send a NotificationMessage to a named channel. The scheduled one also takes
 * an interval with its TimeUnit and returns a Future of the message.
 */
package com.belvodex.eis.atmosphere.push;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@CanInvoke
public interface PublishDispatcher {

	void dispatchMessage(String channel, NotificationMessage message);

	Future<NotificationMessage> dispatchScheduleMessage(String channel, NotificationMessage message, int interval, TimeUnit timeUnit);

}
