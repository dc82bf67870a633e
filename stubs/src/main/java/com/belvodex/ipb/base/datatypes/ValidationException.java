/* Stand-in for the platform type com.belvodex.ipb.base.datatypes.ValidationException: a validation problem with its text. */
package com.belvodex.ipb.base.datatypes;

public class ValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
