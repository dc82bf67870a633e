package com.belvodex.eis.work.activiti.services;

import com.belvodex.eis.work.activiti.dto.TaskRef;
import com.belvodex.eis.work.dto.AttachmentInfo;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.epb.security.model.UserStatus;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.Date;
import java.util.List;

/**
 * One method per BAM event kind. Time arguments are a boxed Long in most methods but a primitive
 * long in publishTaskMigrateBamEvent, which therefore cannot receive null.
 */
@CanInvoke
@CanExtend
public interface WorkEventPublisher {
    /**
     * Publisher for creating a task creation BAM event.
     *
     * @param task
     * @param processRef
     * @param definitionKey
     */
    void publishTaskCreateBamEvent(final TaskRef task, final EntityRef processRef, final EntityRef definitionKey);

    /**
     * Publisher for creating a task escalation BAM event.
     *
     * @param originalTaskQuery
     */
    void publishTaskEscalateBamEvent(TaskQueryDto originalTaskQuery);

    /**
     * Publisher for creating a task completion BAM event.
     *
     * @param originalTaskQuery
     */
    void publishTaskCompleteBamEvent(TaskQueryDto originalTaskQuery);

    /**
     * Unlike the other task events, this also takes the assignment info for the new assignment.
     */
    void publishTaskAssignBamEvent(TaskQueryDto originalTaskQuery, TaskAssignmentInfo assignmentInfo);

    /**
     * Publishes a task attachment add event.
     *
     * @param task
     * @param processRef
     * @param documentInformation
     */
    void publishTaskAddAttachmentBamEvent(TaskRef task, EntityRef processRef, AttachmentInfo documentInformation);

    /**
     * Publishes TASKS_VIEW event.
     */
    void publishTasksViewBamEvent(EntityRef entityRef);

    /**
     * Publishes a task get-next event
     *
     * @param originalTaskQuery
     */
    void publishTaskGetNextBamEvent(TaskQueryDto originalTaskQuery);

    /**
     * Publishes TASK_UPDATE_START event
     *
     * @param originalTaskQuery
     * @param eventTime
     */
    void publishTaskUpdateStartBamEvent(TaskQueryDto originalTaskQuery, Long eventTime);

    /**
     * Publishes TASK_UPDATE_END event
     *
     * @param originalTaskQuery
     * @param eventTime
     */
    void publishTaskUpdateEndBamEvent(TaskQueryDto originalTaskQuery, Long eventTime);

    /**
     * Publishes TASK_UPDATE_CANCEL event
     *
     * @param originalTaskQuery
     * @param eventTime
     */
    void publishTaskUpdateCancelBamEvent(TaskQueryDto originalTaskQuery, Long eventTime);

    /**
     * Publishes TASK_UPDATE_INTERRUPT event
     *
     * @param originalTaskQuery
     * @param eventTime
     */
    void publishTaskUpdateInterruptBamEvent(TaskQueryDto originalTaskQuery, Long eventTime);

    /**
     * Publishes a task migration event.
     *
     * @param task
     * @param processKey
     * @param eventTime
     */
    void publishTaskMigrateBamEvent(TaskRef task, EntityRef processKey, long eventTime);

    /**
     * Publishes USER_BACKUP_CHANGED_BY_INDIVIDUAL event.
     *
     * @param userCode
     * @param userKey
     * @param processCode
     */
    void publishUserBackupChangedByIndividualBamEvent(String userCode, UserRef userKey, String processCode);

    /**
     * Publishes USER_BACKUP_CHANGED_BY_MANAGER event.
     *
     * @param userCode
     * @param userKey
     * @param processCode
     */
    void publishUserBackupChangedByManagerBamEvent(String userCode, UserRef userKey, String processCode);

    /**
     * Publishes USER_INBOX_SHARING_REMOVE event.
     *
     * @param managerCode
     * @param userKeys
     */
    void publishUserInboxSharingRemoveBamEvent(String managerCode, List<UserProfile> userKeys);

    /**
     * Publishes USER_INBOX_SHARING_ADD event.
     *
     * @param managerCode
     * @param userKeys
     */
    void publishUserInboxSharingAddBamEvent(String managerCode, List<UserProfile> userKeys);

    /**
     * Publishes MANAGER_INBOX_SHARING_REMOVE event.
     *
     * @param userCode
     * @param userKeys
     */
    void publishManagerInboxSharingRemoveBamEvent(String userCode, List<UserProfile> userKeys);

    /**
     * Publishes MANAGER_INBOX_SHARING_ADD event.
     *
     * @param userCode
     * @param userKeys
     */
    void publishManagerInboxSharingAddBamEvent(String userCode, List<UserProfile> userKeys);

    /**
     * Publishes USER_STATUS_CHANGED event.
     *
     * @param userCode
     * @param operatorStatus
     */
    void publishUserStatusChangedBamEvent(String userCode, UserStatus operatorStatus);

    /**
     * This and the next method take no arguments, so the event carries no caller-supplied data.
     */
    void publishUserWorkTaskListInquiryBamEvent();

    void publishDefinitionManualTaskSearchBamEvent();

    /**
     * The add, update and expire-date variants share one signature. Only the method chosen tells
     * them apart, so check argument order when calling.
     */
    void publishDefinitionManualTaskAddBamEvent(String systemCode, String taskCode, String subsystemCode, Date startDate);

    void publishDefinitionManualTaskUpdateBamEvent(String systemCode, String taskCode, String subsystemCode, Date startDate);

    void publishDefinitionManualTaskUpdateExpireDateBamEvent(String systemCode, String taskCode, String subsystemCode, Date startDate);

    /**
     * Same codes as the methods above, but no start date.
     */
    void publishDefinitionManualTaskMigrationBamEvent(String systemCode, String taskCode, String subsystemCode);

    void publishWorkInquiryBamEvent(String userCode);

    void publishTaskInquiryBamEvent(TaskQueryDto originalTaskQuery);

    /**
     * The start, end, cancel and interrupt variants cover one profile-access session. The start
     * method receives the start time, the others the event time.
     */
    void publishUserAccessMyProfileStartBamEvent(Long startTime);

    void publishUserAccessMyProfileEndBamEvent(Long eventTime);

    void publishUserAccessMyProfileCancelBamEvent(Long eventTime);

    void publishUserAccessMyProfileInterruptBamEvent(Long eventTime);

    /**
     * The suspense date comes first here, while publishTaskUnsuspendBamEvent takes the process
     * code first. Keep argument order straight.
     */
    void publishTaskSuspendBamEvent(Date suspenseDate, TaskQueryDto originalTaskQuery, UserRef userRef, String subsystemCode, String taskCode);

    /**
     * Publisher for task unsuspension BAM event publication.
     *
     * @param processCode
     * @param originalTaskQuery
     */
    void publishTaskUnsuspendBamEvent(String processCode, TaskQueryDto originalTaskQuery);

    /**
     * Also leads with the suspense date, followed by the process code and the task.
     */
    void publishTaskSuspenseUpdateBamEvent(Date suspenseDate, String processCode, TaskQueryDto originalTaskQuery, UserRef userRef);

    /**
     * Event might be published on work agency change.
     *
     * @param fromAgency
     * @param toAgency
     * @param fromReference
     * @param toReference
     */
    void publishWorkAgencyChangeEvent(String fromAgency, String toAgency, String fromReference, String toReference);
}
