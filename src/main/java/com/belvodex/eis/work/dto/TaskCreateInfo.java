/*
 * Extends ProcessCreateInfo with task data: due and warning dates with their type strings and
 * PeriodInfo periods, a description, priority, note, assignment type and value, and a
 * TaskAssignmentInfo. The nested builder creates one TaskCreateInfo at the start, and each fluent
 * method writes straight into it through the matching setter. build returns that same instance, so
 * calling build again, or setting values after build, changes the object already handed out. Each
 * builder should therefore make one object.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.util.Date;
import java.util.Map;

/**
 * Task initialization information.
 * 
 */
@CanInvoke
public class TaskCreateInfo extends ProcessCreateInfo {
	private Date dueDate;
	private Date warningDate;
	private String description;
	private Integer priority;
	private TaskAssignmentInfo taskAssignmentInfo;
	private String note;
	private String warningTypeDate;
	private String dueTypeDate;
	private String assignmentValue;
	/**
	 * This is the top-level Queue/User enum, not the nested TaskAssignmentInfo.TaskAssignmentType
	 * (USER/SYSTEM) held inside taskAssignmentInfo.
	 */
	private AssignmentType assignmentType;
	/**
	 * The setters store PeriodInfo objects by reference, and PeriodInfo is mutable, so a
	 * PeriodInfo shared between two tasks shares every later setDays, setHours or reset.
	 */
	private PeriodInfo warningPeriodInfo;
	private PeriodInfo duePeriodInfo;

	@CanInvoke
	public static class TaskCreateInfoBuilder {
		private TaskCreateInfo taskCreateInfo;

		/**
		 * Only the entity reference and process key are required here. Every other value stays
		 * null until its builder method is called.
		 */
		public TaskCreateInfoBuilder(EntityRef entityRef, String processKey) {
			super();
			this.taskCreateInfo = new TaskCreateInfo();
			taskCreateInfo.setEntityRef(entityRef);
			taskCreateInfo.setProcessKey(processKey);
		}

		/**
		 * Does no validation and no copy. The builder offers no methods for product code,
		 * location, business function, source system or startedManually, so those are set on the
		 * returned object.
		 */
		public TaskCreateInfo build() {
			return this.taskCreateInfo;
		}

		public TaskCreateInfoBuilder priority(Integer priority) {
			taskCreateInfo.setPriority(priority);
			return this;
		}
		
		public TaskCreateInfoBuilder subEntityRef(EntityRef subEntityRef) {
			taskCreateInfo.setSubentityRef(subEntityRef);
			return this;
		}

		public TaskCreateInfoBuilder vars(Map<String, Object> vars) {
			taskCreateInfo.setVariables(vars);
			return this;
		}

		public TaskCreateInfoBuilder warningDate(Date warningDate) {
			taskCreateInfo.setWarningDate(warningDate);
			return this;
		}

		public TaskCreateInfoBuilder dueDate(Date dueDate) {
			taskCreateInfo.setDueDate(dueDate);
			return this;
		}

		public TaskCreateInfoBuilder description(String description) {
			taskCreateInfo.setDescription(description);
			return this;
		}

		public TaskCreateInfoBuilder taskAssignmentInfo(TaskAssignmentInfo taskAssignmentInfo) {
			taskCreateInfo.setTaskAssignmentInfo(taskAssignmentInfo);
			return this;
		}

		public TaskCreateInfoBuilder note(String note) {
			taskCreateInfo.setNote(note);
			return this;
		}

		/**
		 * The builder names this warningDateType, but it stores into the warningTypeDate field.
		 * dueDateType maps to dueTypeDate the same way.
		 */
		public TaskCreateInfoBuilder warningDateType(String warningDateType) {
			taskCreateInfo.setWarningTypeDate(warningDateType);
			return this;
		}

		public TaskCreateInfoBuilder dueDateType(String dueDateType) {
			taskCreateInfo.setDueTypeDate(dueDateType);
			return this;
		}

		public TaskCreateInfoBuilder assignmentValue(String assignmentValue) {
			taskCreateInfo.setAssignmentValue(assignmentValue);
			return this;
		}

		public TaskCreateInfoBuilder assignmentType(AssignmentType assignmentType) {
			taskCreateInfo.setAssignmentType(assignmentType);
			return this;
		}

		public TaskCreateInfoBuilder warningPeriodInfo(PeriodInfo warningPeriodInfo) {
			taskCreateInfo.setWarningPeriodInfo(warningPeriodInfo);
			return this;
		}

		public TaskCreateInfoBuilder duePeriodInfo(PeriodInfo duePeriodInfo) {
			taskCreateInfo.setDuePeriodInfo(duePeriodInfo);
			return this;
		}
		
		/**
		 * Sets the field inherited from ProcessCreateInfo. It is the only builder method for a
		 * ProcessCreateInfo-level value other than subEntityRef and vars.
		 */
		public TaskCreateInfoBuilder processExtensionInfo(ProcessExtensionInfo processExtensionInfo) {
			taskCreateInfo.setProcessExtensionInfo(processExtensionInfo);
			return this;
		}

	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public TaskAssignmentInfo getTaskAssignmentInfo() {
		return taskAssignmentInfo;
	}

	public void setTaskAssignmentInfo(TaskAssignmentInfo taskAssignmentInfo) {
		this.taskAssignmentInfo = taskAssignmentInfo;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Date getWarningDate() {
		return warningDate;
	}

	public void setWarningDate(Date warningDate) {
		this.warningDate = warningDate;
	}

	public String getWarningTypeDate() {
		return warningTypeDate;
	}

	public void setWarningTypeDate(String warningTypeDate) {
		this.warningTypeDate = warningTypeDate;
	}

	public String getDueTypeDate() {
		return dueTypeDate;
	}

	public void setDueTypeDate(String dueTypeDate) {
		this.dueTypeDate = dueTypeDate;
	}

	public String getAssignmentValue() {
		return assignmentValue;
	}

	public void setAssignmentValue(String assignmentValue) {
		this.assignmentValue = assignmentValue;
	}

	public AssignmentType getAssignmentType() {
		return assignmentType;
	}

	public void setAssignmentType(AssignmentType assignmentType) {
		this.assignmentType = assignmentType;
	}

	public PeriodInfo getWarningPeriodInfo() {
		return warningPeriodInfo;
	}

	public void setWarningPeriodInfo(PeriodInfo warningPeriodInfo) {
		this.warningPeriodInfo = warningPeriodInfo;
	}

	public PeriodInfo getDuePeriodInfo() {
		return duePeriodInfo;
	}

	public void setDuePeriodInfo(PeriodInfo duePeriodInfo) {
		this.duePeriodInfo = duePeriodInfo;
	}

}
