/*
 * Finds agency reference rows and repoints or renames them in bulk. The lookup matches code, type
 * and tenant. Both updates are JPQL bulk statements that run in the database directly, so each
 * first flushes pending changes.
 */
package com.belvodex.eis.work.dao;

import com.belvodex.eis.work.domain.WorkAgencyReference;
import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * A reference row is one agency: its code, its type (the entity type of WorkAgencyReferenceInfo) and
 * tenant; process contexts point at it.
 */
@Repository
public class WorkAgencyReferenceDaoImpl extends GenericDAOImpl<WorkAgencyReference, Long> implements WorkAgencyReferenceDao {

	@Override
	public WorkAgencyReference findWorkAgency(String agencyCode, String agencyType, String tenantId) {
		List<WorkAgencyReference> found = entityManager
				.createQuery("from WorkAgencyReference r where r.agencyCode = :code and r.agencyType = :type and r.tenantId = :tenant order by r.id",
						WorkAgencyReference.class)
				.setParameter("code", agencyCode).setParameter("type", agencyType).setParameter("tenant", tenantId).getResultList();
		// Several matching rows give the one with the lowest id; none gives null.
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Moves the work of the entity (entity type, reference number) to the agency of the info: its
	 * process contexts point at that agency's reference row afterwards.
	 */
	@Override
	@Deprecated
	@Transactional
	public int updateAgency(WorkAgencyReferenceInfo agencyInfo) {
		// This lookup matches code and type only, and takes the lowest id when several rows exist.
		List<WorkAgencyReference> found = entityManager
				.createQuery("from WorkAgencyReference r where r.agencyCode = :code and r.agencyType = :type order by r.id", WorkAgencyReference.class)
				.setParameter("code", agencyInfo.getAgencyCode()).setParameter("type", agencyInfo.getEntityType()).getResultList();
		WorkAgencyReference target;
		if (found.isEmpty()) {
			target = new WorkAgencyReference();
			target.setAgencyCode(agencyInfo.getAgencyCode());
			target.setAgencyType(agencyInfo.getEntityType());
			target.setTenantId("");
			// Without a matching row a new one is created, so the update below always has a
			// reference to point at.
			entityManager.persist(target);
		} else {
			target = found.get(0);
		}
		// Flushing writes the new row before the bulk update, which refers to it and bypasses the
		// persistence context.
		entityManager.flush();
		// Returns the number of process contexts moved; each now carries the agency code as well
		// as the reference.
		return entityManager
				.createQuery("update ProcessBusinessContext c set c.workAgencyReference = :ref, c.agencyCd = :code "
						+ "where c.entityType = :type and c.entityRefNo = :refNo")
				.setParameter("ref", target).setParameter("code", agencyInfo.getAgencyCode())
				.setParameter("type", agencyInfo.getEntityType()).setParameter("refNo", agencyInfo.getReferenceNumber()).executeUpdate();
	}

	/**
	 * Renames the reference rows of the old agency (code and type) to the new one.
	 */
	@Override
	@Transactional
	public int updateAgency(WorkAgencyReferenceInfo agencyInfoOld, WorkAgencyReferenceInfo agencyInfoNew) {
		entityManager.flush();
		// Contexts are updated first, while the reference rows still hold the old code and type;
		// renaming the rows first would leave the subquery matching nothing. For example, with old
		// A1/X and new B2/Y, contexts of A1/X rows get agencyCd B2, then those rows become B2/Y.
		entityManager.createQuery("update ProcessBusinessContext c set c.agencyCd = :newCode where c.workAgencyReference in "
				+ "(select r from WorkAgencyReference r where r.agencyCode = :oldCode and r.agencyType = :oldType)")
				.setParameter("newCode", agencyInfoNew.getAgencyCode()).setParameter("oldCode", agencyInfoOld.getAgencyCode())
				.setParameter("oldType", agencyInfoOld.getEntityType()).executeUpdate();
		int count = entityManager
				.createQuery("update WorkAgencyReference r set r.agencyCode = :newCode, r.agencyType = :newType "
						+ "where r.agencyCode = :oldCode and r.agencyType = :oldType")
				.setParameter("newCode", agencyInfoNew.getAgencyCode()).setParameter("newType", agencyInfoNew.getEntityType())
				.setParameter("oldCode", agencyInfoOld.getAgencyCode()).setParameter("oldType", agencyInfoOld.getEntityType()).executeUpdate();
		// Bulk updates bypass loaded entities, so the context is cleared to drop stale copies;
		// every entity the caller had loaded is detached as well.
		entityManager.clear();
		// The count is of renamed reference rows, not of contexts.
		return count;
	}
}
