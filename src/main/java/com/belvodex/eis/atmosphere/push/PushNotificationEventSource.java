/*
 * Pairs a NotificationMessage with the broadcaster ids it is meant for. It serves as the source
 * object of a PushNotificationEvent.
 */
package com.belvodex.eis.atmosphere.push;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.ArrayList;
import java.util.List;

@CanInvoke
public class PushNotificationEventSource {

	private List<String> broadcasterIds;
	private NotificationMessage message;

	/**
	 * Keeps the caller's list by reference, so later changes to it show through
	 * getBroadcasterIds().
	 */
	public PushNotificationEventSource(List<String> broadcasterIds, NotificationMessage message) {
		this.broadcasterIds = broadcasterIds;
		this.message = message;
	}

	/**
	 * Wraps the single id in a new mutable list; a null id gives a one-element list holding null.
	 */
	public PushNotificationEventSource(String broadcasterId, NotificationMessage message) {
		this.broadcasterIds = new ArrayList<>();
		this.broadcasterIds.add(broadcasterId);
		this.message = message;
	}

	public List<String> getBroadcasterIds() {
		return broadcasterIds;
	}

	public NotificationMessage getMessage() {
		return message;
	}

}
