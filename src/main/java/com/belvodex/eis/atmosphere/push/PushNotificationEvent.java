/*
 * A Spring application event whose constructor accepts only a PushNotificationEventSource, so
 * getSource() on these events returns one.
 */
package com.belvodex.eis.atmosphere.push;

import com.belvodex.ipb.base.annotations.CanInvoke;

import org.springframework.context.ApplicationEvent;

@CanInvoke
public class PushNotificationEvent extends ApplicationEvent {

	private static final long serialVersionUID = 4835100225293542691L;

	public PushNotificationEvent(PushNotificationEventSource source) {
		super(source);
	}

}
