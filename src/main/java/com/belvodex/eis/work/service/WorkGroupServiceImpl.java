/*
 * Creates, updates, deletes and reads work groups. Each write first validates into a fresh
 * ResultStatus and throws before any change when the status reports a failure. Saves store the
 * group with a copy of the dto's user list, then pass the saved group and the dto's shared and
 * default filter ids to the DAO, which records the sharing. Reads build dtos from the group and
 * its shared-filter rows.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dao.WorkFilterDao;
import com.belvodex.eis.work.dao.WorkGroupDao;
import com.belvodex.eis.work.domain.SharedWorkGroupFilters;
import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.domain.WorkGroup;
import com.belvodex.eis.work.dto.WorkGroupDto;
import com.belvodex.epb.security.dto.UserHelper;
import com.belvodex.ipb.base.datatypes.ResultStatus;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.datatypes.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Work groups with their users and shared filters. A group that fails validation is refused with a
 * ValidationException naming the message keys.
 */
@Service
public class WorkGroupServiceImpl implements WorkGroupService {

	@Autowired
	private WorkGroupDao workGroupDao;

	@Autowired
	private WorkFilterDao workFilterDao;

	@Autowired
	private WorkGroupValidationService workGroupValidationService;

	@Override
	@Transactional
	public void create(WorkGroupDto workGroup) {
		ResultStatus status = new ResultStatus();
		// true selects the create rules in the validation service.
		workGroupValidationService.validateWorkGroupDto(workGroup, true, status);
		check(status);
		WorkGroup group = new WorkGroup(workGroup.getGroupCode(), workGroup.getGroupName());
		// The users are copied, so the dto's list is not shared with the entity, and a null list
		// becomes empty.
		group.setUsers(copy(workGroup.getUsers()));
		// The group returned by saveOrUpdate, not the unsaved one, is the one linked to the
		// filters.
		share(workGroupDao.saveOrUpdate(group), workGroup);
	}

	@Override
	@Transactional
	public void update(WorkGroupDto workGroup) {
		ResultStatus status = new ResultStatus();
		workGroupValidationService.validateWorkGroupDto(workGroup, false, status);
		check(status);
		// Validation with a non-blank code has already checked that a group with this code exists.
		WorkGroup group = workGroupDao.findWorkGroupByCode(workGroup.getGroupCode());
		group.setGroupName(workGroup.getGroupName());
		group.setUsers(copy(workGroup.getUsers()));
		share(workGroupDao.saveOrUpdate(group), workGroup);
	}

	@Override
	@Transactional
	public void delete(String workGroupCode) {
		ResultStatus status = new ResultStatus();
		// Presence is checked first, so a missing code is reported as a validation error rather
		// than reaching remove.
		workGroupValidationService.validateGroupPresence(workGroupCode, status);
		check(status);
		workGroupDao.remove(workGroupDao.findWorkGroupByCode(workGroupCode));
	}

	@Override
	@Transactional(readOnly = true)
	public List<WorkGroupDto> findAll() {
		return workGroupDao.findAll().stream().map(this::toDto).collect(Collectors.toList());
	}

	@Override
	@Transactional(readOnly = true)
	public WorkGroupDto findWorkGroupByCode(String code) {
		WorkGroup group = workGroupDao.findWorkGroupByCode(code);
		return group == null ? null : toDto(group);
	}

	@Override
	public List<WorkGroup> retrieveWorkGroupsByUser(String user) {
		return workGroupDao.findWorkGroupsByUser(user);
	}

	/**
	 * The users of the stored group of that code, as the user directory knows them.
	 */
	@Override
	public List<UserRef> retrieveUsersByWorkGroup(WorkGroupDto group) {
		WorkGroup stored = workGroupDao.findWorkGroupByCode(group.getGroupCode());
		if (stored == null) {
			return Collections.emptyList();
		}
		// The users come from the stored group, not from the dto, which supplies only the code.
		return workGroupDao.findUserProfiles(stored.getUsers()).stream().map(UserHelper::asRef).collect(Collectors.toList());
	}

	private void share(WorkGroup group, WorkGroupDto dto) {
		// Builds the shared ids plus the default id, drops nulls and duplicates, and looks up each
		// one as a filter. Example: shared [3, 5] with default 5 gives filters 3 and 5; no shared
		// ids with default 8 gives filter 8 only.
		List<WorkFilter> filters = Stream.concat(dto.getSharedFilterIds() == null ? Stream.empty() : dto.getSharedFilterIds().stream(),
				Stream.of(dto.getDefaultFilterId())).filter(Objects::nonNull).distinct().map(workFilterDao::findById).collect(Collectors.toList());
		// The default filter is passed on its own as well, even though it is already part of the
		// shared list above.
		workGroupDao.shareFilters(group, filters, dto.getDefaultFilterId() == null ? null : workFilterDao.findById(dto.getDefaultFilterId()));
	}

	private WorkGroupDto toDto(WorkGroup group) {
		WorkGroupDto dto = new WorkGroupDto();
		dto.setGroupCode(group.getGroupCode());
		dto.setGroupName(group.getGroupName());
		dto.setUsers(copy(group.getUsers()));
		// If several shared rows are flagged as default, the last one read sets the default id.
		for (SharedWorkGroupFilters shared : workGroupDao.findSharedFilters(group)) {
			dto.getSharedFilterIds().add(shared.getWorkFilter().getId());
			if (Boolean.TRUE.equals(shared.getDefaultFilter())) {
				dto.setDefaultFilterId(shared.getWorkFilter().getId());
			}
		}
		return dto;
	}

	private static List<String> copy(List<String> users) {
		return users == null ? new ArrayList<>() : new ArrayList<>(users);
	}

	private static void check(ResultStatus status) {
		if (!status.isSuccess()) {
			throw new ValidationException(status.toString());
		}
	}
}
