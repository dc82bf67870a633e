/*
 * Person-specific view over the inherited attribute map: almost every property is a string stored
 * under a fixed key through getAttributes(), and dates are kept as yyyyMMdd text that is parsed
 * back on each read. Phone and email instead go through the parent's contact references. The match
 * configuration lives in a static field, so setting it on any instance changes it for every
 * PersonDetails. getShortRepresentation builds a display name from the first, middle and last
 * names.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@CanInvoke
@CanExtend
public class PersonDetails extends PartyDetails {
	private static final long serialVersionUID = 3481692702979053767L;
	private static final Logger log = LoggerFactory.getLogger(PersonDetails.class);

	/**
	 * Static rather than per instance, which is why setMatchConfiguration affects every
	 * PersonDetails at once.
	 */
	private static PartyMatchConfiguration matchConfiguration;

	public PersonDetails() {
		// Fixes the party type to PersonParty for every person, so callers never pass it
		// themselves.
		super(PartyType.PersonParty);
	}

	// stored statically, shared by all PersonDetails instances
	@Override
	public void setMatchConfiguration(PartyMatchConfiguration matchConfiguration) {
		PersonDetails.matchConfiguration = matchConfiguration;
	}

	@Override
	public PartyMatchConfiguration getMatchConfiguration() {
		return matchConfiguration;
	}

	//First Name
	public void setFirstName(String firstName) {
		getAttributes().put("firstName", firstName);
	}

	public String getFirstName() {
		return getAttributes().get("firstName");
	}

	//Middle Name
	public void setMiddleName(String middleName) {
		getAttributes().put("middleName", middleName);
	}

	public String getMiddleName() {
		return getAttributes().get("middleName");
	}

	//Last Name
	public void setLastName(String lastName) {
		getAttributes().put("lastName", lastName);
	}

	public String getLastName() {
		return getAttributes().get("lastName");
	}

	//National ID
	public String getNationalId() {
		return getAttributes().get("nationalId");
	}

	public void setNationalId(String nationalId) {
		getAttributes().put("nationalId", nationalId);
	}

	// Date Of Birth
	public void setBirthDate(@NotNull Date birthDate) {
		// Stores only the calendar day as text, so 5 March 1990 at 14:30 becomes "19900305" and
		// the time of day is lost. A fresh SimpleDateFormat is built on each call because that
		// class is not thread-safe to share.
		getAttributes().put("birthDate", new SimpleDateFormat("yyyyMMdd").format(birthDate));
	}

	// Deceased
	public void setDeceased(String deceased) {
		getAttributes().put("deceased", deceased);
	}

	public void setDeathDate(@NotNull Date deathDate) {
		getAttributes().put("deathDate", new SimpleDateFormat("yyyyMMdd").format(deathDate));
	}

	public String getDeceased() {
		return getAttributes().get("deceased");
	}

	//Designation
	public void setDesignationCd(String designationCd) {
		getAttributes().put("designationCd", designationCd);
		// Any code other than "OTHER", including null, drops the stored description. So set the
		// code before the description, or the description is removed again.
		if (!"OTHER".equals(designationCd))
			getAttributes().remove("designationDescription");
	}

	public String getDesignationCd() {
		return getAttributes().get("designationCd");
	}

	//Designation Description
	public void setDesignationDescription(String designationDescription) {
		getAttributes().put("designationDescription", designationDescription);
	}

	public String getDesignationDescription() {
		return getAttributes().get("designationDescription");
	}

	//Date Of Birth
	public Date getBirthDate() {
		// Returns null both when no birth date is stored and when the stored text cannot be
		// parsed, so callers cannot tell those two cases apart.
		String dateStr = getAttributes().get("birthDate");
		try {
			if (dateStr != null) {
				return new SimpleDateFormat("yyyyMMdd").parse(dateStr);
			}
		}
		catch (ParseException exc) {
			// The stack trace is logged only at debug level; otherwise a one-line warning without
			// the exception is written.
			if (log.isDebugEnabled()) {
				log.debug("Party BirthDate parsing failed!", exc);
			}
			else {
				log.warn("Party BirthDate parsing failed!");
			}
		}
		return null;
	}

	//Date of Death
	public Date getDeathDate() {
		// Mirrors getBirthDate: null when the value is absent or unparseable.
		String dateStr = getAttributes().get("deathDate");
		try {
			if (dateStr != null) {
				return new SimpleDateFormat("yyyyMMdd").parse(dateStr);
			}
		}
		catch (ParseException exc) {
			if (log.isDebugEnabled()) {
				log.debug("Party deathDate parsing failed!", exc);
			}
			else {
				log.warn("Party deathDate parsing failed!");
			}
		}
		return null;
	}

	public String getArchived() {
		return getAttributes().get("archived");
	}

	public void setArchived(String archived) {
		getAttributes().put("archived", archived);
	}

	public String getState() {
		return getAttributes().get("state");
	}

	public void setState(String state) {
		getAttributes().put("state", state);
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

	public String getBrandCd() {
		return getAttributes().get("brandCd");
	}

	public void setBrandCd(String brandCd) {
		getAttributes().put("brandCd", brandCd);
	}

	@Deprecated
	public String getPhone() {
		// Reads the value of the first phone-type contact reference, or null if none exists.
		ContactReference contact = getFirstContactByType(ContactReference.Type.phone);
		return contact == null ? null : contact.getValue();
	}

	@Deprecated
	public void setPhone(String phone) {
		// Does not touch the attribute map; it hands a new phone ContactReference to the parent's
		// addContactReference.
		addContactReference(new ContactReference(ContactReference.Type.phone, phone));
	}

	public String getGender() {
		return getAttributes().get("gender");
	}

	public void setGender(String gender) {
		getAttributes().put("gender", gender);
	}

	public String getMaritalStatus() {
		return getAttributes().get("maritalStatus");
	}

	public void setMaritalStatus(String maritalStatus) {
		getAttributes().put("maritalStatus", maritalStatus);
	}

	@Deprecated
	public String getEmail() {
		// Same pattern as getPhone, but for the first email-type contact reference.
		ContactReference contact = getFirstContactByType(ContactReference.Type.email);
		return contact == null ? null : contact.getValue();
	}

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

	public String getSuffix() {
		return getAttributes().get("suffix");
	}

	public void setSuffix(String suffix) {
		getAttributes().put("suffix", suffix);
	}

	public String getSalutation() {
		return getAttributes().get("salutation");
	}
	
	public void setSalutation(String salutation) {
		getAttributes().put("salutation", salutation);
	}

	
	@Override
	public String getShortRepresentation() {
		// Example: first "John", middle "Paul", last "Smith" gives "John P. Smith". A blank first
		// name with last "Smith" gives " Smith", with a leading space, since the separator is
		// appended whenever a later part is present.
		StringBuilder shortRep = new StringBuilder();
		if (StringUtils.isNotBlank(getFirstName())) {
			shortRep.append(getFirstName());
		}
		if (StringUtils.isNotBlank(getMiddleName()) && getMiddleName().length() >= 1) {
			shortRep.append(" ").append(getMiddleName().substring(0, 1)).append(".");
		}
		if (StringUtils.isNotBlank(getLastName())) {
			shortRep.append(" ").append(getLastName());
		}
		return shortRep.toString();
	}

}
