/*
 * Per-context memo of lookups made while handling tasks. It keeps user subordinates, incoming
 * inboxes, permission answers, user refs, entity navigation support, refs and URLs, and agency
 * display values, each in its own HashMap, plus one assign-privilege flag. The maps are final and
 * start empty. The getters hand out the live maps, so callers read and fill them directly, and
 * whatever one caller stores is seen by every later caller holding the same context. HashMap is
 * not synchronized, so sharing one context across threads needs outside locking.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.eis.work.domain.UserWorkSettings;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.UserRef;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CanExtend
@CanInvoke
public class TaskDataContext {

    private final Map<String, List<UserProfile>> userSubordinatesCache = new HashMap<>();
    private final Map<String, List<UserWorkSettings>> userIncomingInboxesCache = new HashMap<>();
    private final Map<String, Boolean> userPermissionsCache = new HashMap<>();
    private final Map<String, UserRef> userRefCache = new HashMap<>();
    /**
     * This map and the two below are keyed by EntityRef, so a cache hit depends on EntityRef's
     * equals and hashCode.
     */
    private final Map<EntityRef, Boolean> entityNavigationSupportCache = new HashMap<>();
    private final Map<EntityRef, String> entityNavigationRefCache = new HashMap<>();
    private final Map<EntityRef, String> entityNavigationUrlCache = new HashMap<>();
    private final Map<String, String> agencyDisplayValuesCache = new HashMap<>();
    
    /**
     * Starts null, which is distinct from false, so a caller can tell that no value was ever
     * stored.
     */
    private Boolean hasAnyAssignPrivilege;

    public Boolean getHasAnyAssignPrivilege() {
      return hasAnyAssignPrivilege;
    }
    public void setHasAnyAssignPrivilege(Boolean hasAnyAssignPrivilege) {
      this.hasAnyAssignPrivilege = hasAnyAssignPrivilege;
    }
    public Map<String, List<UserProfile>> getUserSubordinatesCache() {
        return userSubordinatesCache;
    }

    public Map<String, List<UserWorkSettings>> getUserIncomingInboxesCache() {
        return userIncomingInboxesCache;
    }

    public Map<String, Boolean> getUserPermissionsCache() {
        return userPermissionsCache;
    }

    public Map<String, UserRef> getUserRefCache() {
        return userRefCache;
    }

    public Map<EntityRef, Boolean> getEntityNavigationSupportCache() {
        return entityNavigationSupportCache;
    }

    public Map<EntityRef, String> getEntityNavigationRefCache() {
        return entityNavigationRefCache;
    }

    public Map<EntityRef, String> getEntityNavigationUrlCache() {
        return entityNavigationUrlCache;
    }

    public Map<String, String> getAgencyDisplayValuesCache() {
        return agencyDisplayValuesCache;
    }

}
