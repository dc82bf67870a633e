/*
 * Persists a mapping from an event class and a process key to user-facing metadata (alias, event
 * type, event scope, description and a processing condition) as a JPA entity built on BaseEntity.
 * Five of the values (event class, process key, alias, type and scope) are exposed through
 * EventProcessInfo overrides. Description and processing condition have plain accessors only. No
 * setter or constructor validates its input, so every field may be null.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.eis.work.dto.EventProcessInfo;
import com.belvodex.eis.work.dto.EventScope;
import com.belvodex.eis.work.dto.EventType;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * Alias field contains label, which will be shown to a user.
 * 
 */
@Entity
@CanInvoke
@CanExtend
public class EventProcess extends BaseEntity implements EventProcessInfo {

    private static final long serialVersionUID = 2954794858440825453L;

    /**
     * These three fields carry no column annotation, so JPA maps them with default column names
     * and the default string length of 255.
     */
    private String eventClass;
    private String processKey;
    private String alias;
    
    /**
     * Stored by constant name in a 32-character column (TASK_PROPERTIES_SHORT_TYPE_FIELD_LENGHT).
     * A constant name longer than 32 characters does not fit, and renaming a constant breaks
     * existing rows.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = WorkDataTypeFieldLengthConstants.TASK_PROPERTIES_SHORT_TYPE_FIELD_LENGHT)
    private EventType eventType;
    
    /**
     * Same 32-character name-based storage as eventType.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = WorkDataTypeFieldLengthConstants.TASK_PROPERTIES_SHORT_TYPE_FIELD_LENGHT)
    private EventScope eventScope;
    
    @Column(length = 255)
    private String description;

	@Column
    private String processingCondition;

    /**
     * No-argument constructor, as JPA requires for entity instantiation.
     */
    public EventProcess() {
        
    }

    /**
     * Every other field stays null until set.
     */
    public EventProcess(String eventClass, String processKey) {
        // Chaining to the no-argument constructor keeps any setup there shared by both
        // constructors before the two fields are assigned.
        this();
        this.eventClass = eventClass;
        this.processKey = processKey;
    }
    
    /**
     * processingCondition is not included in this output.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EventProcess [");
        // The id comes from the inherited getId, and the other values come straight from the
        // fields. StringBuilder.append prints a null value as the text "null".
        builder.append("id=").append(getId()).append(", ");
        builder.append("eventClass=").append(eventClass).append(", ");
        builder.append("processKey=").append(processKey).append(", ");
        builder.append("alias=").append(alias).append(", ");
        builder.append("eventType=").append(eventType).append(", ");
        builder.append("eventScope=").append(eventScope).append(", ");
        builder.append("description=").append(description);
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Each overriding getter returns the raw field, with no defaulting, so an unset value reaches
     * EventProcessInfo callers as null.
     */
    @Override
    public String getEventClass() {
        return eventClass;
    }
    
    public void setEventClass(String eventClass) {
        this.eventClass = eventClass;
    }
    
    @Override
    public String getProcessKey() {
        return processKey;
    }
    
    public void setProcessKey(String processKey) {
        this.processKey = processKey;
    }
    
    @Override
    public String getAlias() {
        return alias;
    }
    
    public void setAlias(String alias) {
        this.alias = alias;
    }
    
    @Override
    public EventType getEventType() {
        return eventType;
    }
    
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }
    
    @Override
    public EventScope getEventScope() {
        return eventScope;
    }
    
    public void setEventScope(EventScope eventScope) {
        this.eventScope = eventScope;
    }
    
    /**
     * Description is not part of EventProcessInfo, so code holding only that interface cannot read
     * it.
     */
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

	/**
	 * The processing condition is stored as a plain string; nothing in this class parses or checks
	 * it.
	 */
	public void setProcessingCondition(String processingCondition) {
		this.processingCondition = processingCondition;
	}
	
	public String getProcessingCondition() {
		return processingCondition;
	}

}
