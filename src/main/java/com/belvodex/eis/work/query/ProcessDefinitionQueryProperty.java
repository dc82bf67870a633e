/*
 * Sort keys for process definition queries, each wrapping an SQL column reference on the RES
 * alias. Every instance registers itself in a static map so it can later be recovered from its
 * name.
 */
package com.belvodex.eis.work.query;

import com.belvodex.ipb.base.annotations.Internal;

import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.query.QueryProperty;

@Internal
public class ProcessDefinitionQueryProperty implements QueryProperty {

    public static final ProcessDefinitionQueryProperty PROCESS_NAME;

    public static final ProcessDefinitionQueryProperty ENTITY_TYPE;

    public static final ProcessDefinitionQueryProperty EFFECTIVE_DATE;

    public static final ProcessDefinitionQueryProperty EXPIRATION_DATE;

    public static final ProcessDefinitionQueryProperty PROCESS_TYPE;

    /**
     * Declared before the static block on purpose. Static initializers run in textual order, so
     * the map must exist before the constructors below put entries into it, or a
     * NullPointerException is thrown during class initialization.
     */
    private static final Map<String, ProcessDefinitionQueryProperty> ALL_PROPERTIES = new HashMap<String, ProcessDefinitionQueryProperty>();

    private static final long serialVersionUID = 1L;

    static {
        PROCESS_NAME = new ProcessDefinitionQueryProperty("RES.PROCESS_NAME");
        ENTITY_TYPE = new ProcessDefinitionQueryProperty("RES.ENTITY_TYPE");
        EFFECTIVE_DATE = new ProcessDefinitionQueryProperty("RES.EFFECTIVE_DATE");
        EXPIRATION_DATE = new ProcessDefinitionQueryProperty("RES.EXPIRATION_DATE");
        PROCESS_TYPE = new ProcessDefinitionQueryProperty("RES.PROCESS_TYPE");
    }

    private String name;

    /**
     * Registers the new instance under its name. A second instance with an equal name replaces the
     * earlier map entry.
     */
    public ProcessDefinitionQueryProperty(String name) {
        this.name = name;
        ALL_PROPERTIES.put(name, this);
    }

    /**
     * Returns null for any name that was never registered.
     */
    public static ProcessDefinitionQueryProperty findByName(String propertyName) {
        return ALL_PROPERTIES.get(propertyName);
    }

    public String getName() {
        return name;
    }

}
