/*
 * Vehicle-specific view over the inherited attribute map: each property is a string stored under a
 * fixed key through getAttributes(), and no parsing or validation takes place, so year stays text.
 * The match configuration sits in a static field shared by every VehicleDetails instance.
 * getShortRepresentation builds a display label from make plus either model or year, and uses the
 * private add helper to place separating spaces.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import org.apache.commons.lang3.StringUtils;

@CanInvoke
@CanExtend
public class VehicleDetails extends PartyDetails {
	private static final long serialVersionUID = 3451618839258079786L;

	/**
	 * Static, so a configuration set through any instance applies to all vehicles.
	 */
	private static PartyMatchConfiguration matchConfiguration;

	
	public VehicleDetails() {
		// Fixes the party type to VehicleParty for every instance.
		super(PartyType.VehicleParty);
	}

	// stored statically, shared by all VehicleDetails instances
	@Override
	public void setMatchConfiguration(PartyMatchConfiguration matchConfiguration) {
		VehicleDetails.matchConfiguration = matchConfiguration;
	}

	@Override
	public PartyMatchConfiguration getMatchConfiguration() {
		return matchConfiguration;
	}
	
	public String getVin() {
		return getAttributes().get("vin");
	}

	public void setVin(String vin) {
		getAttributes().put("vin", vin);
	}

	public String getMake() {
		return getAttributes().get("make");
	}

	public void setMake(String make) {
		getAttributes().put("make", make);
	}

	public String getModel() {
		return getAttributes().get("model");
	}

	public void setModel(String model) {
		getAttributes().put("model", model);
	}

	public String getYear() {
		return getAttributes().get("year");
	}

	public void setYear(String year) {
		getAttributes().put("year", year);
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
	
	public String getSeries() {
		return getAttributes().get("series");
	}
	
	public void setSeries(String series) {
		getAttributes().put("series", series);
	}
	
    public String getBodystyle() {
        // The map key is "bodyStyle" while the accessor is named getBodystyle, so code reading the
        // map directly must use the key's spelling.
        return getAttributes().get("bodyStyle");
    }
    
    public void setBodystyle(String bodyStyle) {
        getAttributes().put("bodyStyle", bodyStyle);
    }
    
    
    public String getLicenseNo() {
        return getAttributes().get("licenseNo");
    }
    
    public void setLicenseNo(String licenseNo) {
        getAttributes().put("licenseNo", licenseNo);
    }

   
    public String getBrandCd() {
		return getAttributes().get("brandCd");
	}

	public void setBrandCd(String brandCd) {
		getAttributes().put("brandCd", brandCd);
	}
	
	   @Override
	    public String getShortRepresentation() {
	        // Make comes first, then model; when a model is present the method returns at once, so
	        // the year is shown only when the model is blank. Examples: make "Ford", model
	        // "Focus", year "2015" gives "Ford Focus"; make "Ford", blank model, year "2015" gives
	        // "Ford 2015"; blank make and model with year "2015" gives "2015".
	        StringBuilder shortRep = new StringBuilder();
	        if (StringUtils.isNotBlank(getMake())) {
	            shortRep.append(getMake());
	        }
	        
	        if (StringUtils.isNotBlank(getModel())) {  
	            add(shortRep, getModel());        
	            return shortRep.toString();
	        }
	        
	        if (StringUtils.isNotBlank(getYear())) { 
	            add(shortRep, getYear());           
	        }

	        return shortRep.toString();
	       
	    }
	   
	   private void add(StringBuilder stb, String value) {
	        // Adds the space only when something already precedes the value, so the label never
	        // starts with a separator, unlike the person short representation.
	        if (stb.length() > 0) {
	            stb.append(" ");
	        }
	        stb.append(value);
	    }

}
