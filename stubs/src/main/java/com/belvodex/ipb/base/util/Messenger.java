/* Stand-in for the platform type com.belvodex.ipb.base.util.Messenger: collects the messages of a long operation. */
package com.belvodex.ipb.base.util;

import java.util.ArrayList;
import java.util.List;

public class Messenger {

	private final List<String> infos = new ArrayList<>();

	private final List<String> errors = new ArrayList<>();

	public void addInfo(String message) {
		infos.add(message);
	}

	public void addError(String message) {
		errors.add(message);
	}

	public List<String> getInfos() {
		return infos;
	}

	public List<String> getErrors() {
		return errors;
	}
}
