package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.DataTypeFieldLengthConstants;

@CanExtend
@CanInvoke
public class WorkDataTypeFieldLengthConstants extends DataTypeFieldLengthConstants {

	/**
	 * Maximum length of {@link org.activiti.engine.task.Task} ID.
	 */
	public static final int TASK_ID_FIELD_LENGTH = 64;
	
	/**
	 * The maximum length of short description of some object
	 */
	public static final int TASK_SHORT_DESC_TYPE_FIELD_LENGHT = 128;
	
	/**
	 * The maximum length of extensive description of some object
	 */
	public static final int TASK_EXTENSIVE_DESC_TYPE_FIELD_LENGHT = 4000;

	/**
	 * the maximum length of <code>type</code> or <code>subType</code> properties of some objects.
	 */
	public static final int TASK_PROPERTIES_SHORT_TYPE_FIELD_LENGHT = 32;
	
	/**
	 * Private, so the class only holds constants.
	 */
	private WorkDataTypeFieldLengthConstants() {
		/*
		 * Utility class should not be instantiated
		 */
	}
}
