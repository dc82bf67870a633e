/*
 * Persists an agency code and agency type scoped by a tenant id, each a column of up to 255
 * characters. Accessors read and write the fields directly, with no trimming or validation.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * The agency that work belongs to, by code and type, per tenant.
 */
@Entity
@Internal
public class WorkAgencyReference extends BaseEntity {

	private static final long serialVersionUID = 1L;

	@Column(length = 255)
	private String agencyCode;

	@Column(length = 255)
	private String agencyType;

	/**
	 * The tenant id is a plain string, not a relation to another entity.
	 */
	@Column(length = 255)
	private String tenantId;

	public String getAgencyCode() {
		return agencyCode;
	}

	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	public String getAgencyType() {
		return agencyType;
	}

	public void setAgencyType(String agencyType) {
		this.agencyType = agencyType;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
