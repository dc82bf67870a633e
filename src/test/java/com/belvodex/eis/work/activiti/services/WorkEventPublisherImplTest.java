/*
 * Integration tests that call the work event publisher and read back the activity rows it stores
 * through JPA. Each test signs in under a login unique to the test instance, and the stored rows
 * are found by that user name plus an event name. The tests check which task and user fields end
 * up in which activity columns.
 */
package com.belvodex.eis.work.activiti.services;

import com.belvodex.eis.EisConfiguration;
import com.belvodex.eis.work.domain.bam.AssignTaskActivity;
import com.belvodex.eis.work.domain.bam.InboxSharingActivity;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.ipb.bam.domain.Activity;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringJUnitConfig(EisConfiguration.class)
class WorkEventPublisherImplTest {

	@Autowired
	private WorkEventPublisher publisher;

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Random per instance, so the user-name filter in `stored` only sees rows written by this
	 * test.
	 */
	private final String login = "bam-" + UUID.randomUUID();

	@BeforeEach
	void signIn() {
		// No authorities are given: publishing needs only a signed-in user name.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(login, "n/a", List.of()));
	}

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	private <T extends Activity> T stored(Class<T> type, String eventName) {
		// The class's full name goes straight into the query text, and the user name and event
		// name are bound as parameters.
		List<T> found = entityManager.createQuery("select a from " + type.getName() + " a where a.userName = :user and a.eventName = :event", type)
				.setParameter("user", login).setParameter("event", eventName).getResultList();
		// Exactly one match is required, so a publisher that wrote twice or not at all fails here.
		assertEquals(1, found.size());
		return found.get(0);
	}

	@Test
	void taskAssignIsStoredWithItsTaskData() {
		TaskQueryDto task = new TaskQueryDto();
		task.setTaskId("7001");
		task.setTaskName("Review");
		task.setProcessInstanceId("7000");
		task.setProcessKey("reviewProcess");
		task.setProcessEntityType("Policy");
		task.setProcessEntityRefNo("P-1");
		task.setTaskQueue("UW");
		// Task id "7001" appears both in the task and in the assignment info, and the assignee
		// comes from the UserRef login "jane".
		publisher.publishTaskAssignBamEvent(task, new TaskAssignmentInfo("7001", UserRef.builder().setLoginName("jane").build(), "note"));

		AssignTaskActivity activity = stored(AssignTaskActivity.class, WorkEventPublisherImpl.TASK_ASSIGN);
		// The process entity type lands in primaryEntityClass and the entity reference number in
		// primaryEntityRefNo.
		assertEquals(Arrays.asList("7001", "Review", "7000", "reviewProcess", "Policy", "P-1"), Arrays.asList(activity.getTaskId(),
				activity.getTaskName(), activity.getProcessInstanceId(), activity.getProcessKey(), activity.getPrimaryEntityClass(),
				activity.getPrimaryEntityRefNo()));
		assertEquals("jane", activity.getTaskAssignee());
		// The task's queue is recorded as the queue the task was assigned from.
		assertEquals("UW", activity.getAssignedFromQueue());
	}

	@Test
	void inboxSharingIsStoredWithTheUsersItNames() {
		UserProfile first = new UserProfile();
		first.setLoginName("ann");
		UserProfile second = new UserProfile();
		second.setLoginName("bob");
		// The first argument is the manager login and the list holds the users the inbox is shared
		// with.
		publisher.publishManagerInboxSharingAddBamEvent("boss", Arrays.asList(first, second));

		InboxSharingActivity activity = stored(InboxSharingActivity.class, WorkEventPublisherImpl.MANAGER_INBOX_SHARING_ADD);
		// The manager login is stored as the activity's primary entity reference.
		assertEquals("boss", activity.getPrimaryEntityRefNo());
		// The shared users are stored in list order, joined by a comma with no space.
		assertEquals("ann,bob", activity.getReferencedUser());
	}
}
