package com.belvodex.eis.work.api;

import com.belvodex.ipb.base.annotations.CanInvoke;

/**
 * Represents visibility for filters
 */
@CanInvoke
public enum WorkFilterType {
    /**
     * Only two visibility levels exist, and every filter is one or the other.
     */
    PRIVATE,
    PUBLIC
}
