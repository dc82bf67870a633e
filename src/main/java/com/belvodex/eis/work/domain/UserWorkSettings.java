package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.BaseEntity;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.ForeignKey;

/**
 * The object contains information necessary for sufficient BPM settings per each user in IPB.
 * User has/can create multiple User Work Settings.
 *
 * <br/>
 * Attributes:
 * <ul>
 * <li>user - reference on {@link UserProfile}, the specified user is a holder of this User Work Settings.
 * <li>backupUser - reference on {@link UserProfile}, the specified user is a backup user for another user.
 * <li>backupQueue - name of the backup queue.
 * </ul>
 */
@Entity
@CanInvoke
@CanExtend
public class UserWorkSettings extends BaseEntity {

	private static final long serialVersionUID = 5842297830674886378L;

	/**
	 * Required, mapped to the userId column.
	 */
	@OneToOne
	@JoinColumn(nullable = false, name = "userId")
	@ForeignKey(name = "FK_USER_ID")
	private UserProfile user;

	/**
	 * Optional; a null value means no backup user.
	 */
	@OneToOne
	@JoinColumn(nullable = true, name = "backupUserId")
	@ForeignKey(name = "FK_BACKUP_USER_ID")
	private UserProfile backupUser;

	private String backupQueue;

	/**
	 * Uses the SHARED_INBOX join table. It is loaded eagerly with every settings row; saving
	 * cascades to the listed UserProfile entities, deleting removes only the join rows.
	 */
	@ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE }, fetch = FetchType.EAGER)
	@JoinTable(name = "SHARED_INBOX", joinColumns=@JoinColumn(name="userWorkSettingsId"),
		inverseJoinColumns=@JoinColumn(name="userProfileId"))
	@ForeignKey(name = "FK_SB_userWorkSettings_id")
	private List<UserProfile> outgoingInboxes = new ArrayList<>();

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public UserProfile getBackupUser() {
		return backupUser;
	}

	public void setBackupUser(UserProfile backupUser) {
		this.backupUser = backupUser;
	}

	public String getBackupQueue() {
		return backupQueue;
	}

	public void setBackupQueue(String backupQueue) {
		this.backupQueue = backupQueue;
	}

	public List<UserProfile> getOutgoingInboxes() {
		return outgoingInboxes;
	}

	public void setOutgoingInboxes(List<UserProfile> outgoingInboxes) {
		this.outgoingInboxes = outgoingInboxes;
	}

}
