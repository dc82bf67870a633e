/*
 * Reads task context for the work module: the login from the Spring Security context, the first
 * candidate group id among a task's identity links, and whether an entity's EFOLDER is read-only
 * from its type info. Each helper is static and keeps no state.
 */
package com.belvodex.eis.work.utils;

import com.belvodex.eis.work.dto.EisIdentityLinkInfo;
import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.base.datatypes.resolver.EntityTypeInfo;

import java.util.List;

import org.activiti.engine.task.IdentityLinkType;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.Assert;

@Internal
public class WorkTaskUtils {

    /**
     * The signed-in user's login, or null when nobody is signed in.
     */
    public static String currentLogin() {
        // The context is per thread by default, so work on other threads sees no login; an
        // anonymous authentication is not null and still has a name.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication == null ? null : authentication.getName();
    }

    public static String resolveQueueId(TaskQueryDto task) {
        // A null task throws IllegalArgumentException.
        Assert.notNull(task, "task argument may not be null");
        List<EisIdentityLinkInfo> identityLinks = task.getIdentityLinks();

        // Null or empty link lists yield null.
        if (CollectionUtils.isEmpty(identityLinks)) {
            return null;
        }

        for (EisIdentityLinkInfo link : identityLinks) {
            // Candidate links with an empty group id are skipped; with several candidate groups,
            // the first in list order wins.
            if (IdentityLinkType.CANDIDATE.equals(link.getType()) && StringUtils.isNotEmpty(link.getGroupId())) {
                return link.getGroupId();
            }
        }

        return null;
    }
    
    public static boolean checkEfolderReadOnly(EntityRef entity, EntityTypeInfo entityInfo) {
        // No entity counts as read-only, while missing type info counts as writable; otherwise
        // either flag makes it read-only.
        if (entity == null) {
            return true;
        }
        if(entityInfo == null) {
        	return false;
        }
        
        if (entityInfo.isEfolderDisabled() || entityInfo.isEfolderReadOnly()) {
            return true;
        }
        return false;
    }

}
