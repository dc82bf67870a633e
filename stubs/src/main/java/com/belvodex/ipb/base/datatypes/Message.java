/* Stand-in for the platform type com.belvodex.ipb.base.datatypes.Message: a coded, localized message with a severity. */
package com.belvodex.ipb.base.datatypes;

import java.io.Serializable;

public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Severity {
		INFO, ERROR
	}

	private String code;
	private String context;
	private Severity severity;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public Severity getSeverity() {
		return severity;
	}

	public void setSeverity(Severity severity) {
		this.severity = severity;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return severity + " " + code + ": " + message;
	}
}
