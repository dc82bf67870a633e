/*
 * Saves, updates, removes and looks up work filters. It uses the mapping service to convert
 * between dtos and entities, and runs the validator before each save. A missing owner and type are
 * filled in before validation, because the name-uniqueness check is made per owner. Shared and
 * default filters are gathered from the work groups the user belongs to.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.api.WorkFilterType;
import com.belvodex.eis.work.dao.WorkFilterDao;
import com.belvodex.eis.work.dao.WorkGroupDao;
import com.belvodex.eis.work.domain.SharedWorkGroupFilters;
import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.domain.WorkGroup;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.query.dto.WorkFilterDto;
import com.belvodex.eis.work.utils.PredefinedFilterDefaultComparator;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.eis.work.utils.WorkTaskUtils;
import com.belvodex.ipb.base.datatypes.ResultStatus;
import com.belvodex.ipb.base.datatypes.ValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stores the filters of the signed-in user (the owner when the dto names none; a filter without a type is
 * PRIVATE). A filter that fails validation is refused with a ValidationException naming the message keys.
 */
@Service
@SuppressWarnings("deprecation")
public class WorkFilterServiceImpl implements WorkFilterService {

	private static final Logger LOG = LoggerFactory.getLogger(WorkFilterServiceImpl.class);

	@Autowired
	private WorkFilterDao workFilterDao;

	@Autowired
	private WorkGroupDao workGroupDao;

	@Autowired
	private WorkFilterMappingService workFilterMappingService;

	@Autowired
	private WorkFilterValidator workFilterValidator;

	@Override
	public boolean supports(String filterType) {
		// True only for the exact name of a WorkFilterType constant; case matters, and null gives
		// false.
		return EnumUtils.isValidEnum(WorkFilterType.class, filterType);
	}

	@Override
	@Transactional
	public WorkFilter saveNewFilter(WorkFilterDto workFilterDto) {
		// The dto is changed in place: the owner, the type and, after saving, the id are written
		// back to it for the caller.
		if (StringUtils.isBlank(workFilterDto.getOwner())) {
			workFilterDto.setOwner(WorkTaskUtils.currentLogin());
		}
		if (workFilterDto.getType() == null) {
			workFilterDto.setType(WorkFilterType.PRIVATE);
		}
		// Validation comes after the defaults, so the uniqueness check runs against the owner that
		// will actually be stored.
		check(workFilterValidator.validate(workFilterDto));
		WorkFilter saved = workFilterDao.saveOrUpdate(workFilterMappingService.mapFilterDtoToTable(workFilterDto));
		workFilterDto.setId(saved.getId());
		LOG.debug("Saved filter {} of {}", saved.getId(), saved.getOwner());
		return saved;
	}

	@Override
	@Transactional
	public WorkFilter updateFilter(WorkFilterDto workFilterDto) {
		// An update needs a stored filter, and a dto without an id is refused with the same
		// not-found error.
		WorkFilter existing = workFilterDto.getId() == null ? null : workFilterDao.findById(workFilterDto.getId());
		if (existing == null) {
			throw notFound(workFilterDto);
		}
		// A blank owner or a missing type keeps the stored value, so a partial dto does not clear
		// it.
		if (StringUtils.isBlank(workFilterDto.getOwner())) {
			workFilterDto.setOwner(existing.getOwner());
		}
		if (workFilterDto.getType() == null) {
			workFilterDto.setType(existing.getType());
		}
		check(workFilterValidator.validate(workFilterDto));
		WorkFilter workFilter = workFilterMappingService.mapFilterDtoToTable(workFilterDto);
		// The mapped criteria are new and have no id; giving them the stored criteria's id ties
		// the saved criteria to that existing row.
		workFilter.getFilterCriteria().setId(existing.getFilterCriteria().getId());
		return workFilterDao.saveOrUpdate(workFilter);
	}

	/**
	 * The private filters shared with the user's work groups and the public filters of other owners; those that
	 * are a default of one of the user's groups are marked as default.
	 */
	@Override
	public List<WorkFilterDto> findAvailableSharedUserFilters(String userIdentifier) {
		// Filters are keyed by id in insertion order. Private shared filters go in first, and
		// putIfAbsent keeps them when the public query returns the same filter.
		Map<Long, WorkFilter> filters = new LinkedHashMap<>();
		workFilterDao.findPrivateSharedFilters(userIdentifier).forEach(f -> filters.put(f.getId(), f));
		workFilterDao.findPublicSharedFilters(userIdentifier).forEach(f -> filters.putIfAbsent(f.getId(), f));
		Set<Long> defaults = findGroupDefaults(userIdentifier).stream().map(WorkFilter::getId).collect(Collectors.toSet());
		List<WorkFilterDto> dtos = workFilterMappingService.convertListOfFilterEntitiesToDtos(new ArrayList<>(filters.values()));
		// Each filter that is a default in any of the user's groups is marked true, and every
		// other filter is set to false explicitly.
		dtos.forEach(dto -> dto.setDefaultFilter(defaults.contains(dto.getId())));
		dtos.sort(new PredefinedFilterDefaultComparator());
		return dtos;
	}

	@Override
	@Transactional
	public void removeFilter(WorkFilterDto workFilterDto) {
		WorkFilter existing = workFilterDto.getId() != null ? workFilterDao.findById(workFilterDto.getId())
				: workFilterDao.findOwnerFilterByName(workFilterDto.getOwner(), workFilterDto.getFilterName());
		if (existing == null) {
			throw notFound(workFilterDto);
		}
		workFilterDao.remove(existing);
	}

	/**
	 * The default filter of one of the work groups that the user belongs to, or null.
	 */
	@Override
	@Deprecated
	public WorkFilterDto findDefaultUserFilter(String ownerId) {
		List<WorkFilter> defaults = findGroupDefaults(ownerId);
		// When several groups have a default, the first one in the group query's order is
		// returned.
		WorkFilterDto dto = defaults.isEmpty() ? null : workFilterMappingService.mapFilterTableToDto(defaults.get(0));
		if (dto != null) {
			dto.setDefaultFilter(true);
		}
		return dto;
	}

	@Override
	public List<WorkFilter> findFiltersLike(String filterKey) {
		return workFilterDao.findFiltersLike(filterKey);
	}

	@Override
	public WorkFilterDto findById(Long idWorkFilter) {
		// When the DAO returns null for the id, the result is null, since the mapping returns null
		// for a null filter.
		return workFilterMappingService.mapFilterTableToDto(workFilterDao.findById(idWorkFilter));
	}

	private List<WorkFilter> findGroupDefaults(String userLoginName) {
		List<WorkFilter> defaults = new ArrayList<>();
		// A filter that is the default in several groups is added once per group; callers here
		// either collect the ids into a set or take the first element.
		for (WorkGroup group : workGroupDao.findWorkGroupsByUser(userLoginName)) {
			for (SharedWorkGroupFilters shared : workGroupDao.findSharedFilters(group)) {
				if (Boolean.TRUE.equals(shared.getDefaultFilter())) {
					defaults.add(shared.getWorkFilter());
				}
			}
		}
		return defaults;
	}

	private static ValidationException notFound(WorkFilterDto workFilterDto) {
		ResultStatus status = new ResultStatus();
		// String.valueOf turns a missing id into the text null in the message.
		status.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.FILTER_NOT_FOUND_MSG, String.valueOf(workFilterDto.getId())));
		return new ValidationException(status.toString());
	}

	private static void check(ResultStatus status) {
		if (!status.isSuccess()) {
			throw new ValidationException(status.toString());
		}
	}

}
