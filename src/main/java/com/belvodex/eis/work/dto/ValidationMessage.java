package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.Message;
import com.belvodex.ipb.base.util.ResourceBundleUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Validation message. Contains both code and message as it was formatted on creation.
 */
@CanInvoke
public class ValidationMessage extends Message {

	/**
	 * A shared success instance: its empty code gives INFO severity and no bundle lookup. isFailed
	 * compares against this exact object, so an equal message built elsewhere still counts as
	 * failed.
	 */
	public static final ValidationMessage SUCCESS = new ValidationMessage(null, "");
	// private variables
	private final String resourceBundle;
	private final String arg2;

	/**
	 * Construct validation message with 2 arguments
	 * @param resourceBundle localization of the error message
	 * @param errorCode error code
	 * @param arg1 1st message argument
	 * @param arg2 2nd message argument
	 */
	public ValidationMessage(final String resourceBundle, final String errorCode, final String arg1, final String arg2) {
		// The code and the first argument are kept in the inherited Message fields. Only arg2 has
		// a field of its own.
		this.setCode(errorCode);
		this.setContext(arg1);
		this.arg2 = arg2;
		this.resourceBundle = resourceBundle;

		// A null or empty code means INFO, and any other code means ERROR.
		if (StringUtils.isEmpty(errorCode)) {
		    this.setSeverity(Severity.INFO);
		} else {
		    this.setSeverity(Severity.ERROR);
		}

		// The text is formatted once, here, and is not recomputed later. formatMessage reads the
		// bundle and both arguments, so they must be assigned before this line.
		this.setMessage(this.formatMessage());
	}

	/**
	 * Construct validation message with no arguments
	 * @param resourceBundle localization of the error message
	 * @param errorCode error code
	 */
	public ValidationMessage(final String resourceBundle, final String errorCode) {
	    this(resourceBundle, errorCode, null, null);
	}

	/**
	 * Construct validation message with 1 argument
	 * @param resourceBundle localization of the error message
	 * @param errorCode error code
	 * @param arg1 message argument
	 */
	public ValidationMessage(final String resourceBundle, final String errorCode, final String arg1) {
	    this(resourceBundle, errorCode, arg1, null);
	}

	/**
	 * Construct validation message with 2 integer arguments
	 * @param resourceBundle localization of the error message
	 * @param errorCode error code
	 * @param arg1 1st message argument
	 * @param arg2 2nd message argument
	 */
	public ValidationMessage(final String resourceBundle, final String errorCode, final int arg1, final int arg2) {
        // The numbers become plain strings; for example, 3 and 40 become "3" and "40". The char
        // constructors below convert the same way, so 'x' becomes "x".
        this(resourceBundle, errorCode, String.valueOf(arg1), String.valueOf(arg2));
	}

	/**
	 * Construct validation message with 1 character argument
	 * @param resourceBundle localization of the error message
	 * @param errorCode error code
	 * @param arg1 message argument
	 */
	public ValidationMessage(final String resourceBundle, final String errorCode, final char arg1) {
        this(resourceBundle, errorCode, String.valueOf(arg1), null);
	}

	/**
	 * Construct validation message with 1 character and 1 integer arguments
	 * @param resourceBundle localization of the error message
	 * @param errorCode error code
	 * @param arg1 1st message argument
	 * @param arg2 2nd message argument
	 */
	public ValidationMessage(final String resourceBundle, final String errorCode, final char arg1, final int arg2) {
        this(resourceBundle, errorCode, String.valueOf(arg1), String.valueOf(arg2));
	}

	/**
	 * Error code of the message
	 * @return error code of the message
	 */
	public String getErrorCode() {
		return this.getCode();
	}

	/**
	 * Message's 1st argument
	 * @return message's 1st argument
	 */
	public String getArg1() {
		return this.getContext();
	}

	/**
	 * Message's 2nd argument
	 * @return message's 2nd argument
	 */
	public String getArg2() {
		return this.arg2;
	}

	// private methods

	private String formatMessage(){
		// Without a bundle the message is the bare code, and the arguments are not used.
		if (resourceBundle == null) {
			return this.getErrorCode();
		}

		// Both arguments are always passed, in order, even when one is null.
		return ResourceBundleUtils.getString(resourceBundle, getErrorCode(), getErrorCode(), new Object[] {getArg1(), getArg2()});
	}

	public boolean isFailed() {
	    // An identity check, not equals.
	    return this != SUCCESS;
	}

}
