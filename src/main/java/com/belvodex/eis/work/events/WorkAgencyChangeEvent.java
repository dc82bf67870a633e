/*
 * Spring application event announcing a change of a work item's agency reference. It carries one
 * reference and, when built with the two-argument constructor, a new reference alongside it. The
 * event source is the new reference if given, otherwise the single reference passed. Listeners
 * must expect a null new reference from events built with the deprecated constructor.
 */
package com.belvodex.eis.work.events;

import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import org.springframework.context.ApplicationEvent;

@CanExtend
@CanInvoke
public class WorkAgencyChangeEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    private final WorkAgencyReferenceInfo workAgencyReferenceInfo;

    private final WorkAgencyReferenceInfo newAgencyReferenceInfo;

    /**
     * @deprecated Use WorkAgencyChangeEvent(WorkAgencyReferenceInfo newAgencyReferenceInfo, WorkAgencyReferenceInfo
     *             workAgencyReferenceInfo) instead
     */
    @Deprecated
    public WorkAgencyChangeEvent(WorkAgencyReferenceInfo workAgencyReferenceInfo) {
        // EventObject rejects a null source, so a null argument fails here.
        super(workAgencyReferenceInfo);
        this.workAgencyReferenceInfo = workAgencyReferenceInfo;
        this.newAgencyReferenceInfo = null;
    }

    /**
     * WorkAgencyChangeEvent to use for listeners that need to know about both new and old objects.
     */
    public WorkAgencyChangeEvent(WorkAgencyReferenceInfo newAgencyReferenceInfo,
            WorkAgencyReferenceInfo workAgencyReferenceInfo) {
        // The new reference comes first and becomes the source, so it must not be null; the second
        // argument is only stored.
        super(newAgencyReferenceInfo);
        this.workAgencyReferenceInfo = workAgencyReferenceInfo;
        this.newAgencyReferenceInfo = newAgencyReferenceInfo;
    }

    public WorkAgencyReferenceInfo getWorkAgencyReferenceInfo() {
        return workAgencyReferenceInfo;
    }

    public WorkAgencyReferenceInfo getNewAgencyReferenceInfo() {
        return newAgencyReferenceInfo;
    }

}
