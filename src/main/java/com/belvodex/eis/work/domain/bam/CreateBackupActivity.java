package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.domain.Activity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * The Class CreateBackupActivity .
 */
@Entity
@CanExtend
@CanInvoke
public class CreateBackupActivity extends Activity{

	private static final long serialVersionUID = 1L;
	
    /**
     * Lengths match the backup fields of AssignTaskActivity (255 for the queue, 1024 for the
     * user), so a value that fits one record fits the other.
     */
    @Column(length=255)
	private String backupQueue;

    @Column(length=1024)
    private String backupUser;

	/**
	 * Getter for backupQueue.
	 * 
	 * @return the backupQueue
	 */
	public String getBackupQueue() {
		return backupQueue;
	}

	/**
	 * Setter for the backupQueue.
	 * 
	 * @param backupQueue
	 *            the backupQueue to set
	 */
	public void setBackupQueue(String backupQueue) {
		this.backupQueue = backupQueue;
	}

	/**
	 * Getter for backupUser.
	 * 
	 * @return the backupUser
	 */
	public String getBackupUser() {
		return backupUser;
	}

	/**
	 * Setter for the backupUser.
	 * 
	 * @param backupUser
	 *            the backupUser to set
	 */
	public void setBackupUser(String backupUser) {
		this.backupUser = backupUser;
	}

}
