/*
 * Registry of timer event types that works like an enum and is keyed by name. The private
 * constructor registers each instance in a static map, and valueOf looks names up there. Because
 * the only constructor is private, the map holds exactly ESCALATION and WARNING.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Type of timer event.
 */
@CanExtend
@CanInvoke
public class TaskTimerEventType {
	public static final String ESCALATION_NAME = "Escalation";
	public static final String WARNING_NAME = "Warning";

	// must be initialized before the constants below, whose constructors register in it
	private static Map<String, TaskTimerEventType> events = Maps.newHashMap();

	public static final TaskTimerEventType ESCALATION = new TaskTimerEventType(ESCALATION_NAME);

	public static final TaskTimerEventType WARNING = new TaskTimerEventType(WARNING_NAME);

	private String eventType;

	private TaskTimerEventType(String eventType) {
		this.eventType = eventType;
		events.put(eventType, this);
	}

	/**
	 * Matches the exact, case-sensitive name: "Warning" gives WARNING, but "warning" gives null.
	 * Unlike Enum.valueOf, an unknown name returns null instead of throwing.
	 */
	public static TaskTimerEventType valueOf(String eventType) {
		return events.get(eventType);
	}

	public String getEventType() {
		return eventType;
	}

}
