/*
 * Plain mutable bean pairing an event class name, held as a String, with a free-text description.
 * Both fields start null and are read and written only through the getters and setters.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
@CanExtend
public class BusinessEventDesignTimeInfo {

    private String eventClass;
    private String description;

    public String getEventClass() {
        return eventClass;
    }

    public void setEventClass(String eventClass) {
        this.eventClass = eventClass;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
