/*
 * Entity subtype of TaskActivity with no fields of its own, marked CanExtend and CanInvoke.
 */
package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.swf.TaskActivity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Entity;

@Entity
@CanExtend
@CanInvoke
public class UnsuspendTaskActivity extends TaskActivity {

    /**
     * Fixed serialization id for this marker entity.
     */
    private static final long serialVersionUID = 9214036396778568565L;
}
