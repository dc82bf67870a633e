/*
 * Reads and writes EventProcess rows, each binding an event class to a process key under an alias,
 * and queries them from either side. Lists come back sorted by id, or alphabetically for the
 * distinct key and class lists. They are empty rather than null when nothing matches.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.EventProcess;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class EventProcessDaoImpl extends GenericDAOImpl<EventProcess, Long> implements EventProcessDao {

	@Override
	public List<String> findProcessKeysForEvent(String eventClass) {
		// distinct collapses several bindings of one event to the same key, for example under
		// different aliases, into one entry.
		return entityManager.createQuery("select distinct p.processKey from EventProcess p where p.eventClass = :eventClass order by p.processKey", String.class)
				.setParameter("eventClass", eventClass).getResultList();
	}

	@Override
	public List<EventProcess> findProcessForEvent(String eventClass) {
		return entityManager.createQuery("select p from EventProcess p where p.eventClass = :eventClass order by p.id", EventProcess.class)
				.setParameter("eventClass", eventClass).getResultList();
	}

	@Override
	public List<String> findEventClassForProcessKey(String processKey) {
		return entityManager.createQuery("select distinct p.eventClass from EventProcess p where p.processKey = :processKey order by p.eventClass", String.class)
				.setParameter("processKey", processKey).getResultList();
	}

	@Override
	@Transactional
	public void addEventProcessKey(String eventClass, String processKey) {
		// Adds a new row without looking for an existing binding, so calling twice stores two
		// rows.
		entityManager.persist(new EventProcess(eventClass, processKey));
	}

	/**
	 * EventProcess has no entity type or process type: the entity type is read as the event class and
	 * the process type as the process key, so this removes the bindings of that event to that process.
	 */
	@Override
	@Transactional
	public void removeProcessTypeFromEntityType(String entityType, String processType) {
		// A bulk delete runs in the database directly, so EventProcess entities already loaded in
		// this persistence context stay there; every matching row is removed.
		entityManager.createQuery("delete from EventProcess p where p.eventClass = :eventClass and p.processKey = :processKey")
				.setParameter("eventClass", entityType).setParameter("processKey", processType).executeUpdate();
	}

	@Override
	public List<EventProcess> findEventProcessesByProcessKey(String processKey) {
		return entityManager.createQuery("select p from EventProcess p where p.processKey = :processKey order by p.id", EventProcess.class)
				.setParameter("processKey", processKey).getResultList();
	}

	@Override
	public List<EventProcess> findEventByClassAndKeyAndAlias(String eventClass, String processKey, String alias) {
		// All three values must match, so bindings of one event and key under different aliases
		// are told apart here.
		return entityManager.createQuery("select p from EventProcess p where p.eventClass = :eventClass and p.processKey = :processKey and p.alias = :alias order by p.id",
				EventProcess.class)
				.setParameter("eventClass", eventClass).setParameter("processKey", processKey).setParameter("alias", alias).getResultList();
	}
}
