package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.swf.TaskActivity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * The Class AssignTaskActivity .
 */
@Entity
@CanInvoke
@CanExtend
public class AssignTaskActivity extends TaskActivity {

    /**
     * Mapped with default column settings, unlike the length-annotated backup fields below.
     */
    private String taskAssignee;

    private String taskQueue;

    /**
     * This field backs both the backupUser and the assignedFromUser accessors.
     */
    @Column(length=1024)
    private String backupUser;

    /**
     * This field backs both the backupQueue and the assignedFromQueue accessors.
     */
    @Column(length=255)
    private String backupQueue;

	/**
	 * Gets the task assignee display value.
	 * 
	 * @return the task assignee display value
	 */
    @Deprecated
	public String getTaskAssigneeDisplayValue() {
		// The user wins over the queue. If both are null, this returns null.
		if (taskAssignee == null) {
			return taskQueue;
		}

		return taskAssignee;
	}

	/**
	 * Gets the assigned from display value.
	 * 
	 * @return the assigned from display value
	 */
	@Deprecated
	public String getAssignedFromDisplayValue() {
		// The backup user wins over the backup queue. If both are null, this returns null.
		if (backupUser == null) {
			return backupQueue;
		}

		return backupUser;
	}
	
    /**
     * Getter for taskAssignee.
     *
     * @return the taskAssignee
     */
    public String getTaskAssignee() {
        return taskAssignee;
    }

    /**
     * Setter for the taskAssignee.
     *
     * @param taskAssignee the taskAssignee to set
     */
    public void setTaskAssignee(String taskAssignee) {
        this.taskAssignee = taskAssignee;
    }

    /**
     * Getter for taskQueue.
     *
     * @return the taskQueue
     */
    public String getTaskQueue() {
        return taskQueue;
    }

    /**
     * Setter for the taskQueue.
     *
     * @param taskQueue the taskQueue to set
     */
    public void setTaskQueue(String taskQueue) {
        this.taskQueue = taskQueue;
    }

    /**
     * Getter for assignedFromUser.
     *
     * @return the assignedFromUser
     */
    public String getAssignedFromUser() {
        return backupUser;
    }

    /**
     * Setter for the assignedFromUser.
     *
     * @param assignedFromUser the assignedFromUser to set
     */
    public void setAssignedFromUser(String assignedFromUser) {
        // Writes the same field as setBackupUser, so whichever setter is called last wins.
        this.backupUser = assignedFromUser;
    }

    /**
     * Getter for assignedFromQueue.
     *
     * @return the assignedFromQueue
     */
    public String getAssignedFromQueue() {
        return backupQueue;
    }

    /**
     * Setter for the assignedFromQueue.
     *
     * @param assignedFromQueue the assignedFromQueue to set
     */
    public void setAssignedFromQueue(String assignedFromQueue) {
        // Writes the same field as setBackupQueue.
        this.backupQueue = assignedFromQueue;
    }

    public String getBackupUser() {
        return backupUser;
    }

    public void setBackupUser(String backupUser) {
        this.backupUser = backupUser;
    }

    public String getBackupQueue() {
        return backupQueue;
    }

    public void setBackupQueue(String backupQueue) {
        this.backupQueue = backupQueue;
    }

}
