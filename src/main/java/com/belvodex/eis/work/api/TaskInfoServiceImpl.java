/*
 * Reads tasks as TaskQueryDto, taking running tasks from the task service and finished ones from
 * the history service through the same assembler. It also derives two things from such a DTO: the
 * assignment info, with the assignee looked up among the user profiles, and the entity display
 * text. The lookups only read; none changes a task.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.work.WorkConstants;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.eis.work.service.TaskQueryDtoAssembler;
import com.belvodex.epb.security.dto.UserHelper;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;
import com.belvodex.ipb.base.util.ResourceBundleUtils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.activiti.engine.HistoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.task.Task;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Task rows come from the running task, else from the engine's task history (status COMPLETED).
 * The assignment info of a task is its assignee (from the user directory when known) and its
 * queue; the display value of its entity is the entity type's label and the reference number.
 */
@Service
public class TaskInfoServiceImpl implements TaskInfoService {

	@Autowired
	private TaskService taskService;

	@Autowired
	private HistoryService historyService;

	@Autowired
	private TaskQueryDtoAssembler taskQueryDtoAssembler;

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public TaskAssignmentInfo resolveAssignmentInfo(String id) {
		// An id that is neither running nor in history throws instead of returning null.
		TaskQueryDto task = findTaskById(id);
		if (task == null) {
			throw new IllegalStateException("No task " + id);
		}
		return resolveAssignmentInfo(task);
	}

	@Override
	public TaskAssignmentInfo resolveAssignmentInfo(TaskQueryDto originalTaskQuery) {
		Assert.notNull(originalTaskQuery, "originalTaskQuery may not be null");
		// Without an assignee the info carries only the task id and queue, and no user lookup
		// happens.
		if (originalTaskQuery.getTaskAssignee() == null) {
			return new TaskAssignmentInfo(originalTaskQuery.getTaskId(), originalTaskQuery.getTaskQueue(), (String) null);
		}
		return new TaskAssignmentInfo(originalTaskQuery.getTaskId(), userRef(originalTaskQuery.getTaskAssignee()),
				originalTaskQuery.getTaskQueue(), (String) null);
	}

	@Override
	public List<TaskQueryDto> findTaskByProcessId(String processInstanceId) {
		Assert.hasText(processInstanceId, "processInstanceId may not be empty");
		List<TaskQueryDto> tasks = new ArrayList<>();
		// Running tasks come first in creation order, then finished tasks in end-time order. The
		// finished filter keeps running tasks from being listed twice.
		for (Task task : taskService.createTaskQuery().processInstanceId(processInstanceId).orderByTaskCreateTime().asc().list()) {
			tasks.add(taskQueryDtoAssembler.toDto(task));
		}
		for (HistoricTaskInstance task : historyService.createHistoricTaskInstanceQuery().processInstanceId(processInstanceId).finished()
				.orderByHistoricTaskInstanceEndTime().asc().list()) {
			tasks.add(taskQueryDtoAssembler.toDto(task));
		}
		return tasks;
	}

	@Override
	public TaskQueryDto findTaskById(String id) {
		Assert.hasText(id, "id may not be empty");
		Task task = taskService.createTaskQuery().taskId(id).singleResult();
		if (task != null) {
			return taskQueryDtoAssembler.toDto(task);
		}
		// The history is consulted only when no running task has the id; null when neither has it.
		HistoricTaskInstance historic = historyService.createHistoricTaskInstanceQuery().taskId(id).singleResult();
		return historic == null ? null : taskQueryDtoAssembler.toDto(historic);
	}

	@Override
	public boolean isTaskActive(String taskId) {
		// A null id returns false without a query. A suspended task is not active, and
		// isTaskSuspended below covers that case.
		return taskId != null && taskService.createTaskQuery().taskId(taskId).active().count() > 0;
	}

	@Override
	public boolean isTaskSuspended(String id) {
		return id != null && taskService.createTaskQuery().taskId(id).suspended().count() > 0;
	}

	@Override
	public String resolveEntityDisplayValue(TaskQueryDto originalTaskQuery) {
		Assert.notNull(originalTaskQuery, "originalTaskQuery may not be null");
		String type = originalTaskQuery.getProcessEntityType();
		if (type == null) {
			// Without an entity type the text is just the reference number, or an empty string
			// when that is null too.
			return StringUtils.defaultString(originalTaskQuery.getProcessEntityRefNo());
		}
		// The type itself is the fallback label. Example: type "Customer" with no bundle entry and
		// reference "C-17" gives "Customer C-17"; with a null reference the trailing space is
		// trimmed to "Customer".
		String label = ResourceBundleUtils.getString(WorkConstants.ENTITY_TYPE_BUNDLE, type, type);
		return StringUtils.trim(label + " " + StringUtils.defaultString(originalTaskQuery.getProcessEntityRefNo()));
	}

	private UserRef userRef(String login) {
		// The first matching profile is used; when none matches, the reference carries only the
		// login name.
		List<UserProfile> found = entityManager.createQuery("from UserProfile u where u.loginName = :login", UserProfile.class)
				.setParameter("login", login).getResultList();
		return found.isEmpty() ? UserRef.builder().setLoginName(login).build() : UserHelper.asRef(found.get(0));
	}
}
