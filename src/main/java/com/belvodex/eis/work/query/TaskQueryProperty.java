/*
 * Sort keys for task queries, each holding an ORDER BY fragment on the RES alias. The properties
 * are registered in a shared map by their full text, so findByName recovers a constant only from
 * the exact same string.
 */
package com.belvodex.eis.work.query;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.query.QueryProperty;

@CanInvoke
public class TaskQueryProperty implements QueryProperty {

    public static final TaskQueryProperty ID;

    public static final TaskQueryProperty DUE_DATE;

    public static final TaskQueryProperty PRIORITY;

    public static final TaskQueryProperty TASK_NAME;

    public static final TaskQueryProperty TASK_CREATE_TIME;

    public static final TaskQueryProperty WARNING_DATE;

    public static final TaskQueryProperty ENTITY_TYPE;

    public static final TaskQueryProperty ENTITY_REFERENCE_NUMBER;

    public static final TaskQueryProperty AGENCY_LOCATION_CD;

    /**
     * Must stay above the static block, because the constructors called there put into this map
     * during class initialization.
     */
    private static final Map<String, TaskQueryProperty> ALL_PROPERTIES = new HashMap<String, TaskQueryProperty>();

    private static final long serialVersionUID = 1L;

    static {
        ID = new TaskQueryProperty("RES.taskId");
        // The name holds two ORDER BY terms separated by a comma. The CASE key sorts rows without
        // a due date after dated ones in ascending order. For example, due dates 5th, null and 3rd
        // come out as 3rd, 5th, null. WARNING_DATE and AGENCY_LOCATION_CD use the same pattern.
        DUE_DATE = new TaskQueryProperty("CASE WHEN RES.taskDueDate IS NULL THEN 1 ELSE 0 END, RES.taskDueDate");
        PRIORITY = new TaskQueryProperty("RES.taskPriority");
        TASK_NAME = new TaskQueryProperty("RES.taskName");
        TASK_CREATE_TIME = new TaskQueryProperty("RES.taskCreatedOn");
        WARNING_DATE = new TaskQueryProperty("CASE WHEN RES.taskWarningDate IS NULL THEN 1 ELSE 0 END, RES.taskWarningDate");
        ENTITY_TYPE = new TaskQueryProperty("RES.processEntityType");
        ENTITY_REFERENCE_NUMBER = new TaskQueryProperty("RES.processEntityRefNo");
        AGENCY_LOCATION_CD = new TaskQueryProperty("CASE WHEN RES.taskAgencyCd IS NULL THEN 1 ELSE 0 END, RES.taskAgencyCd");
    }

    private String name;

    public TaskQueryProperty(String name) {
        this.name = name;
        ALL_PROPERTIES.put(name, this);
    }

    /**
     * The lookup key is the whole fragment, including any CASE expression; an unknown string gives
     * null.
     */
    public static TaskQueryProperty findByName(String propertyName) {
        return ALL_PROPERTIES.get(propertyName);
    }

    @Override
    public String getName() {
        return name;
    }

}
