package com.belvodex.eis.work.api;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

/**
 * Both switches are plain booleans, so every implementation must return a definite value.
 */
@CanExtend
@CanInvoke
public interface WorkPropertyProvider {
    /**
     * @return indicates whether selected task should be automatically assigned to current user
     */
    boolean isGetNextTaskEnabled();

    /**
     * @return indicates whether Bulletin section is expanded by default on profile view
     */
    boolean isBulletinSectionExpanded();

}
