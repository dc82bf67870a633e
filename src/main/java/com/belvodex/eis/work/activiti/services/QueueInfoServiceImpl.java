package com.belvodex.eis.work.activiti.services;

import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.ipb.base.parties.domain.UserProfile;
import com.belvodex.ipb.base.util.ResourceBundleUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The queue catalogue over the ACTEX_RE_QUEUE table. A queue is accessible to a user holding its
 * read privilege and controllable by one holding its write privilege (a queue without the
 * privilege is open to all); a disabled queue is neither.
 */
@Service
@Transactional(readOnly = true)
public class QueueInfoServiceImpl implements QueueInfoService {

	private static final String SELECT = "select new " + QueueInfo.DTO_CLASS + "(" + QueueInfo.DTO_FIELDS_LIST + ") from ACTEX_RE_QUEUE";

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public List<QueueInfo> getAllQueues() {
		return localize(entityManager.createQuery(SELECT + " order by id", QueueInfo.class).getResultList());
	}

	@Override
	public List<QueueInfo> getAccessibleQueues() {
		return filter(queue -> isAccessGranted(queue, currentPrivileges()));
	}

	@Override
	public List<QueueInfo> getControllableQueues() {
		return filter(queue -> isControlGranted(queue, currentPrivileges()));
	}

	@Override
	public List<QueueInfo> getAccessibleAndControllableQueues() {
		Set<String> privileges = currentPrivileges();
		return filter(queue -> isAccessGranted(queue, privileges) && isControlGranted(queue, privileges));
	}

	@Override
	public QueueInfo getQueueInfo(String queueId) {
		if (queueId == null) {
			return null;
		}
		List<QueueInfo> found = localize(entityManager.createQuery(SELECT + " where id = :id", QueueInfo.class).setParameter("id", queueId)
				.getResultList());
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public boolean isQueueAccessible(String queueId) {
		return isAccessGranted(getQueueInfo(queueId), currentPrivileges());
	}

	@Override
	public Boolean isQueueDisabled(String queueId) {
		QueueInfo queue = getQueueInfo(queueId);
		return queue == null ? null : queue.getDisabled();
	}

	@Override
	public List<QueueInfo> getAccessibleQueues(UserProfile userProfile) {
		Set<String> privileges = userProfile == null ? Collections.emptySet() : userProfile.getPrivileges();
		return filter(queue -> isAccessGranted(queue, privileges));
	}

	/**
	 * Whether the given privileges grant access to the queue: it exists, is enabled, and needs no
	 * read privilege or one of them.
	 */
	public static boolean isAccessGranted(QueueInfo queue, Collection<String> privileges) {
		return queue != null && !Boolean.TRUE.equals(queue.getDisabled())
				&& (StringUtils.isBlank(queue.getPrivRead()) || privileges.contains(queue.getPrivRead()));
	}

	/**
	 * Whether the given privileges grant control of the queue: it exists, is enabled, and needs no
	 * write privilege or one of them.
	 */
	public static boolean isControlGranted(QueueInfo queue, Collection<String> privileges) {
		return queue != null && !Boolean.TRUE.equals(queue.getDisabled())
				&& (StringUtils.isBlank(queue.getPrivWrite()) || privileges.contains(queue.getPrivWrite()));
	}

	/**
	 * The signed-in user's authorities.
	 */
	public static Set<String> currentPrivileges() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication == null) {
			return Collections.emptySet();
		}
		return authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toSet());
	}

	private List<QueueInfo> filter(Predicate<QueueInfo> predicate) {
		return getAllQueues().stream().filter(predicate).collect(Collectors.toList());
	}

	private static List<QueueInfo> localize(List<QueueInfo> queues) {
		for (QueueInfo queue : queues) {
			queue.setName(ResourceBundleUtils.getString(QueueInfo.I18N_BUNDLE, queue.getId(), queue.getName()));
		}
		return queues;
	}
}
