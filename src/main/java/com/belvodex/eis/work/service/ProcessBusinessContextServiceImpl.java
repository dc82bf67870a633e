/*
 * Stores process business contexts, and ends them, through their DAOs, using
 * ProcessBusinessContextMapper to derive the history rows. Both create methods save the running
 * context first and then build the history row from the saved entity, each in one transaction. At
 * process end the history row is rewritten from the running context, and then the running row is
 * removed.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextDao;
import com.belvodex.eis.work.activiti.dao.ProcessBusinessContextHistoryDao;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContextHistory;
import com.belvodex.eis.work.dto.ProcessCreateInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * A context is stored with its history row (same id); when the process ends the history row takes
 * the context's last state and the running row goes.
 */
@Service
public class ProcessBusinessContextServiceImpl implements ProcessBusinessContextService {

	@Autowired
	private ProcessBusinessContextDao processBusinessContextDao;

	@Autowired
	private ProcessBusinessContextHistoryDao processBusinessContextHistoryDao;

	@Autowired
	private ProcessBusinessContextMapper processBusinessContextMapper;

	@Override
	@Transactional
	public ProcessBusinessContext create(ProcessBusinessContext processBusinessContext) {
		// The history is built from the instance saveOrUpdate returned, not from the argument, so
		// it reflects the saved state.
		ProcessBusinessContext saved = processBusinessContextDao.saveOrUpdate(processBusinessContext);
		processBusinessContextHistoryDao.saveOrUpdate(processBusinessContextMapper.mapToBusinessContextHistoryEntity(null, saved));
		return saved;
	}

	@Override
	@Transactional
	public ProcessBusinessContext create(ProcessCreateInfo processCreateInfo) {
		ProcessBusinessContext context = processBusinessContextDao.saveOrUpdate(processBusinessContextMapper.mapToBusinessContextEntity(processCreateInfo));
		processBusinessContextHistoryDao.saveOrUpdate(processBusinessContextMapper.mapToBusinessContextHistoryEntity(processCreateInfo, context));
		return context;
	}

	@Override
	public ProcessBusinessContext findById(Long processBusinessContextId) {
		return processBusinessContextDao.findById(processBusinessContextId);
	}

	@Override
	@Transactional
	public void recordActProcessInstanceEnd(String processInstanceId) {
		// A process instance without a context is ignored.
		ProcessBusinessContext context = processBusinessContextDao.findByProcessInstanceId(processInstanceId);
		if (context == null) {
			return;
		}
		// With a null create info the mapper adds no extension history, so the stored row's
		// extension history is carried over before that row is overwritten.
		ProcessBusinessContextHistory history = processBusinessContextMapper.mapToBusinessContextHistoryEntity(null, context);
		ProcessBusinessContextHistory stored = processBusinessContextHistoryDao.findById(context.getId());
		if (stored != null) {
			history.setProcessExtensionHistory(stored.getProcessExtensionHistory());
		}
		processBusinessContextHistoryDao.saveOrUpdate(history);
		// The running row is removed only after its history is saved, within the same transaction.
		processBusinessContextDao.remove(context);
	}

	@Override
	public ProcessBusinessContext findByActivitiProcessInstanceId(String activitiProcInstanceId) {
		return processBusinessContextDao.findByProcessInstanceId(activitiProcInstanceId);
	}
}
