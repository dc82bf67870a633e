package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.BusinessEventDesignTimeInfo;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

/**
 * Only lookups are exposed. The event class key is a fully qualified class name, and findAll
 * returns only the events treated as valid.
 */
@CanInvoke
@CanExtend
public interface BusinessEventRepository {

    /**
     * Fetch all valid business events from registry.
     * @return list of events
     */
    List<BusinessEventDesignTimeInfo> findAll();

    /**
     * Fetch specific {@link BusinessEventDesignTimeInfo} entity by designtime eventClass.
     * @param eventClass full class name
     * @return business event's designtime config
     */
    BusinessEventDesignTimeInfo findBusinessEventEntryByEventClass(String eventClass);
}
