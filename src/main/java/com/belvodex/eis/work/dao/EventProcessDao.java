/*
 * Declares queries over EventProcess records, which link event class names to process keys, in
 * both directions, along with adding a link and removing by entity type and process type.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.EventProcess;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.dao.GenericDAO;

import java.util.List;

@CanInvoke
@CanExtend
public interface EventProcessDao extends GenericDAO<EventProcess, Long> {

    /**
     * Returns only the linked process keys as strings, while findProcessForEvent returns the full
     * EventProcess records for the same event class.
     */
    public List<String> findProcessKeysForEvent(String eventClass);

    public List<EventProcess> findProcessForEvent(String eventClass);

    public List<String> findEventClassForProcessKey(String processKey);

    public void addEventProcessKey(String eventClass, String processKey);

	void removeProcessTypeFromEntityType(String entityType, String processType);

    List<EventProcess> findEventProcessesByProcessKey(String processKey);

    /**
     * Matches on event class, process key and alias together, yet returns a list, so callers must
     * handle zero or several results.
     */
    List<EventProcess> findEventByClassAndKeyAndAlias(String eventClass, String processKey, String alias);
}
