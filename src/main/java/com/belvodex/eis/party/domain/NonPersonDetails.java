/*
 * Holds a non-person party's business fields as string entries in the inherited attribute map,
 * tagged with PartyType.NonPersonParty. Most accessors read or write a single key. The start date
 * is converted to and from an eight-digit yyyyMMdd string, and phone and email go through the
 * contact references instead of the map. The match configuration is static and shared by every
 * instance, and getShortRepresentation joins the business and legal names.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@CanInvoke
@CanExtend
public class NonPersonDetails extends PartyDetails {
	private static final long serialVersionUID = 3481692702979053767L;

	private static final Logger log = LoggerFactory.getLogger(NonPersonDetails.class);
	
	/**
	 * Static: setting it through any instance changes what every NonPersonDetails instance
	 * returns.
	 */
	private static PartyMatchConfiguration matchConfiguration;

	public NonPersonDetails() {
		super(PartyType.NonPersonParty);
	}
	
	@Override
	public void setMatchConfiguration(PartyMatchConfiguration matchConfiguration) {
		NonPersonDetails.matchConfiguration = matchConfiguration;
	}

	@Override
	public PartyMatchConfiguration getMatchConfiguration() {
		return matchConfiguration;
	}

	public String getBusinessName() {
		return getAttributes().get("businessName");
	}

	public void setBusinessName(String businessName) {
		getAttributes().put("businessName", businessName);
	}

	public String getBusinessType() {
		return getAttributes().get("businessType");
	}

	public void setBusinessType(String businessType) {
		getAttributes().put("businessType", businessType);
	}

	public String getLegalName() {
		return getAttributes().get("legalName");
	}

	public void setLegalName(String legalName) {
		getAttributes().put("legalName", legalName);
	}

	public String getBusinessId() {
		// The business id is kept under the legalId key, so anything reading the map directly must
		// use that key.
		return getAttributes().get("legalId");
	}

	public void setBusinessId(String businessId) {
		getAttributes().put("legalId", businessId);
	}

	public Date getDateStarted() {
		String dateStr = getAttributes().get("dateStarted");
		if (dateStr != null) {
			try {
				// A new formatter per call avoids sharing a SimpleDateFormat, which is not
				// thread-safe. Parsing is lenient by default, so out-of-range fields roll over
				// rather than fail, and any text after the date is ignored.
				return new SimpleDateFormat("yyyyMMdd").parse(dateStr);
			} catch (ParseException exc) {
				// A parse failure yields null, the same as a missing value; the stack trace is
				// logged only when debug is enabled, otherwise a warning is logged without it.
				if (log.isDebugEnabled()) {
					log.debug("Party DateStarted parsing failed!", exc);
				} else {
					log.warn("Party DateStarted parsing failed!");
				}
				return null;
			}
		}
		return null;
	}

	public void setDateStarted(Date dateStarted) {
		// Only the day is kept and the time of day is dropped, so reading it back gives midnight
		// in the default time zone.
		getAttributes().put("dateStarted", new SimpleDateFormat("yyyyMMdd").format(dateStarted));
	}

	public String getSicCode() {
		return getAttributes().get("sicCode");
	}

	public void setSicCode(String sicCode) {
		getAttributes().put("sicCode", sicCode);
	}

	public String getNaicsCode() {
		return getAttributes().get("naicsCode");
	}

	public void setNaicsCode(String naicsCode) {
		getAttributes().put("naicsCode", naicsCode);
	}

	public String getState() {
		return getAttributes().get("state");
	}

	public void setState(String state) {
		getAttributes().put("state", state);
	}

	public String getArchived() {
		return getAttributes().get("archived");
	}

	public void setArchived(String archived) {
		getAttributes().put("archived", archived);
	}

	public String getCity() {
		return getAttributes().get("city");
	}

	public void setCity(String city) {
		getAttributes().put("city", city);
	}

	public String getZip() {
		return getAttributes().get("zip");
	}

	public void setZip(String zip) {
		getAttributes().put("zip", zip);
	}

	public String getStreet1() {
		return getAttributes().get("street1");
	}

	public void setStreet1(String street1) {
		getAttributes().put("street1", street1);
	}

	public String getCountry() {
		return getAttributes().get("country");
	}

	public void setCountry(String country) {
		getAttributes().put("country", country);
	}
	
	public String getBrandCd(){
		return getAttributes().get("brandCd");
	}
	public void setBrandCd(String brandCd) {
		getAttributes().put("brandCd", brandCd);
	}

	/**
	 * @deprecated use <b>getFirstContactByType(Type.phone)</b>
	 */
	@Deprecated
	public String getPhone() {
		// Returns null when no phone contact is found; otherwise it returns the value of the
		// contact that getFirstContactByType picks.
		ContactReference contact = getFirstContactByType(ContactReference.Type.phone);
		return contact == null ? null : contact.getValue();
	}

	/**
	 * @deprecated use <b>addContactReference(new ContactReference(Type.phone, phone))</b>
	 */
	@Deprecated
	public void setPhone(String phone) {
		addContactReference(new ContactReference(ContactReference.Type.phone, phone));
	}

	/**
	 * @deprecated use <b>getFirstContactByType(Type.email)</b>
	 */
	@Deprecated
	public String getEmail() {
		ContactReference contact = getFirstContactByType(ContactReference.Type.email);
		return contact == null ? null : contact.getValue();
	}

	/**
	 * @deprecated use <b>addContactReference(new ContactReference(Type.email, email))</b>
	 */
	@Deprecated
	public void setEmail(String email) {
		addContactReference(new ContactReference(ContactReference.Type.email, email));
	}

	public String getAddress() {
		return getAttributes().get("address");
	}

	public void setAddress(String address) {
		getAttributes().put("address", address);
	}

	@Override
	public String getShortRepresentation() {
		StringBuilder shortRep = new StringBuilder();
		// Uses null checks, not blank checks. Business name B and legal name L give B L, and a
		// legal name alone gives a leading space, as in " L". Empty strings are appended as they
		// are.
		if (getBusinessName() != null) {
			shortRep.append(getBusinessName());
		}
		if (getLegalName() != null) {
			shortRep.append(" ").append(getLegalName());
		}

		return shortRep.toString();
	}
}
