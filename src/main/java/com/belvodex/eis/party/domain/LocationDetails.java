/*
 * Holds an address-style party's fields as string entries in the attribute map inherited from
 * PartyDetails, tagged with PartyType.LocationParty. getShortRepresentation builds a one-line
 * summary from the address parts. The match configuration is static, so one value is shared by
 * every LocationDetails instance.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import org.apache.commons.lang3.StringUtils;

@CanInvoke
@CanExtend
public class LocationDetails extends PartyDetails {
	private static final long serialVersionUID = 1503049818867805290L;
	/**
	 * Static: calling setMatchConfiguration on any instance replaces the value that all instances
	 * return.
	 */
	private static PartyMatchConfiguration matchConfiguration;

	public LocationDetails() {
		super(PartyType.LocationParty);
	}

	@Override
	public void setMatchConfiguration(PartyMatchConfiguration matchConfiguration) {
		LocationDetails.matchConfiguration = matchConfiguration;
	}

	@Override
	public PartyMatchConfiguration getMatchConfiguration() {
		return matchConfiguration;
	}

	/**
	 * Values live in the shared attributes map under these keys. Getters throw if another type was
	 * stored under the key.
	 */
	public String getStreet1() {
		return getAttributes().get("street1");
	}

	public void setStreet1(String street1) {
		getAttributes().put("street1", street1);
	}

	public String getStreet2() {
		return getAttributes().get("street2");
	}

	public void setStreet2(String street2) {
		getAttributes().put("street2", street2);
	}

	public String getCity() {
		return getAttributes().get("city");
	}

	public void setCity(String city) {
		getAttributes().put("city", city);
	}

	public String getState() {
		return getAttributes().get("state");
	}

	public void setState(String state) {
		getAttributes().put("state", state);
	}

	public String getZip() {
		return getAttributes().get("zip");
	}

	public void setZip(String zip) {
		getAttributes().put("zip", zip);
	}

	public String getCountry() {
		return getAttributes().get("country");
	}

	public void setCountry(String country) {
		getAttributes().put("country", country);
	}
	
	/**
	 * brandCd and preferredAddress are stored like the address parts but are left out of the short
	 * representation.
	 */
	public String getBrandCd(){
		return getAttributes().get("brandCd");
	}
	public void setBrandCd(String brandCd) {
		getAttributes().put("brandCd", brandCd);
	}
	public String getPreferredAddress() {
		return getAttributes().get("preferredAddress");
	}
	public void setPreferredAddress(String preferredAddress) {
		getAttributes().put("preferredAddress", preferredAddress);
	}
	@Override
	public String getShortRepresentation() {
		// Appends street1, street2, city, state, zip and country in that order, skipping parts
		// that are null, empty or whitespace-only. For street1 S, a blank street2, city C and zip
		// Z the result is S C Z; with nothing set it is the empty string.
		StringBuilder shortRep = new StringBuilder();
		if (StringUtils.isNotBlank(getStreet1())) {
			shortRep.append(getStreet1());
		}
		if (StringUtils.isNotBlank(getStreet2())) {
			add(shortRep, getStreet2());
		}
		if (StringUtils.isNotBlank(getCity())) {
			add(shortRep, getCity());
		}
		if (StringUtils.isNotBlank(getState())) {
			add(shortRep, getState());
		}
		if (StringUtils.isNotBlank(getZip())) {
			add(shortRep, getZip());
		}
		if (StringUtils.isNotBlank(getCountry())) {
			add(shortRep, getCountry());
		}

		return shortRep.toString();
	}
	private void add(StringBuilder stb, String str){
		// Inserts a space only when text is already present, so a missing street1 leaves no
		// leading space.
		if (stb.length()>0){
			stb.append(" ");
		}
		stb.append(str);
	}

}
