/*
 * Open-ended enumeration of party role names: the shared constants cover common roles, and valueOf
 * creates a new instance for any string. Equality and hashing depend only on the wrapped name, so
 * valueOf("Driver") equals DRIVER without being the same object, which means roles must be
 * compared with equals, not ==. toString and name both return the raw name, which can be null.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

@CanInvoke
public class RoleType implements Serializable {

	/**
	 * Each constant is an ordinary instance; other code can create equal instances through the
	 * public constructor or valueOf.
	 */
	public static final RoleType DRIVER = new RoleType("Driver");

	public static final RoleType PRIMARYDRIVER = new RoleType("Primary Driver");

	public static final RoleType SECONDARYDRIVER = new RoleType("Secondary Driver");

	public static final RoleType CUSTOMER = new RoleType("Customer");

	public static final RoleType CLAIMANT = new RoleType("Claimant");

	public static final RoleType INSURED = new RoleType("Insured");

	public static final RoleType REGISTEREDOWNER = new RoleType("Registered Owner");

	public static final RoleType VEHICLE = new RoleType("Vehicle");

	public static final RoleType PRIMARYVEHICLE = new RoleType("Primary Vehicle");

	public static final RoleType SECONDARYVEHICLE = new RoleType("Secondary Vehicle");

	public static final RoleType LOCATION = new RoleType("Location");

	public static final RoleType MAILINGADDRESS = new RoleType("Mailing Address");

	public static final RoleType GARAGEADDRESS = new RoleType("Garage Address");

	public static final RoleType BILLINGADDRESS = new RoleType("Billing Address");

	public static final RoleType HOMEADDRESS = new RoleType("Home Address");

	public static final RoleType WITNESS = new RoleType("Witness");

	public static final RoleType MORTGAGEE = new RoleType("Mortgagee");

	public static final RoleType AGENCY = new RoleType("Agency");

	public static final RoleType INDIVIDUAL = new RoleType("Individual");

	public static final RoleType ACCOUNTOWNER = new RoleType("Account Owner");

	public static final RoleType POLICYHOLDER = new RoleType("Policy Holder");

	public static final RoleType NAMEDINSURED = new RoleType("Named Insured");

	public static final RoleType ADDITIONALINSURED = new RoleType("Additional Insured");

	public static final RoleType PRIMARYCONTACT = new RoleType("Primary Contact");

	public static final RoleType PRINCIPAL = new RoleType("Principal");

	public static final RoleType PRIMARYADDRESS = new RoleType("Primary Address");

	public static final RoleType SECONDARYADDRESS = new RoleType("Secondary Address");

	public static final RoleType SCHOOLADDRESS = new RoleType("School Address");

	public static final RoleType OCCASIONALDRIVER = new RoleType("Occasional Driver");

	public static final RoleType YOUNGESTDRIVER = new RoleType("Youngest Driver");

	public static final RoleType SYSTEMRATEDDRIVER = new RoleType("System Rated Driver");

	public static final RoleType MANUALLYRATEDDRIVER = new RoleType("Manually Rated Driver");

	public static final RoleType RELATIONSHIP = new RoleType("Relationship");

	public static final RoleType CONTACTADDRESS = new RoleType("Contact Address");

	public static final RoleType LIVINGADDRESS = new RoleType("Living Address");

	public static final RoleType LEGALADDRESS = new RoleType("Legal Address");

	public static final RoleType RESIDENCEADDRESS = new RoleType("Residence Address");

	public static final RoleType ADDRESS = new RoleType("Address");

	private static final long serialVersionUID = 2911760980241532479L;

	/**
	 * The only state, used by equals, hashCode, toString and name; it may be null because the
	 * constructor does not check it.
	 */
	private String roleType;

	public RoleType(String roleType) {
		this.roleType = roleType;
	}

	/**
	 * Always allocates a new instance and never returns one of the constants, and it accepts any
	 * string, including unknown names and null.
	 */
	public static RoleType valueOf(String roleType) {
		return new RoleType(roleType);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null name hashes to 31; otherwise the result is 31 + name.hashCode(), consistent with
		// equals comparing only the name.
		result = prime * result + ((roleType == null) ? 0 : roleType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass is never equal to a RoleType with
		// the same name.
		if (getClass() != obj.getClass())
			return false;
		RoleType other = (RoleType) obj;
		// Two instances whose names are both null count as equal.
		if (roleType == null) {
			if (other.roleType != null)
				return false;
		}
		else if (!roleType.equals(other.roleType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Returns null when the name is null, so string concatenation would show "null".
		return roleType;
	}

	public String name() {
		return roleType;
	}

}
