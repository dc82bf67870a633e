/*
 * Mutable outcome of handling a timer event: a success flag and a free-text description. The
 * constructor sets both, and either can be changed later through its setter.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
@CanExtend
public class TimerEventResultDto {
	
	private boolean processingSuccessful;
	private String description;
	
	public TimerEventResultDto(boolean processingSuccessful, String description) {
		super();
		this.processingSuccessful = processingSuccessful;
		this.description = description;
	}

	public boolean isProcessingSuccessful() {
		return processingSuccessful;
	}

	public void setProcessingSuccessful(boolean processingSuccessful) {
		this.processingSuccessful = processingSuccessful;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
