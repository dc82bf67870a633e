/* Stand-in for the platform type com.belvodex.ipb.base.datatypes.UserRef: a copy of a user's identity, built with UserRef.builder(). */
package com.belvodex.ipb.base.datatypes;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class UserRef implements Serializable, Displayable {

	private static final long serialVersionUID = 1L;

	private boolean availableForWork;
	private String domain;
	private String firstName;
	private String lastName;
	private String locationCd;
	private String loginName;
	private String agencyCd;
	private Long userId;

	public static Builder builder() {
		return new Builder();
	}

	public boolean isAvailableForWork() {
		return availableForWork;
	}

	public String getDomain() {
		return domain;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getLocationCd() {
		return locationCd;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getAgencyCd() {
		return agencyCd;
	}

	public Long getUserId() {
		return userId;
	}

	@Override
	public String getDisplayValue() {
		return StringUtils.trimToEmpty(StringUtils.defaultString(firstName) + " " + StringUtils.defaultString(lastName));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UserRef && Objects.equals(loginName, ((UserRef) o).loginName);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(loginName);
	}

	@Override
	public String toString() {
		return loginName;
	}

	public static class Builder {
		private final UserRef ref = new UserRef();

		public Builder setAvailableForWork(boolean availableForWork) {
			ref.availableForWork = availableForWork;
			return this;
		}

		public Builder setDomain(String domain) {
			ref.domain = domain;
			return this;
		}

		public Builder setFirstName(String firstName) {
			ref.firstName = firstName;
			return this;
		}

		public Builder setLastName(String lastName) {
			ref.lastName = lastName;
			return this;
		}

		public Builder setLocationCd(String locationCd) {
			ref.locationCd = locationCd;
			return this;
		}

		public Builder setLoginName(String loginName) {
			ref.loginName = loginName;
			return this;
		}

		public Builder setAgencyCd(String agencyCd) {
			ref.agencyCd = agencyCd;
			return this;
		}

		public Builder setUserId(Long userId) {
			ref.userId = userId;
			return this;
		}

		public UserRef build() {
			return ref;
		}
	}
}
