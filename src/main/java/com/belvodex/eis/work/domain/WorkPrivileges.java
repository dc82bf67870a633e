/*
 * Holds privilege names as public string constants, with no state or behaviour. The string value,
 * not the field name, is the privilege name a caller receives, so editing a value changes that
 * name.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;

/**
 * The Class WorkPrivileges .
 */
@Internal
public final class WorkPrivileges {
		
    /**
     * The class is final, so no subclass can reach this protected constructor, and only code in
     * this package can create an instance. The constants are meant to be read statically.
     */
    protected WorkPrivileges() {
    }

    /**
     * Field ASSIGN_TASK_TO_USER
     */
    public static final String ASSIGN_TASK_TO_USER = "Assign Task to Other User";
    
    /**
     * Field ASSIGN_TASK_TO_QUEUE
     */
    public static final String ASSIGN_TASK_TO_QUEUE = "Assign Task to a Common Work Queue";
    
    /**
     * Field ASSIGN_OTHER_USER_TASK
     */
    public static final String ASSIGN_OTHER_USER_TASK = "Assign Other User Task";
    
    /**
     * Field ACCESS_BUSINESS_EVENT_REPOSITORY_TAB
     */
    public static final String ACCESS_BUSINESS_EVENT_REPOSITORY_TAB = "SecurityAdmin Business Event Repository Tab Access";
    
    /**
     * Field ACCESS_ADMIN_PROCESS_MANAGEMENT_TAB
     */
    public static final String ACCESS_ADMIN_PROCESS_MANAGEMENT_TAB = "SecurityAdmin Process Management Tab Access";
    
    /**
     * Field ACCESS_WORK_GROUPS_TAB
     */
    public static final String ACCESS_WORK_GROUPS_TAB = "SecurityAdmin Work Groups Tab Access";
    
    /**
     * Field TASK_SUSPEND
     */
    public static final String TASK_SUSPEND = "Task Suspend";
    
    /**
     * Field UPDATE_MANUAL_TASK_DATES
     */
    public static final String UPDATE_MANUAL_TASK_DATES = "Dates Update on Manual Tasks";
    
    /**
     * Field UPDATE_AUTOMATED_PROCESS_TASK
     */
    public static final String UPDATE_AUTOMATED_PROCESS_TASK = "Change Automated Task Field Values";
    
    /**
     * Field TASK_INQUIRY
     */
    public static final String TASK_INQUIRY = "MyWork Task Inquiry";
    
    /**
     * Field TASK_UPDATE
     */
    public static final String TASK_UPDATE = "MyWork Update Task";
    
	/**
	 * The MyWork constants from here down repeat the "MyWork" prefix found in the values of
	 * TASK_INQUIRY and TASK_UPDATE. Any of them may be edited on its own without touching the
	 * others.
	 */
	public static final String MYWORK_ACCESS = "MyWork Access";
    
    /**
     * The value differs from MYWORK_ACCESS by the single word "Services", so the two are separate
     * privileges.
     */
    public static final String MYWORK_SERVICES_ACCESS = "MyWork Services Access";
    
	public static final String MYWORK_CREATE_MANUAL_TASK = "MyWork Create Manual Task";
	
	public static final String MYWORK_CHANGE_TASK_AGENCY = "MyWork Change Task Agency";
}
