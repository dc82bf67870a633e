package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.swf.TaskActivity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Entity;

/**
 * The Class CreateTaskActivity .
 */
@Entity
@CanInvoke
@CanExtend
public class CreateTaskActivity extends TaskActivity {

}
