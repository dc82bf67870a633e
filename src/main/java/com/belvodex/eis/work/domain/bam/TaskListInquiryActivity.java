package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.domain.Activity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Entity;

/**
 * The Class TaskListInquiryActivity .
 */
@Entity
@CanExtend
@CanInvoke
public class TaskListInquiryActivity extends Activity{

	/**
	 * Field serialVersionUID 
	 */
	private static final long serialVersionUID = -4484932962660504149L;

}
