/*
 * Turns a ProcessCreateInfo into a new ProcessBusinessContext, and into its history entity. The
 * context takes the entity reference and the optional subentity reference, and customer and
 * account numbers picked out of them by entity type. It also takes the create date and login, the
 * info's product, location, business function and source system, and an agency found through the
 * resolvers. An agency reference row is reused when the DAO finds one for the code, type and
 * tenant; otherwise a new unsaved one is built. Process extension data goes through the first
 * ProcessCreateExtensionMapper only, and only when the info carries extension info.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.WorkConstants;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.activiti.domain.ProcessBusinessContextHistory;
import com.belvodex.eis.work.api.WorkAgencyResolver;
import com.belvodex.eis.work.dao.WorkAgencyReferenceDao;
import com.belvodex.eis.work.domain.WorkAgencyReference;
import com.belvodex.eis.work.dto.ProcessCreateInfo;
import com.belvodex.eis.work.dto.WorkAgencyReferenceInfo;
import com.belvodex.eis.work.spi.ProcessCreateExtensionMapper;
import com.belvodex.eis.work.utils.WorkTaskUtils;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Builds the process business context of a process start. The agency comes from the first
 * WorkAgencyResolver that supports the entity type of the process, asked for the entity named by
 * the variable bpmReferencedEntityId (else the process entity itself).
 */
@Component
public class ProcessBusinessContextMapperImpl implements ProcessBusinessContextMapper {

	/** Process variable naming the entity whose agency the work belongs to. */
	public static final String REFERENCED_ENTITY_VARIABLE = "bpmReferencedEntityId";

	/** The start commands run without a tenant. */
	static final String TENANT_ID = "";

	/**
	 * These beans are optional: when none are defined, the lists stay empty, so no agency is
	 * resolved and no extension is mapped.
	 */
	@Autowired(required = false)
	private List<WorkAgencyResolver> agencyResolvers = Collections.emptyList();

	@Autowired(required = false)
	private List<ProcessCreateExtensionMapper> extensionMappers = Collections.emptyList();

	@Autowired
	private WorkAgencyReferenceDao workAgencyReferenceDao;

	@Override
	public ProcessBusinessContext mapToBusinessContextEntity(ProcessCreateInfo processCreateInfo) {
		// Both the info and its entity are required; Spring's Assert throws
		// IllegalArgumentException with these messages.
		Assert.notNull(processCreateInfo, "processCreateInfo may not be null");
		EntityRef entity = processCreateInfo.getEntityRef();
		Assert.notNull(entity, "the entity of the process may not be null");
		ProcessBusinessContext context = new ProcessBusinessContext();
		context.setCreateDate(new Date());
		context.setCreateUser(currentLogin());
		context.setEntityType(entity.getEntityType());
		context.setEntityRefNo(entity.getEntityRefNo());
		EntityRef subentity = processCreateInfo.getSubentityRef();
		if (subentity != null) {
			context.setSubentityType(subentity.getEntityType());
			context.setSubentityRefNo(subentity.getEntityRefNo());
		}
		// The subentity is checked before the entity, so when both are customers (or both are
		// accounts) the entity's number, set last, wins; e.g. a customer subentity numbered 7 and
		// a customer entity numbered 9 give customer number 9.
		for (EntityRef ref : new EntityRef[] {subentity, entity}) {
			if (ref != null && WorkConstants.CUSTOMER_ENTITY_TYPE.equals(ref.getEntityType())) {
				context.setCustomerNumber(ref.getEntityRefNo());
			} else if (ref != null && WorkConstants.ACCOUNT_ENTITY_TYPE.equals(ref.getEntityType())) {
				context.setAccountNumber(ref.getEntityRefNo());
			}
		}
		context.setProductCd(processCreateInfo.getProductCd());
		context.setLocation(processCreateInfo.getLocation());
		context.setBusinessFunction(processCreateInfo.getBusinessFunction());
		context.setSourceSystem(processCreateInfo.getSourceSystem());
		context.setTenantId(TENANT_ID);
		WorkAgencyReferenceInfo agency = resolveAgency(processCreateInfo);
		// An agency without a code is ignored, which leaves the context with no agency reference
		// and no agency code.
		if (agency != null && agency.getAgencyCode() != null) {
			WorkAgencyReference reference = workAgencyReferenceDao.findWorkAgency(agency.getAgencyCode(), agency.getEntityType(), TENANT_ID);
			if (reference == null) {
				reference = new WorkAgencyReference();
				reference.setAgencyCode(agency.getAgencyCode());
				reference.setAgencyType(agency.getEntityType());
				reference.setTenantId(TENANT_ID);
			}
			context.setWorkAgencyReference(reference);
			context.setAgencyCd(agency.getAgencyCode());
		}
		if (processCreateInfo.getProcessExtensionInfo() != null && !extensionMappers.isEmpty()) {
			context.setProcessExtension(extensionMappers.get(0).mapToEntity(processCreateInfo.getProcessExtensionInfo()));
		}
		return context;
	}

	@Override
	public ProcessBusinessContextHistory mapToBusinessContextHistoryEntity(ProcessCreateInfo processCreateInfo,
			ProcessBusinessContext processBusinessContext) {
		// The history copies the given context through its constructor; a null create info is
		// allowed and only skips the extension history.
		ProcessBusinessContextHistory history = new ProcessBusinessContextHistory(processBusinessContext);
		if (processCreateInfo != null && processCreateInfo.getProcessExtensionInfo() != null && !extensionMappers.isEmpty()) {
			history.setProcessExtensionHistory(extensionMappers.get(0).mapToHistoryEntity(processCreateInfo.getProcessExtensionInfo()));
		}
		return history;
	}

	/**
	 * The resolvers are asked about the process entity's type, but with the referenced entity id
	 * when the variables hold one; e.g. an account process whose bpmReferencedEntityId is 4711
	 * asks about 4711 rather than the account's own number. Resolvers are tried in list order,
	 * skipping those that do not support the type or that return null; when none answers, the
	 * result is null.
	 */
	private WorkAgencyReferenceInfo resolveAgency(ProcessCreateInfo info) {
		String entityType = info.getEntityRef().getEntityType();
		Object referenced = info.getVariables() == null ? null : info.getVariables().get(REFERENCED_ENTITY_VARIABLE);
		String referenceId = referenced != null ? referenced.toString() : info.getEntityRef().getEntityRefNo();
		for (WorkAgencyResolver resolver : agencyResolvers) {
			if (resolver.supports(entityType)) {
				WorkAgencyReferenceInfo agency = resolver.resolveAgency(entityType, referenceId);
				if (agency != null) {
					return agency;
				}
			}
		}
		return null;
	}

	/**
	 * When no current login is available, the system account login is recorded as the creator.
	 */
	static String currentLogin() {
		String login = WorkTaskUtils.currentLogin();
		return login != null ? login : WorkConstants.SYSTEM_ACCOUNT_LOGIN;
	}
}
