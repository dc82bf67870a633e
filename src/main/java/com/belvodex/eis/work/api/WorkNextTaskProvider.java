/*
 * Extension point whose single argument-free method yields the next task as a query DTO.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.work.query.dto.TaskQueryDto;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanExtend
@CanInvoke
public interface WorkNextTaskProvider {
    TaskQueryDto findNextTask();
}
