package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 *
 * Represents single Business Event registry entry
 *
 * Attributes:
 * <ul>
 * <li><code>eventClass</code> - class name of the representation of Business Event
 * <li><code>description</code> - short description of Business Event
 * </ul>
 */
@Entity
@Table(name = "BusinessEventRegistry")
@CanInvoke
@CanExtend
public class BusinessEventEntry extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Not nullable in the BusinessEventRegistry table. The description column may stay null.
	 */
	@Column(nullable = false)
	private String eventClass;

	@Column
	private String description;

	public String getEventClass() {
		return eventClass;
	}

	public void setEventClass(String eventClass) {
		this.eventClass = eventClass;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
