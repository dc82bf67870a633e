/*
 * Entity subtype of AssignTaskActivity that adds one column, referencedUser. All other assignment
 * fields and behaviour come from the parent.
 */
package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
@CanInvoke
@CanExtend
public class AssignByGetMyNewTaskActivity extends AssignTaskActivity {

    /**
     * The column allows up to 1024 characters, the same width AssignTaskActivity gives backupUser.
     */
    @Column(length=1024)
    private String referencedUser;

    /**
     * @return the referencedUser
     */
    public String getReferencedUser() {
        return referencedUser;
    }

    /**
     * @param referencedUser the referencedUser to set
     */
    public void setReferencedUser(String referencedUser) {
        this.referencedUser = referencedUser;
    }
    
}
