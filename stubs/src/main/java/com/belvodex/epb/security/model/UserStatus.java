/* Stand-in for the platform type com.belvodex.epb.security.model.UserStatus: a user's operator status. */
package com.belvodex.epb.security.model;

public enum UserStatus {
	AVAILABLE, UNAVAILABLE
}
