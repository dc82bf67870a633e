package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dao.WorkUserProfileDao;
import com.belvodex.eis.work.dto.WorkUserProfile;
import com.belvodex.eis.work.utils.WorkTaskUtils;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * A user's agencies are the own agency (agencyNumber) and the further agencies of the profile.
 * The available agencies are those of the signed-in user; the reverse ones are the other own
 * agencies of the users who have one of the signed-in user's agencies among theirs; the full ones
 * are both.
 * An agency's name is the agencyName of a user of that agency, else the code.
 */
@Service
@Transactional(readOnly = true)
public class WorkUserAgenciesServiceImpl implements WorkUserAgenciesService {

	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	private WorkUserProfileDao workUserProfileDao;

	@Override
	public Map<String, String> getMappedAgenciesCdsWithNames() {
		Map<String, String> names = new LinkedHashMap<>();
		for (String agencyCd : getFullAvailableUserAgenciesCds()) {
			names.put(agencyCd, findAgencyName(entityManager, agencyCd));
		}
		return names;
	}

	@Override
	public List<String> getAvailableUserAgenciesCds() {
		return findCurrentUserAgencyCds();
	}

	@Override
	public List<String> getReverseAvailableUserAgenciesCds() {
		List<String> own = findCurrentUserAgencyCds();
		if (own.isEmpty()) {
			return own;
		}
		TreeSet<String> reverse = new TreeSet<>(entityManager.createQuery(
				"select distinct u.agencyNumber from UserProfile u join u.agencyCds a where a in :agencies and u.agencyNumber is not null",
				String.class).setParameter("agencies", own).getResultList());
		reverse.removeAll(own);
		return new ArrayList<>(reverse);
	}

	@Override
	public List<String> getFullAvailableUserAgenciesCds() {
		TreeSet<String> all = new TreeSet<>(getAvailableUserAgenciesCds());
		all.addAll(getReverseAvailableUserAgenciesCds());
		return new ArrayList<>(all);
	}

	@Override
	public List<String> findAgencyCds(UserProfile independentProfile) {
		TreeSet<String> agencies = new TreeSet<>();
		if (independentProfile != null) {
			if (StringUtils.isNotBlank(independentProfile.getAgencyNumber())) {
				agencies.add(independentProfile.getAgencyNumber());
			}
			independentProfile.getAgencyCds().stream().filter(StringUtils::isNotBlank).forEach(agencies::add);
		}
		return new ArrayList<>(agencies);
	}

	@Override
	public List<String> findCurrentUserAgencyCds() {
		String login = WorkTaskUtils.currentLogin();
		WorkUserProfile profile = login == null ? null : workUserProfileDao.findWorkUserProfile(login);
		return findAgencyCds(profile == null ? null : profile.getUser());
	}

	/**
	 * The name of the agency with the given code: the agencyName of a user of that agency, else
	 * the code itself.
	 */
	static String findAgencyName(EntityManager entityManager, String agencyCd) {
		List<String> names = entityManager.createQuery(
				"select u.agencyName from UserProfile u where u.agencyNumber = :agencyCd and u.agencyName is not null order by u.id", String.class)
				.setParameter("agencyCd", agencyCd).setMaxResults(1).getResultList();
		return names.isEmpty() ? agencyCd : names.get(0);
	}
}
