/*
 * Adapts a BaseEntity to its id as a Guava Function, so entity collections can be transformed into
 * id collections.
 */
package com.belvodex.eis.work.predicate;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.BaseEntity;
import com.google.common.base.Function;

/**
 * Used to extract entity id from {@link BaseEntity} object.
 *
 */
@CanExtend
@CanInvoke
public class BaseEntityToIdFunction implements Function<BaseEntity, Long> {

    @Override
    public Long apply(BaseEntity entity) {
        // A null entity raises NullPointerException here.
        return entity.getId();
    }

}
