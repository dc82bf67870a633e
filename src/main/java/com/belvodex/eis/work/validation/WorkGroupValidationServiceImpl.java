/*
 * validateWorkGroupDto checks a work group's code, its member logins and its filter ids in turn.
 * Each problem adds a ValidationMessage to the caller's ResultStatus and nothing stops early, so
 * every problem is reported. validateGroupPresence separately checks that a group with a given
 * name exists among all stored groups.
 */
package com.belvodex.eis.work.validation;

import com.belvodex.eis.work.dao.WorkFilterDao;
import com.belvodex.eis.work.dao.WorkGroupDao;
import com.belvodex.eis.work.dto.ValidationMessage;
import com.belvodex.eis.work.dto.WorkGroupDto;
import com.belvodex.eis.work.utils.WorkErrorMessageCodes;
import com.belvodex.ipb.base.datatypes.ResultStatus;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Checks a work group's own data: a code (unique when asked), users known to the user directory, and
 * filters that exist.
 */
@Service("workGroupDtoValidationService")
public class WorkGroupValidationServiceImpl implements WorkGroupValidationService {

    @Autowired
    private WorkGroupDao workGroupDao;

    @Autowired
    private WorkFilterDao workFilterDao;

    @Override
    public ResultStatus validateWorkGroupDto(WorkGroupDto workGroupDto, boolean checkUniqueness, ResultStatus resultStatus) {
        // workGroupDto itself is dereferenced and must not be null. A blank code skips the
        // uniqueness lookup, so at most one code message is added.
        if (StringUtils.isBlank(workGroupDto.getGroupCode())) {
            resultStatus.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.GROUP_CODE_EMPTY_MSG));
        } else if (checkUniqueness && workGroupDao.findWorkGroupByCode(workGroupDto.getGroupCode()) != null) {
            resultStatus.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.GROUP_CODE_NOT_UNIQUE_MSG,
                    workGroupDto.getGroupCode()));
        }
        if (workGroupDto.getUsers() != null) {
            // One batch lookup is followed by set membership checks. Every listed login missing
            // from the returned login names is reported, once for each time it appears in the
            // list.
            Set<String> known = workGroupDao.findUserProfiles(workGroupDto.getUsers()).stream().map(UserProfile::getLoginName).collect(Collectors.toSet());
            for (String login : workGroupDto.getUsers()) {
                if (!known.contains(login)) {
                    resultStatus.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.USER_NOT_FOUND_MSG, login));
                }
            }
        }
        List<Long> filterIds = new ArrayList<>();
        if (workGroupDto.getSharedFilterIds() != null) {
            filterIds.addAll(workGroupDto.getSharedFilterIds());
        }
        // The default filter id is appended even when it is null; the nulls are dropped in the
        // stream below.
        filterIds.add(workGroupDto.getDefaultFilterId());
        // distinct() checks an id that is both shared and default only once. For example, shared
        // [5, 7] with default 5 makes two lookups, for 5 and 7.
        filterIds.stream().filter(Objects::nonNull).distinct().filter(id -> workFilterDao.findById(id) == null).forEach(id -> resultStatus
                .addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.FILTER_NOT_FOUND_MSG, String.valueOf(id))));
        return resultStatus;
    }

    @Override
    public ResultStatus validateGroupPresence(String groupName, ResultStatus resultStatus) {
        // Every group is loaded and compared by exact, case-sensitive name. With Objects.equals, a
        // null name matches a stored group whose name is also null.
        if (workGroupDao.findAll().stream().noneMatch(group -> Objects.equals(group.getGroupName(), groupName))) {
            resultStatus.addMessage(new ValidationMessage(WorkErrorMessageCodes.I18N_FILE, WorkErrorMessageCodes.GROUP_NOT_EXIST_MSG, groupName));
        }
        return resultStatus;
    }
}
