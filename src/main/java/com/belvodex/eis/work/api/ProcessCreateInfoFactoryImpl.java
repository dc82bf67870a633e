package com.belvodex.eis.work.api;

import com.belvodex.eis.work.activiti.domain.EisDefinitionExtension;
import com.belvodex.eis.work.dto.AssignmentType;
import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.eis.work.dto.TaskCreateInfo;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.UserRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * The business code of a process is its definition key. A deployed, not suspended definition of the
 * key is active when its EIS extension row (element 'Process') is in effect now (effective date
 * passed, expiration date not reached); a definition without an extension row is active only as
 * the key's latest version.
 */
@Component
public class ProcessCreateInfoFactoryImpl implements ProcessCreateInfoFactory {

	@Autowired
	private RepositoryService repositoryService;

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public ProcessCreateInfo createInfo(BusinessEvent businessEvent, String processBusinessCode) {
		return createInfo(businessEvent, processBusinessCode, null);
	}

	@Override
	public ProcessCreateInfo createInfo(BusinessEvent businessEvent, String processBusinessCode, Map<String, Object> variables) {
		Assert.notNull(businessEvent, "businessEvent may not be null");
		Assert.notNull(businessEvent.getBusinessContext(), "the business context of the event may not be null");
		Assert.hasText(processBusinessCode, "processBusinessCode may not be empty");
		return new ProcessCreateInfo(businessEvent, processBusinessCode, copy(variables));
	}

	@Override
	public ProcessCreateInfo createInfo(EntityRef entityRef, EntityRef userRef, String processBusinessCode, Map<String, Object> variables) {
		Assert.notNull(entityRef, "entityRef may not be null");
		Assert.hasText(processBusinessCode, "processBusinessCode may not be empty");
		return new ProcessCreateInfo(entityRef, userRef, processBusinessCode, copy(variables));
	}

	/**
	 * Checks the info and completes it: variables, and the assignment from assignment type and value
	 * when no TaskAssignmentInfo is given.
	 */
	@Override
	public TaskCreateInfo createManualTaskInfo(TaskCreateInfo taskCreateInfo) {
		Assert.notNull(taskCreateInfo, "taskCreateInfo may not be null");
		Assert.notNull(taskCreateInfo.getEntityRef(), "the entity of the task may not be null");
		Assert.hasText(taskCreateInfo.getProcessKey(), "the task business code may not be empty");
		taskCreateInfo.setVariables(copy(taskCreateInfo.getVariables()));
		if (taskCreateInfo.getTaskAssignmentInfo() == null && taskCreateInfo.getAssignmentType() != null
				&& StringUtils.isNotEmpty(taskCreateInfo.getAssignmentValue())) {
			if (taskCreateInfo.getAssignmentType() == AssignmentType.Queue) {
				taskCreateInfo.setTaskAssignmentInfo(new TaskAssignmentInfo(null, taskCreateInfo.getAssignmentValue(), taskCreateInfo.getNote()));
			} else {
				taskCreateInfo.setTaskAssignmentInfo(new TaskAssignmentInfo(null,
						UserRef.builder().setLoginName(taskCreateInfo.getAssignmentValue()).build(), taskCreateInfo.getNote()));
			}
		}
		taskCreateInfo.setStartedManually(true);
		return taskCreateInfo;
	}

	/**
	 * The start date cannot be given to the engine (it stamps the creation time itself) and is not
	 * used.
	 */
	@Override
	@Deprecated
	public TaskCreateInfo createManualTaskInfo(EntityRef entityRef, EntityRef userRef, String taskBusinessCode, Map<String, Object> variables,
			Date startDate, Date finishDate, String description, Integer priority, TaskAssignmentInfo assignmentInfo, String note) {
		return createManualTaskInfo(new TaskCreateInfo.TaskCreateInfoBuilder(entityRef, taskBusinessCode).subEntityRef(userRef).vars(variables)
				.dueDate(finishDate).description(description).priority(priority).taskAssignmentInfo(assignmentInfo).note(note).build());
	}

	@Override
	public long countActiveProcessDefinitions(String processBusinessCode) {
		return findActiveProcessDefinitions(processBusinessCode).size();
	}

	/**
	 * The active definitions of the business code, as the class comment defines them.
	 */
	public List<ProcessDefinition> findActiveProcessDefinitions(String processBusinessCode) {
		List<ProcessDefinition> active = new ArrayList<>();
		if (StringUtils.isEmpty(processBusinessCode)) {
			return active;
		}
		ProcessDefinition latest = repositoryService.createProcessDefinitionQuery().processDefinitionKey(processBusinessCode).latestVersion()
				.singleResult();
		Date now = new Date();
		for (ProcessDefinition definition : repositoryService.createProcessDefinitionQuery().processDefinitionKey(processBusinessCode).active()
				.list()) {
			EisDefinitionExtension extension = findProcessExtension(definition.getDeploymentId(), definition.getKey());
			boolean inEffect = extension == null ? latest != null && latest.getId().equals(definition.getId())
					: (extension.getEffectiveDate() == null || !extension.getEffectiveDate().after(now))
							&& (extension.getExpirationDate() == null || extension.getExpirationDate().after(now));
			if (inEffect) {
				active.add(definition);
			}
		}
		return active;
	}

	/**
	 * The EIS extension row (element 'Process') of a deployed definition, or null.
	 */
	public EisDefinitionExtension findProcessExtension(String deploymentId, String processKey) {
		List<EisDefinitionExtension> found = entityManager
				.createQuery("from EisDefinitionExtension e where e.deploymentId = :deploymentId and e.actProcessModelId = :key "
						+ "and e.elementName = 'Process' order by e.id", EisDefinitionExtension.class)
				.setParameter("deploymentId", deploymentId).setParameter("key", processKey).getResultList();
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The EIS extension row (element 'UserTask') of a user task of a deployed definition, or null.
	 */
	public EisDefinitionExtension findTaskExtension(String deploymentId, String processKey, String taskKey) {
		List<EisDefinitionExtension> found = entityManager
				.createQuery("from EisDefinitionExtension e where e.deploymentId = :deploymentId and e.actProcessModelId = :key "
						+ "and e.actTaskModelId = :taskKey and e.elementName = 'UserTask' order by e.id", EisDefinitionExtension.class)
				.setParameter("deploymentId", deploymentId).setParameter("key", processKey).setParameter("taskKey", taskKey).getResultList();
		return found.isEmpty() ? null : found.get(0);
	}

	private static Map<String, Object> copy(Map<String, Object> variables) {
		return variables == null ? new HashMap<>() : new HashMap<>(variables);
	}
}
