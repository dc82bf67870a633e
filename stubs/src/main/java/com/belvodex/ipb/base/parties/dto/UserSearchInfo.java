/* Stand-in for the platform type com.belvodex.ipb.base.parties.dto.UserSearchInfo: criteria of a user search. */
package com.belvodex.ipb.base.parties.dto;

import java.io.Serializable;

public class UserSearchInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
