/*
 * Maps saved work filters to query dtos and back, field by field between the criteria entity and
 * the TaskQueryFilter. Dates and lists are copied, so neither side shares those instances with the
 * other. The list helpers differ by direction: saving turns a null list into an empty one, and
 * loading turns an empty one into null. As a result, a filter saved without assignees comes back
 * with assignees null. The list converters run each element through the single-object methods.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.TaskQueryFilterProvider;
import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.domain.WorkFilterCriteria;
import com.belvodex.eis.work.query.dto.TaskQueryFilter;
import com.belvodex.eis.work.query.dto.WorkFilterDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Copies every criterion of the task query filter to its column of the stored criteria and back. A
 * stored empty list comes back as null, and the filter's "criteria set" flag is restored as it was
 * saved.
 */
@Service
public class WorkFilterMappingServiceImpl implements WorkFilterMappingService {

	/**
	 * The injection is optional, so with no provider beans the empty default stays; otherwise only
	 * the first provider in the list is used.
	 */
	@Autowired(required = false)
	private List<TaskQueryFilterProvider> filterProviders = Collections.emptyList();

	@Override
	public WorkFilterDto mapFilterTableToDto(WorkFilter workFilter) {
		if (workFilter == null) {
			return null;
		}
		WorkFilterCriteria c = workFilter.getFilterCriteria();
		// The filter instance that the dto wraps comes from the first provider's newFilter when a
		// provider exists; otherwise a plain TaskQueryFilter is built.
		TaskQueryFilter f = filterProviders.isEmpty() ? new TaskQueryFilter() : filterProviders.get(0).newFilter();
		// A filter without criteria still yields a dto, wrapping a filter whose fields keep their
		// defaults.
		if (c != null) {
			f.setId(c.getTaskId());
			f.setSimilarId(c.getSimilarId());
			f.setAssignee(c.getAssignee());
			f.setAssignees(list(c.getAssignees()));
			f.setQueue(c.getQueue());
			f.setQueues(list(c.getQueues()));
			f.setEntityType(c.getEntityType());
			f.setEntityRefNo(c.getEntityRefNo());
			f.setSimilarEntityRefNo(c.getSimilarEntityRefNo());
			f.setSubentityType(c.getSubentityType());
			f.setSubentityRefNo(c.getSubentityRefNo());
			f.setDueDateAfter(date(c.getDueDateAfter()));
			f.setDueDateBefore(date(c.getDueDateBefore()));
			f.setDueDate(date(c.getDueDate()));
			f.setTaskCreationDateAfter(date(c.getTaskCreationDateAfter()));
			f.setTaskCreationDateBefore(date(c.getTaskCreationDateBefore()));
			f.setTaskCreationDate(date(c.getTaskCreationDate()));
			f.setWarningDateAfter(date(c.getWarningDateAfter()));
			f.setWarningDateBefore(date(c.getWarningDateBefore()));
			f.setWarningDate(date(c.getWarningDate()));
			f.setProduct(c.getProduct());
			f.setPriority(c.getPriority());
			f.setPriorities(list(c.getPriorities()));
			f.setProcessType(c.getProcessType());
			f.setStatus(c.getStatus());
			f.setStatuses(list(c.getStatuses()));
			f.setLocation(c.getLocation());
			f.setName(c.getName());
			f.setProcessId(c.getProcessId());
			f.setCustomerNumber(c.getCustomerNumber());
			f.setAccountNumber(c.getAccountNumber());
			f.setSuspenseEndDateBefore(date(c.getSuspenseEndDateBefore()));
			f.setScheduled(c.getScheduled());
			f.setProcessMake(c.getProcessMake());
			f.setBrandCd(c.getBrandCd());
			f.setCompletionDateAfter(date(c.getCompletionDateAfter()));
			f.setCompletionDateBefore(date(c.getCompletionDateBefore()));
			f.setAgencyCd(c.getAgencyCd());
			// The flag is copied as it was saved, not worked out again from the fields above.
			f.setIsFilterCriteriaSet(c.isFilterCriteriaSet());
		}
		WorkFilterDto dto = new WorkFilterDto(f);
		dto.setId(workFilter.getId());
		dto.setFilterName(workFilter.getFilterName());
		dto.setOwner(workFilter.getOwner());
		dto.setType(workFilter.getType());
		return dto;
	}

