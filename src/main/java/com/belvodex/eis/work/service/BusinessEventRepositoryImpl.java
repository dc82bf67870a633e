/*
 * Reads the business event registry entries and turns them into design-time infos that carry only
 * the event class and its description. findAll drops and logs any entry whose class cannot be
 * loaded or is not a BusinessEvent. The single lookup by class returns an entry without that
 * check.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dao.BusinessEventEntryDao;
import com.belvodex.eis.work.domain.BusinessEventEntry;
import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.eis.work.dto.BusinessEventDesignTimeInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

@Service
public class BusinessEventRepositoryImpl implements BusinessEventRepository {

	private static final Logger LOGGER = LoggerFactory.getLogger(BusinessEventRepositoryImpl.class);

	@Autowired
	private BusinessEventEntryDao businessEventEntryDao;

	/**
	 * An entry is valid when its event class can be loaded and is a {@link BusinessEvent}.
	 */
	@Override
	public List<BusinessEventDesignTimeInfo> findAll() {
		List<BusinessEventDesignTimeInfo> events = new ArrayList<>();
		// An invalid entry is logged and skipped rather than thrown, so one bad row does not hide
		// the rest.
		for (BusinessEventEntry entry : businessEventEntryDao.findAll()) {
			if (isValid(entry)) {
				events.add(toDesignTimeInfo(entry));
			} else {
				LOGGER.warn("Business event registry entry {} names no business event class: {}", entry.getId(), entry.getEventClass());
			}
		}
		return events;
	}

	@Override
	public BusinessEventDesignTimeInfo findBusinessEventEntryByEventClass(String eventClass) {
		BusinessEventEntry entry = businessEventEntryDao.findBusinessEventEntryByEventClass(eventClass);
		// Unlike findAll, this applies no class check, so an entry naming a missing class is still
		// returned.
		return entry == null ? null : toDesignTimeInfo(entry);
	}

	private boolean isValid(BusinessEventEntry entry) {
		try {
			// The class is loaded with this class's own class loader. The check fails for a
			// loadable class that does not implement or extend BusinessEvent.
			return BusinessEvent.class.isAssignableFrom(ClassUtils.forName(entry.getEventClass(), getClass().getClassLoader()));
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}

	/**
	 * Copies only the event class and the description; the entry's id is not carried over.
	 */
	private BusinessEventDesignTimeInfo toDesignTimeInfo(BusinessEventEntry entry) {
		BusinessEventDesignTimeInfo info = new BusinessEventDesignTimeInfo();
		info.setEventClass(entry.getEventClass());
		info.setDescription(entry.getDescription());
		return info;
	}
}
