/* Stand-in for the platform entity com.belvodex.ipb.base.parties.domain.UserProfile: the platform's user directory. */
package com.belvodex.ipb.base.parties.domain;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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
	/** Name of the agency whose number is agencyNumber. */
	private String agencyName;
	/** Further agencies whose work the user may do, besides agencyNumber. */
	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "USER_PROFILE_AGENCY", joinColumns = @JoinColumn(name = "userProfileId"))
	@Column(name = "agencyCd")
	private Set<String> agencyCds = new HashSet<>();
	/** Privileges of all the user's roles. */
	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "USER_PROFILE_PRIVILEGE", joinColumns = @JoinColumn(name = "userProfileId"))
	@Column(name = "privilege")
	private Set<String> privileges = new HashSet<>();
	/** The user's manager; the manager's subordinates are the users who name the manager here. */
	@ManyToOne
	@JoinColumn(name = "managerId")
	private UserProfile manager;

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

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public Set<String> getAgencyCds() {
		return agencyCds;
	}

	public Set<String> getPrivileges() {
		return privileges;
	}

	public void setManager(UserProfile manager) {
		this.manager = manager;
	}
}
