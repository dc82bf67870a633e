/*
 * Wraps a user profile together with that user's backup, which may be another user, a queue id, or
 * both. A QueueInfo for the backup queue is set separately. hasBackup and getBackup both prefer
 * the backup user, but only while that user is available for work; otherwise they fall back to the
 * queue. asUserRef copies the main user's fields into a UserRef.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.epb.security.dto.UserHelper;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.Displayable;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;
import com.belvodex.ipb.base.util.DisplayableUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

@CanInvoke
@CanExtend
public class WorkUserProfile {

    private UserProfile user;
    private UserProfile backupUser;

    private String backupQueueId;

    private QueueInfo backupQueue;

    public WorkUserProfile(UserProfile user, UserProfile backupUser, String backupQueueId) {
        this.user = user;
        this.backupUser = backupUser;
        this.backupQueueId = backupQueueId;
    }

    public boolean hasBackup() {
        // && binds tighter than ||, so this reads as (backup user present and available) or (queue
        // id non-empty). An unavailable backup user with queue id "q1" still gives true; with no
        // queue id, it gives false.
        return backupUser != null && backupUser.isAvailableForWorkInd() || StringUtils.isNotEmpty(backupQueueId);
    }

    public Displayable getBackup() {
        // When the backup user is missing or unavailable, this returns
        // DisplayableUtil.safe(backupQueue). That QueueInfo comes only from setBackupQueue and is
        // left null by the constructor, so backupQueueId alone does not feed this result.
        return backupUser != null && backupUser.isAvailableForWorkInd() ? UserHelper.asRef(backupUser) : DisplayableUtil.safe(backupQueue);
    }

    public UserRef asUserRef() {
        // Spring's Assert.notNull throws IllegalArgumentException with this message before any
        // field of user is read.
        Assert.notNull(user, "user cannot be null");
        return UserRef.builder()
                .setAvailableForWork(user.isAvailableForWorkInd())
                .setDomain(user.getDomain())
                .setFirstName(user.getFirstName())
                .setLastName(user.getLastName())
                .setLocationCd(user.getLocationCd())
                .setLoginName(user.getLoginName())
                .setAgencyCd(user.getAgencyNumber())
                .setUserId(user.getId())
                .build();
    }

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

    public void setBackupQueue(QueueInfo backupQueue) {
        this.backupQueue = backupQueue;
    }

    public String getBackupQueueId() {
        return backupQueueId;
    }

    public void setBackupQueueId(String backupQueueId) {
        this.backupQueueId = backupQueueId;
    }

    public QueueInfo getBackupQueue() {
        return backupQueue;
    }
}
