/*
 * Entity subtype of ManualTaskActivity, marked CanInvoke and CanExtend rather than Internal like
 * the Add, Migration and Update subtypes.
 */
package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Entity;

@Entity
@CanInvoke
@CanExtend
public class ManualTaskSearchActivity extends ManualTaskActivity {

	private static final long serialVersionUID = -3307859214696510579L;

}
