package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.swf.TaskActivity;
import com.belvodex.ipb.base.annotations.Internal;

import javax.persistence.Entity;

/**
 * The Class TaskMigrateActivity .
 */
@Internal
@Entity
public class TaskMigrateActivity extends TaskActivity {
	
	/**
	 * Field serialVersionUID 
	 */
	private static final long serialVersionUID = -7056716283726619734L;

	/**
	 * Gets the jbpm task id.
	 * 
	 * @return the jbpm task id
	 */
	public long getJbpmTaskId() {
		// The jbpm task id is another name for the legacy task id. Both pairs of accessors read
		// and write one value.
		return getLegacyTaskId();
	}

	/**
	 * Sets the jbpm task id.
	 * 
	 * @param jbpmTaskId
	 *            the new jbpm task id
	 */
	public void setJbpmTaskId(long jbpmTaskId) {
		setLegacyTaskId(jbpmTaskId);
	}
	
}
