package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

/**
 * Contains information about business event and process definition registered
 * this business event.
 * 
 */
@CanInvoke
public class ExecutionContext implements EventProcessInfo {
	/**
	 * The event class is not stored; getEventClass derives it from businessEvent.
	 */
	private String processKey;
	private String alias;
	private EventType eventType;
	private EventScope eventScope;
	private BusinessEvent businessEvent;

	/**
	 * Constructor.
	 * 
	 * @param processKey
	 *            process definition's key
	 * @param businessEvent
	 *            business event
	 * @deprecated use {@link #ExecutionContext(EventProcessInfo, BusinessEvent)}
	 */
    @Deprecated
	public ExecutionContext(String processKey, BusinessEvent businessEvent) {
		// Leaves alias, eventType and eventScope null.
		super();
		this.processKey = processKey;
		this.businessEvent = businessEvent;
	}

	/**
	 * Constructor.
	 * 
	 * @param processInfo
	 *            information about process and event
	 * @param businessEvent
	 *            business event
	 */
	public ExecutionContext(EventProcessInfo processInfo, BusinessEvent businessEvent) {
		super();
		// processInfo must be non-null. Its values are copied once, so later changes to
		// processInfo are not seen here.
		this.processKey = processInfo.getProcessKey();
		this.alias = processInfo.getAlias();
		this.eventType = processInfo.getEventType();
		this.eventScope = processInfo.getEventScope();
		this.businessEvent = businessEvent;
	}

	@Override
	public String toString() {
		// Includes businessEvent's own toString.
		return "ExecutionContext [processKey=" + processKey + ", alias=" + alias + ", eventType=" + eventType + ", eventScope="
				+ eventScope + ", businessEvent=" + businessEvent + "]";
	}

	@Override
	public String getProcessKey() {
		return processKey;
	}

	/**
	 * Set process definition key.
	 * 
	 * @param processKey
	 *            process definition key
	 */
	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	/**
	 * Return business event.
	 * 
	 * @return business event
	 */
	public BusinessEvent getBusinessEvent() {
		return businessEvent;
	}

	/**
	 * Set business event
	 * 
	 * @param businessEvent
	 *            business event
	 */
	public void setBusinessEvent(BusinessEvent businessEvent) {
		this.businessEvent = businessEvent;
	}

	@Override
	public String getEventClass() {
		// businessEvent must be non-null here. For an event of class a.b.OrderEvent this gives
		// "a.b.OrderEvent". Anonymous and local classes have no canonical name, so the result is
		// null.
		return businessEvent.getClass().getCanonicalName();
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public EventType getEventType() {
		return eventType;
	}

	@Override
	public EventScope getEventScope() {
		return eventScope;
	}

}
