package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.domain.Activity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Entity;

/**
 * The Class WorkInquiryActivity .
 */
@Entity
@CanExtend
@CanInvoke
public class WorkInquiryActivity extends Activity{

	/**
	 * Field serialVersionUID .
	 */
	private static final long serialVersionUID = 370873079039876798L;
	
	/**
	 * Mapped with default column settings, unlike the length-annotated user and queue fields in
	 * other activities.
	 */
	private String workQueueName;

	/**
	 * Gets the workQueueName .
	 *
	 * @return the workQueueName
	 */
	public String getWorkQueueName() {
		return workQueueName;
	}

	/**
	 * Sets the workQueueName .
	 *
	 * @param workQueueName the workQueueName to set
	 */
	public void setWorkQueueName(String workQueueName) {
		this.workQueueName = workQueueName;
	}


}
