/*
 * Internal entity subtype of ManualTaskActivity; the class alone marks the record.
 */
package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.base.annotations.Internal;

import javax.persistence.Entity;

@Entity
@Internal
public class ManualTaskMigrationActivity extends ManualTaskActivity {

	private static final long serialVersionUID = -812856623573942298L;

}
