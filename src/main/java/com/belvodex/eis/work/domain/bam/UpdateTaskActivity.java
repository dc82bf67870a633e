/*
 * Entity subtype of TaskActivity with no fields of its own; it only offers a constructor that
 * takes a correlation id.
 */
package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.swf.TaskActivity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Entity;

/**
 * The Class UpdateTaskActivity .
 */
@Entity
@CanInvoke
@CanExtend
public class UpdateTaskActivity extends TaskActivity {

    public UpdateTaskActivity() {
    }

    /**
     * Chaining to this() keeps any setup in the no-argument constructor before the id is set
     * through setCorellationId.
     */
    public UpdateTaskActivity(Long corellationId) {
        this();
        setCorellationId(corellationId);
    }

}
