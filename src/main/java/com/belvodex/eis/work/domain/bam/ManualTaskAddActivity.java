/*
 * Internal entity subtype of ManualTaskActivity with no fields of its own.
 */
package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.base.annotations.Internal;

import javax.persistence.Entity;

@Entity
@Internal
public class ManualTaskAddActivity extends ManualTaskActivity {

	private static final long serialVersionUID = 1L;

}
