/* Stand-in for the platform entity com.belvodex.ipb.base.parties.domain.UserProfile: the platform's user directory. */
package com.belvodex.ipb.base.parties.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.belvodex.ipb.base.datatypes.BaseEntity;

@Entity
@Table(name = "USER_PROFILE")
public class UserProfile extends BaseEntity {

	private static final long serialVersionUID = 1L;

	@Column(nullable = false, unique = true)
	private String loginName;
	private String firstName;
	private String lastName;
	private String domain;
	private String locationCd;
	private String agencyNumber;
	private boolean availableForWorkInd = true;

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

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getLocationCd() {
		return locationCd;
	}

	public void setLocationCd(String locationCd) {
		this.locationCd = locationCd;
	}

	public String getAgencyNumber() {
		return agencyNumber;
	}

	public void setAgencyNumber(String agencyNumber) {
		this.agencyNumber = agencyNumber;
	}

	public boolean isAvailableForWorkInd() {
		return availableForWorkInd;
	}

	public void setAvailableForWorkInd(boolean availableForWorkInd) {
		this.availableForWorkInd = availableForWorkInd;
	}
}
