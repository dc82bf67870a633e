package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.UserRef;

/**
 * Contains data which define current user.
 * 
 */
@Deprecated
@CanExtend
@CanInvoke
public class SecurityContext extends com.belvodex.ipb.base.context.SecurityContext {

    /**
     * Adds nothing to com.belvodex.ipb.base.context.SecurityContext; both constructors delegate
     * unchanged.
     */
    public SecurityContext() {
        super();
    }

    public SecurityContext(UserRef userRef) {
        super(userRef);
    }

}
