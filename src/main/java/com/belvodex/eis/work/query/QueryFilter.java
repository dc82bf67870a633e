/*
 * Adds to MaybeEmpty a check for whether any filter criterion was set.
 */
package com.belvodex.eis.work.query;

import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.MaybeEmpty;

@CanInvoke
public interface QueryFilter extends MaybeEmpty {

    boolean isFilterCriteriaSet();
    
}
