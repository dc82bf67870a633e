package com.belvodex.eis.work.api;

import com.belvodex.eis.work.dto.TaskAssignmentInfo;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.annotations.SPI;
import com.belvodex.ipb.base.datatypes.EntityRef;
import com.belvodex.ipb.businesscalendar.domain.BusinessCalendar;

/**
 * Responsible for calendar resolution for work tasks.
 */
@SPI
@CanInvoke
@CanExtend
public interface WorkBusinessCalendarResolver {
    /**
     * @param assignmentInfo TaskAssignmentInfo
     * @param entityKey EntityRef
     * @return BusinessCalendar
     */
    BusinessCalendar findWorkCalendar(TaskAssignmentInfo assignmentInfo, EntityRef entityKey);
}
