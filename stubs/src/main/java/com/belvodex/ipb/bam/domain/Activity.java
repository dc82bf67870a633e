/* Stand-in for the platform entity com.belvodex.ipb.bam.domain.Activity: one recorded business activity (event name, user, time); its subclasses share its table. */
package com.belvodex.ipb.bam.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "BAM_ACTIVITY")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "activityType", length = 100)
public class Activity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String eventName;

	private String userName;

	@Temporal(TemporalType.TIMESTAMP)
	private Date eventDate = new Date();

	private String primaryEntityClass;

	private String primaryEntityRefNo;

	public Long getId() {
		return id;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}

	public String getPrimaryEntityClass() {
		return primaryEntityClass;
	}

	public void setPrimaryEntityClass(String primaryEntityClass) {
		this.primaryEntityClass = primaryEntityClass;
	}

	public String getPrimaryEntityRefNo() {
		return primaryEntityRefNo;
	}

	public void setPrimaryEntityRefNo(String primaryEntityRefNo) {
		this.primaryEntityRefNo = primaryEntityRefNo;
	}
}
