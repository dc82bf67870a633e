/*
 * Declares queries over WorkFilter records keyed by Long: filters for a user, filters an owner
 * holds (all, or one by name), shared filters split into user, private and public groups, and a
 * lookup by filter name.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.dao.GenericDAO;

import java.util.List;

@Internal
public interface WorkFilterDao extends GenericDAO<WorkFilter, Long> {

    public List<WorkFilter> findFilters(String userLoginName);

    /**
     * Returns one filter rather than a list, so an owner's name is looked up as a single match.
     */
    public WorkFilter findOwnerFilterByName(String ownerLoginName, String filterName);

    public List<WorkFilter> findOwnerFilters(String ownerLoginName);

    public List<WorkFilter> findUserSharedFilters(String userLoginName);

    public List<WorkFilter> findPrivateSharedFilters(String userLoginName);

    public List<WorkFilter> findPublicSharedFilters(String userLoginName);

    public List<WorkFilter> findFiltersLike(String filterName);
}
