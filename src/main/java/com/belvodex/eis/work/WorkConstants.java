/*
 * Collects shared constants for the work module: entity type names, a system login, lookup codes,
 * input size limits, period bounds, an encoding name and two resource bundle base paths.
 */
package com.belvodex.eis.work;

import com.belvodex.ipb.base.annotations.Internal;

@Internal
public class WorkConstants {

    public final static String ACCOUNT_ENTITY_TYPE = "Account";
    public final static String CUSTOMER_ENTITY_TYPE = "Customer";

    public final static String SYSTEM_ACCOUNT_LOGIN = "ipbsys";
    public final static String TASK_ENTITY_TYPE = "WorkTask";

    public final static String LOOKUP_VALUE_OTHER = "OTHER";
    public final static String LOOKUP_LOCATION = "Location";

    public final static String ASSIGNMENT_TYPE = "assignmentType";

    /**
     * Not final, like the two filter attribute names below, so other code can reassign these at
     * runtime and every later reader sees the new value.
     */
    public static int MAX_TASK_QUERY_AMOUNT = Integer.MAX_VALUE;

    public static String DUE_DATE_FILTER_ATTRIBUTE = "dueDate";
    public static String AGE_FILTER_ATTRIBUTE = "createTime";

    public final static int DROPDOWN_ITEM_MAX_SIZE = 32;
    public final static int MAX_STRING_INPUT_SIZE = 255;
    public final static int MAX_TASK_DESCRIPTION_VALUE = 2000;

    /**
     * Bounds for period parts are days 0 to 365, hours 0 to 23 and minutes 0 to 59, so hours and
     * minutes stop one short of a carry.
     */
    public final static int MIN_PERIOD_VALUE = 0;
    public final static int MAX_PERIOD_DAYS_VALUE = 365;
    public final static int MAX_PERIOD_HOURS_VALUE = 23;
    public final static int MAX_PERIOD_MINUTES_VALUE = 59;

    public final static String ENCODING = "UTF-8";

    /**
     * Classpath base names without locale suffix or extension.
     */
    public final static String ENTITY_TYPE_BUNDLE = "META-INF/bundles/work/work-entity-type-labels";
    public final static String FILTER_BUNDLE = "META-INF/bundles/work/work-filter-labels";

}
