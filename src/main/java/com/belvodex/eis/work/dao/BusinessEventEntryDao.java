/*
 * Declares persistence for BusinessEventEntry records keyed by Long, adding a save-or-update that
 * returns an entry and a single-result lookup by event class name.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.BusinessEventEntry;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.dao.GenericDAO;

@CanInvoke
@CanExtend
public interface BusinessEventEntryDao extends GenericDAO<BusinessEventEntry, Long> {

    BusinessEventEntry saveOrUpdate(BusinessEventEntry businessEventEntry);

    BusinessEventEntry findBusinessEventEntryByEventClass(String eventClass);
}