	@Override
	public WorkFilter mapFilterDtoToTable(WorkFilterDto workFilterDto) {
		if (workFilterDto == null) {
			return null;
		}
		// The criteria object is always new and carries no id; updateFilter in WorkFilterService
		// copies the stored id onto it.
		WorkFilterCriteria c = new WorkFilterCriteria();
		TaskQueryFilter f = workFilterDto.getFilter();
		// With no filter in the dto, the criteria are still attached to the entity, with every
		// field left unset.
		if (f != null) {
			c.setTaskId(f.getId());
			c.setSimilarId(f.getSimilarId());
			c.setAssignee(f.getAssignee());
			c.setAssignees(copy(f.getAssignees()));
			c.setQueue(f.getQueue());
			c.setQueues(copy(f.getQueues()));
			c.setEntityType(f.getEntityType());
			c.setEntityRefNo(f.getEntityRefNo());
			c.setSimilarEntityRefNo(f.getSimilarEntityRefNo());
			c.setSubentityType(f.getSubentityType());
			c.setSubentityRefNo(f.getSubentityRefNo());
			c.setDueDateAfter(f.getDueDateAfter());
			c.setDueDateBefore(f.getDueDateBefore());
			c.setDueDate(f.getDueDate());
			c.setTaskCreationDateAfter(f.getTaskCreationDateAfter());
			c.setTaskCreationDateBefore(f.getTaskCreationDateBefore());
			c.setTaskCreationDate(f.getTaskCreationDate());
			c.setWarningDateAfter(f.getWarningDateAfter());
			c.setWarningDateBefore(f.getWarningDateBefore());
			c.setWarningDate(f.getWarningDate());
			c.setProduct(f.getProduct());
			c.setPriority(f.getPriority());
			c.setPriorities(copy(f.getPriorities()));
			c.setProcessType(f.getProcessType());
			c.setStatus(f.getStatus());
			c.setStatuses(copy(f.getStatuses()));
			c.setLocation(f.getLocation());
			c.setName(f.getName());
			c.setProcessId(f.getProcessId());
			c.setCustomerNumber(f.getCustomerNumber());
			c.setAccountNumber(f.getAccountNumber());
			c.setSuspenseEndDateBefore(f.getSuspenseEndDateBefore());
			c.setScheduled(f.getScheduled());
			c.setProcessMake(f.getProcessMake());
			c.setBrandCd(f.getBrandCd());
			c.setCompletionDateAfter(f.getCompletionDateAfter());
			c.setCompletionDateBefore(f.getCompletionDateBefore());
			c.setAgencyCd(f.getAgencyCd());
			c.setFilterCriteriaSet(f.isFilterCriteriaSet());
		}
		WorkFilter workFilter = new WorkFilter();
		workFilter.setId(workFilterDto.getId());
		workFilter.setFilterName(workFilterDto.getFilterName());
		workFilter.setOwner(workFilterDto.getOwner());
		workFilter.setType(workFilterDto.getType());
		workFilter.setFilterCriteria(c);
		return workFilter;
	}

	@Override
	public List<WorkFilterDto> convertListOfFilterEntitiesToDtos(List<WorkFilter> filters) {
		// A null list gives a new empty list, and a null element maps to a null entry.
		return filters == null ? new ArrayList<>() : filters.stream().map(this::mapFilterTableToDto).collect(Collectors.toList());
	}

	@Override
	public List<WorkFilter> convertListOfFilterDtosToEntities(List<WorkFilterDto> filterDtos) {
		return filterDtos == null ? new ArrayList<>() : filterDtos.stream().map(this::mapFilterDtoToTable).collect(Collectors.toList());
	}

	/**
	 * Returns a new java.util.Date with the same millisecond time, so a later change to either
	 * object does not reach the other.
	 */
	private static Date date(Date stored) {
		return stored == null ? null : new Date(stored.getTime());
	}

	private static <T> List<T> list(List<T> stored) {
		// Example: [] and null both give null, while [a, b] gives a new list [a, b].
		return stored == null || stored.isEmpty() ? null : new ArrayList<>(stored);
	}

	private static <T> List<T> copy(List<T> values) {
		// Example: null gives a new empty list, so criteria built here never hold a null list.
		return values == null ? new ArrayList<>() : new ArrayList<>(values);
	}
}
