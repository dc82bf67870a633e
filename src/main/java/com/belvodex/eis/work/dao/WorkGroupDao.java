package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.SharedWorkGroupFilters;
import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.domain.WorkGroup;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.dao.GenericDAO;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.List;

@Internal
public interface WorkGroupDao extends GenericDAO<WorkGroup, Long> {

    public List<WorkGroup> findAll();

    public WorkGroup findWorkGroupByCode(String code);

    public List<WorkGroup> findWorkGroupsByUser(String userLoginName);

    /**
     * Returns filters, not groups, for the given user.
     */
    public List<WorkFilter> findUserFilters(String userLoginName);

    /**
     * The filters shared with the group, each with its group-default flag.
     */
    public List<SharedWorkGroupFilters> findSharedFilters(WorkGroup workGroup);

    /**
     * Replaces the filters shared with the group; defaultFilter (may be null) becomes the group's default.
     */
    public void shareFilters(WorkGroup workGroup, List<WorkFilter> filters, WorkFilter defaultFilter);

    /**
     * The user directory's profiles of the given logins (unknown logins are left out).
     */
    public List<UserProfile> findUserProfiles(List<String> userLoginNames);

}
