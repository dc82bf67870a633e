/* Stand-in for the platform type com.belvodex.ipb.base.context.SecurityContext: the user a business event was raised by. */
package com.belvodex.ipb.base.context;

import java.io.Serializable;

import com.belvodex.ipb.base.datatypes.UserRef;

public class SecurityContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserRef userRef;

	public SecurityContext() {
	}

	public SecurityContext(UserRef userRef) {
		this.userRef = userRef;
	}
}
