/*
 * Declares lookups of UserWorkSettings by login name, singly or for a list of logins, and lookups
 * of incoming inboxes for a login, returned either as settings records or as UserRef values.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.UserWorkSettings;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.dao.GenericDAO;
import com.belvodex.ipb.base.datatypes.UserRef;

import java.util.List;

@CanInvoke
public interface UserWorkSettingsDao extends GenericDAO<UserWorkSettings, Long> {

    public UserWorkSettings findUserWorkSettingsByUserLoginName(String userLoginName);

    public List<UserWorkSettings> findUserWorkSettingsByUserLoginNames(List<String> userLoginNames);

    public List<UserWorkSettings> findIncomingInboxes(String userLoginName);

    /**
     * Same argument as findIncomingInboxes, but the result type is UserRef instead of
     * UserWorkSettings records.
     */
    public List<UserRef> findIncomingInboxesUsers(String userLoginName);

}
