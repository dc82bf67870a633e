/* Stand-in for the platform type com.belvodex.ipb.base.datatypes.ResultStatus: the outcome of an operation, with its messages; it failed when one is an error. */
package com.belvodex.ipb.base.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Message> messages = new ArrayList<>();

	public List<Message> getMessages() {
		return messages;
	}

	public void addMessage(Message message) {
		messages.add(message);
	}

	public boolean isSuccess() {
		return messages.stream().noneMatch(m -> m.getSeverity() == Message.Severity.ERROR);
	}

	@Override
	public String toString() {
		return "ResultStatus" + messages;
	}
}
