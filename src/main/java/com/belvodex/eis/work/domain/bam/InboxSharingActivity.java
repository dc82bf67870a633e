package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.domain.Activity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * The Class InboxSharingActivity .
 */
@Entity
@CanExtend
@CanInvoke
public class InboxSharingActivity extends Activity {

	/**
	 * Field serialVersionUID .
	 */
	private static final long serialVersionUID = 1L;

	 /**
	  * Allows up to 1024 characters, the same as referencedUser in AssignByGetMyNewTaskActivity.
	  */
	 @Column(length=1024)
	private String referencedUser;

	/**
	 * Getter for referencedUser.
	 * 
	 * @return String
	 */
	public String getReferencedUser() {
		return referencedUser;
	}

	/**
	 * Setter for the referencedUser.
	 * 
	 * @param referencedUser
	 *            String
	 */
	public void setReferencedUser(String referencedUser) {
		this.referencedUser = referencedUser;
	}

}
