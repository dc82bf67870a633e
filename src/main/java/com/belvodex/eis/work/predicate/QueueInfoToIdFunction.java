/*
 * Adapts a QueueInfo to its String id as a Guava Function, for transforming queue collections into
 * id lists.
 */
package com.belvodex.eis.work.predicate;

import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.google.common.base.Function;

/**
 * Used to extract id from {@code QueueInfo} object.
 *
 */
@CanExtend
@CanInvoke
public class QueueInfoToIdFunction implements Function<QueueInfo, String> {

    @Override
    public String apply(QueueInfo input) {
        // A null input raises NullPointerException here.
        return input.getId();
    }
}
