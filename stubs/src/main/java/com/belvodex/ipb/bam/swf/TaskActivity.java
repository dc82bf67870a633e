/* Stand-in for the platform entity com.belvodex.ipb.bam.swf.TaskActivity: an activity of a workflow task. */
package com.belvodex.ipb.bam.swf;

import javax.persistence.Entity;

import com.belvodex.ipb.bam.domain.Activity;

@Entity
public class TaskActivity extends Activity {

	private static final long serialVersionUID = 1L;

	private Long corellationId;

	private Long legacyTaskId;

	private String taskId;

	private String taskName;

	private String processInstanceId;

	private String processKey;

	public void setCorellationId(Long corellationId) {
		this.corellationId = corellationId;
	}

	public long getLegacyTaskId() {
		return legacyTaskId == null ? 0L : legacyTaskId;
	}

	public void setLegacyTaskId(long legacyTaskId) {
		this.legacyTaskId = legacyTaskId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}
}
