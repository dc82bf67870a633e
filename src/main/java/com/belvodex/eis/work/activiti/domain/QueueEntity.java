/*
 * Defines a work queue as a JPA entity in table ACTEX_RE_QUEUE. Each queue has an assigned string
 * id, a unique name, a subsystem, read and write privilege strings and a disabled flag. Through
 * Displayable it shows its name.
 */
package com.belvodex.eis.work.activiti.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.Displayable;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The entity name equals the table name, so JPQL queries must refer to ACTEX_RE_QUEUE, not
 * QueueEntity.
 */
@Entity(name = "ACTEX_RE_QUEUE")
@Table(name = "ACTEX_RE_QUEUE")
@CanInvoke
@CanExtend
public class QueueEntity implements Serializable, Displayable {
	private static final long	serialVersionUID	= -2875077687644089724L;

	/**
	 * String key with no generator, so the caller must set it before persisting.
	 */
	@Id
	private String				id;

	/**
	 * Unique constraint: two queues with the same name cannot both be stored.
	 */
	@Column(unique = true)
	private String				name;

	private String				subsystem;

	private String				privRead;

	private String				privWrite;

	/**
	 * Primitive boolean, so a new queue starts as not disabled.
	 */
	private boolean				disabled;

	public QueueEntity() {
	}

	@Override
	public String toString() {
		// Leaves out the disabled flag.
		return "QueueEntity [id=" + id + ", name=" + name + ", subsystem=" + subsystem + ", privRead=" + privRead + ", privWrite=" + privWrite + "]";
	}

	/**
	 * Returns the queue name as its display text, so a null name shows as null.
	 */
	@Override
	public String getDisplayValue() {
		return name;
	}

	
	public String getPrivRead() {
		return privRead;
	}

	
	public void setPrivRead(String privRead) {
		this.privRead = privRead;
	}

	
	public String getPrivWrite() {
		return privWrite;
	}

	
	public void setPrivWrite(String privWrite) {
		this.privWrite = privWrite;
	}

	
	public String getSubsystem() {
		return subsystem;
	}

	
	public void setSubsystem(String subsystem) {
		this.subsystem = subsystem;
	}

	
	public boolean isDisabled() {
		return disabled;
	}

	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	
	public String getId() {
		return id;
	}

	
	public void setId(String id) {
		this.id = id;
	}

	
	public String getName() {
		return name;
	}

	
	public void setName(String name) {
		this.name = name;
	}

}
