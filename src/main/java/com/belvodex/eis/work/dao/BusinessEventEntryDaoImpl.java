/*
 * Looks up business event entries by their event class.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.BusinessEventEntry;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BusinessEventEntryDaoImpl extends GenericDAOImpl<BusinessEventEntry, Long> implements BusinessEventEntryDao {

	@Override
	public BusinessEventEntry findBusinessEventEntryByEventClass(String eventClass) {
		List<BusinessEventEntry> entries = entityManager
				.createQuery("select e from BusinessEventEntry e where e.eventClass = :eventClass order by e.id", BusinessEventEntry.class)
				.setParameter("eventClass", eventClass).getResultList();
		// Several entries may share an event class; the one with the lowest id is returned, and
		// null when none match.
		return entries.isEmpty() ? null : entries.get(0);
	}
}
