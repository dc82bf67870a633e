package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.EntityRef;

/**
 * Contains data which define location of business object.
 * 
 */
@Deprecated
@CanInvoke
@CanExtend
public class BusinessContext extends com.belvodex.ipb.base.context.BusinessContext {

    /**
     * Adds nothing to com.belvodex.ipb.base.context.BusinessContext; both constructors pass straight
     * through.
     */
    public BusinessContext() {
        super();
    }

    public BusinessContext(EntityRef entityRef, EntityRef subentityRef) {
        super(entityRef, subentityRef);
    }

}
