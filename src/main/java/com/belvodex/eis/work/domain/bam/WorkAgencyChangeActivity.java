package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.domain.AuditActivity;
import com.belvodex.ipb.base.annotations.Internal;

import javax.persistence.Entity;

/**
 * The Class WorkAgencyChangeActivity .
 */
@Internal
@Entity
public class WorkAgencyChangeActivity extends AuditActivity{

	/**
	 * Field serialVersionUID 
	 */
	private static final long serialVersionUID = 5860445430295553602L;
	
	/**
	 * Field AGENCY_CODE_FROM 
	 */
	private static final String AGENCY_CODE_FROM = "agencyCdFrom";
	
	/**
	 * Field AGENCY_CODE_TO 
	 */
	private static final String AGENCY_CODE_TO = "agencyCdTo";

	/**
	 * Sets the agency cd from.
	 * 
	 * @param agencyFrom
	 *            String
	 */
	public void setAgencyCdFrom(String agencyFrom) {
		// Both agency codes live in the inherited string value map under fixed keys, not in their
		// own columns. The key texts must stay the same for stored values to be read back.
		getStringValues().put(AGENCY_CODE_FROM, agencyFrom);
	}

	/**
	 * Gets the agency cd from.
	 * 
	 * @return the agency cd from
	 */
	public String getAgencyCdFrom() {
		return getStringValues().get(AGENCY_CODE_FROM);
	}

	/**
	 * Sets the agency cd to.
	 * 
	 * @param agencyTo
	 *            String
	 * @return previous value
	 */
	public String setAgencyCdTo(String agencyTo) {
		// Unlike setAgencyCdFrom, this returns the value previously stored under the key, or null
		// if there was none.
		return getStringValues().put(AGENCY_CODE_TO, agencyTo);
	}

	/**
	 * Gets the agency cd to.
	 * 
	 * @return the agency cd to
	 */
	public String getAgencyCdTo() {
		return getStringValues().get(AGENCY_CODE_TO);
	}
}
