package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.Entity;

/**
 * A fired timer event of a task that has ended.
 */
@Entity
@Internal
public class TaskTimerEventHistory extends BaseEntity {

	private static final long serialVersionUID = 1L;
}
