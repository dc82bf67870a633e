package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.domain.WorkGroup;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.dao.GenericDAO;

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

}
