/* Stand-in for the platform type com.belvodex.ipb.base.parties.dto.UserSearchInfo: criteria of a user search. */
package com.belvodex.ipb.base.parties.dto;

import java.io.Serializable;

public class UserSearchInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Exact login name; null matches any. */
	private String loginName;
	/** Start of the first name, any case; null matches any. */
	private String firstName;
	/** Start of the last name, any case; null matches any. */
	private String lastName;
	/** The user's own agency number; null matches any. */
	private String agencyCd;
	/** Availability for work; null matches any. */
	private Boolean availableForWork;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getAgencyCd() {
		return agencyCd;
	}

	public void setAgencyCd(String agencyCd) {
		this.agencyCd = agencyCd;
	}

	public Boolean getAvailableForWork() {
		return availableForWork;
	}

	public void setAvailableForWork(Boolean availableForWork) {
		this.availableForWork = availableForWork;
	}
}
