package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.api.WorkAgencyChangeActiveTaskService;
import com.belvodex.eis.work.dao.WorkAgencyReferenceDao;
import com.belvodex.eis.work.domain.WorkAgencyReference;
import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Moves the running processes kept under the source agency (code and entity type) to the target agency's
 * reference, which is created when no work is kept under it yet; returns how many processes moved.
 */
@Service
public class WorkAgencyChangeActiveTaskServiceImpl implements WorkAgencyChangeActiveTaskService {

	@Autowired
	private WorkAgencyReferenceDao workAgencyReferenceDao;

	@Autowired
	private ProcessBusinessContextDao processBusinessContextDao;

	@Override
	@Transactional
	public int updateWorkAgency(WorkAgencyReferenceInfo sourceWorkAgency, WorkAgencyReferenceInfo targetWorkAgency) {
		String tenantId = WorkAgencyChangeValidationServiceImpl.TENANT_ID;
		WorkAgencyReference source = workAgencyReferenceDao.findWorkAgency(sourceWorkAgency.getAgencyCode(), sourceWorkAgency.getEntityType(), tenantId);
		if (source == null) {
			return 0;
		}
		WorkAgencyReference target = workAgencyReferenceDao.findWorkAgency(targetWorkAgency.getAgencyCode(), targetWorkAgency.getEntityType(), tenantId);
		if (target == null) {
			target = new WorkAgencyReference();
			target.setAgencyCode(targetWorkAgency.getAgencyCode());
			target.setAgencyType(targetWorkAgency.getEntityType());
			target.setTenantId(tenantId);
			target = workAgencyReferenceDao.saveOrUpdate(target);
		}
		return processBusinessContextDao.reindexToAgency(source, target);
	}
}
