/*
 * Entity subtype of TaskActivity with no fields of its own, so the concrete class alone marks the
 * record.
 */
package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.swf.TaskActivity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Entity;

/**
 * The Class EscalateTaskActivity  .
 * 
 */
@Entity
@CanExtend
@CanInvoke
public class EscalateTaskActivity extends TaskActivity {

	/**
	 * Fixed serialization id for this marker entity.
	 */
	private static final long serialVersionUID = 1372503329052078179L;

}
