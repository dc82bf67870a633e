/*
 * Static helpers for matching parties and for reading party data back from index field maps.
 * findWeightedMatch scores each same-type candidate against a configured set of attribute matches,
 * sending each one to address, contact-reference or plain attribute scoring, and returns the first
 * candidate whose running score reaches the configured total. The phone helpers pick a phone
 * contact reference by prefix, with an optional trailing wildcard, and otherwise fall back to the
 * first non-empty phone. The get*Weight methods add up weights for the attributes a single party
 * has filled in, and the resolve* methods turn maps keyed by PartyMapper field names into role
 * strings, dates and party types.
 */
package com.belvodex.eis.party.services;

import com.belvodex.eis.party.domain.ContactReference;
import com.belvodex.eis.party.domain.DefinedRelationship;
import com.belvodex.eis.party.domain.Party;
import com.belvodex.eis.party.domain.PartyDetails;
import com.belvodex.eis.party.domain.PartyMatchConfiguration;
import com.belvodex.eis.party.domain.PartyType;
import com.belvodex.eis.party.domain.RoleType;
import com.belvodex.eis.party.domain.attributes.AddressAttributeMatch;
import com.belvodex.eis.party.domain.attributes.PartyAttributeMatch;
import com.belvodex.ipb.base.annotations.Internal;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Internal
public class PartyUtils
{
	/**
	 * Trailing marker on a phone search string; getPhoneNumberWithoutWildcard strips one
	 * occurrence before prefix matching.
	 */
	public final static String WILDCARD = "*";
	private static final String COMMA_WITH_SPACE = ", ";
	/**
	 * Regex for runs of dashes, plus signs, whitespace and parentheses, which parseFormattedValue
	 * deletes.
	 */
	private final static String PHONE_UNSUPPORTED_CHAR = "[-+\\s()]+";

	/**
	 * Role names that hasAddressRole accepts as address relationships.
	 */
	private final static HashSet<RoleType> ADDRESS_ROLES = Sets.newHashSet(RoleType.ADDRESS, RoleType.CONTACTADDRESS,
			RoleType.MAILINGADDRESS, RoleType.RESIDENCEADDRESS, RoleType.LEGALADDRESS, RoleType.LIVINGADDRESS,
			RoleType.BILLINGADDRESS, RoleType.HOMEADDRESS, RoleType.PRIMARYADDRESS, RoleType.MAILINGADDRESS,
			RoleType.SECONDARYADDRESS);

	private static final Logger LOGGER = LoggerFactory.getLogger(PartyUtils.class);
	private static final String REQUIRED = "REQUIRED";

	/**
	 * Filled once by the static block with the exact enum constant names, so isContactReference is
	 * a case-sensitive lookup.
	 */
	private static Set<String> contactReferenceTypes = new HashSet<>();

	static
	{
		ContactReference.Type values[] = ContactReference.Type.values();
		for (ContactReference.Type type : values)
		{
			contactReferenceTypes.add(type.name());
		}
	}

	public static boolean isContactReference(String name)
	{
		return contactReferenceTypes.contains(name);
	}

	/**
	 * Keeps the values of references whose type name equals name exactly. Null or empty input
	 * gives an empty set, and repeated values collapse because the result is a set.
	 */
	public static Set<String> getContactReferenceValues(Set<ContactReference> contactReferences, String name)
	{
		Set<String> values = new HashSet<>();
		Iterator<ContactReference> it;
		if (contactReferences != null && !contactReferences.isEmpty())
		{
			it = contactReferences.iterator();
			while (it.hasNext())
			{
				ContactReference ref = it.next();
				if (ref.getType().name().equals(name))
				{
					values.add(ref.getValue());
				}
			}
		}
		return values;
	}

    /**
     * Null or empty input is returned unchanged. Otherwise, for example, "+1 (555) 123-4567"
     * becomes "15551234567".
     */
    public static String parseFormattedValue(String phoneNumber) {
    	if (StringUtils.isEmpty(phoneNumber)) {
			return phoneNumber;
		}
    	return phoneNumber.replaceAll(PHONE_UNSUPPORTED_CHAR, StringUtils.EMPTY);
    }


	/**
	 * Candidates of a different party type are skipped, and an id already seen is scored only
	 * once. The threshold is checked after each attribute, so the method returns as soon as the
	 * running sum reaches it. For example, with weights 0.5 and 0.3 and a minimum of 0.7, a
	 * candidate matching both reaches 0.8 at the second check and is returned. With no configured
	 * attributes nothing is checked and the result is null.
	 */
	public static <T extends PartyDetails> Party<T> findWeightedMatch(Party<T> party, Collection<Party<T>> matches, PartyMatchConfiguration config)
	{
		Set<PartyAttributeMatch> pams = config.getAttributes();
		double minWeight = config.getTotalMatchScore();
		double weight;

		//checks to see whether an entry was already returned or not
		Set<String> alreadyChecked = new HashSet<>();

		Iterator<PartyAttributeMatch> pamIterator;

		for (Party<T> other : matches)
		{
			if (other.getType() != party.getType())
			{
				continue;
			}
			String key = other.getId();
			if (alreadyChecked.contains(key))
			{
				continue;
			}
			else
			{
				alreadyChecked.add(key);
			}

			// Reset for each candidate so that scores never carry over between parties.
			weight = 0;
			pamIterator = pams.iterator();
			while (pamIterator.hasNext())
			{
				PartyAttributeMatch partyAttributeMatch = pamIterator.next();
				if (partyAttributeMatch instanceof AddressAttributeMatch)
				{
					weight += addressAttributeMatch(party, other, partyAttributeMatch.getName(), partyAttributeMatch.getWeight());
				}
				else
				{
					if (isContactReference(partyAttributeMatch.getName()))
					{
						weight += contactReferenceMatch(party, other, partyAttributeMatch.getName(), partyAttributeMatch.getWeight());
					}
					else
					{
						weight += attributeMatch(party, other, partyAttributeMatch.getName(), partyAttributeMatch.getWeight());
					}
				}
				// With a minimum of 0 or less, the first same-type candidate passes after its
				// first attribute even if nothing matched.
				if (weight >= minWeight)
				{
					LOGGER.trace("findWeightedMatch found match: {} for details:{}", other, party);
					return other;
				}
			}
		}
		LOGGER.trace("Literal comparison found No matches");
		return null;
	}

	/**
	 * Compares every LocationParty related to party with every LocationParty related to other,
	 * adding the weight once per matching pair. If party has two locations with the same city and
	 * other has one such location, the result is 2 × addWeight.
	 */
	private static <T extends PartyDetails> double addressAttributeMatch(Party<T> party, Party<T> other, String name, double addWeight)
	{
		double weight = 0;

		for (DefinedRelationship dr : party.getDefinedRelationships())
		{
			if (PartyType.LocationParty.equals(dr.getRelatedParty().getType()))
			{
				for (DefinedRelationship otherDr : other.getDefinedRelationships())
				{
					if (PartyType.LocationParty.equals(otherDr.getRelatedParty().getType()))
					{
						weight += attributeMatch(dr.getRelatedParty(), otherDr.getRelatedParty(), name, addWeight);
					}
				}
			}
		}

		return weight;
	}

	/**
	 * Adds addWeight once for each given value that also appears on the other party. Two shared
	 * email values therefore add it twice, and no values on either side scores 0.
	 */
	private static <T extends PartyDetails> double contactReferenceMatch(Party<T> party, Party<T> other, String name, double addWeight)
	{
		double weight = 0;
		Set<String> contactValuesGiven = getContactReferenceValues(party.getDetails().getContactReferences(), name);
		Set<String> contactValuesReturned = getContactReferenceValues(other.getDetails().getContactReferences(), name);
		if (contactValuesGiven.isEmpty() || contactValuesReturned.isEmpty())
		{
			return 0;
		}
		for (String refVal : contactValuesGiven)
		{
			if (contactValuesReturned.contains(refVal))
			{
				weight += addWeight;
			}
		}
		return weight;
	}

	/**
	 * Match is case-insensitive, so "Main St" and "main st" score matchWeight. A blank or missing
	 * value on either side scores nothing.
	 */
	private static <T extends PartyDetails> double attributeMatch(Party<T> party, Party<T> other, String name, double matchWeight)
	{
		double weight = 0;
		String val1 = other.getDetails().getAttributes().get(name);
		String val2 = party.getDetails().getAttributes().get(name);
		LOGGER.trace("name={}. val1={}, val2={}, weight={}", name, val1, val2, weight);
		if (StringUtils.isNotBlank(val1) && StringUtils.isNotBlank(val2) && val1.equalsIgnoreCase(val2))
		{
			weight += matchWeight;
		}
		return weight;
	}

	/**
	 * Strips a trailing wildcard and returns the first phone reference that starts with the
	 * remainder, ignoring case. For example, "555*" finds "5551234". If nothing matches, or the
	 * search string is null or empty, it falls back to any non-empty phone. It returns an empty
	 * string when there are no details, no references or no phone.
	 */
	public static String findPartyPhone(PartyDetails partyDetails, String phoneString)
	{
		String phoneNumberWithoutWildcard = getPhoneNumberWithoutWildcard(phoneString);

		Set<ContactReference> contactReferences = null;
		if (partyDetails != null)
		{
			contactReferences = partyDetails.getContactReferences();
		}

		if (CollectionUtils.isEmpty(contactReferences))
		{
			return StringUtils.EMPTY;
		}

		String appropriatePhone = getMatchingFromContactReferences(phoneNumberWithoutWildcard, contactReferences);

		if (appropriatePhone == null)
		{
			appropriatePhone = getFirstPotentialContact(contactReferences);
		}
		return appropriatePhone != null ? appropriatePhone : StringUtils.EMPTY;
	}

	/**
	 * Which phone counts as first depends on the set's iteration order.
	 */
	private static String getFirstPotentialContact(Set<ContactReference> contactReferences)
	{
		for (Iterator<ContactReference> iterator = contactReferences.iterator(); iterator.hasNext();)
		{
			ContactReference potentialFirstContact = iterator.next();
			if (ContactReference.Type.phone.equals(potentialFirstContact.getType()) && StringUtils.isNotEmpty(potentialFirstContact.getValue()))
			{
				return potentialFirstContact.getValue();
			}
		}
		return null;
	}

	private static String getMatchingFromContactReferences(String phoneNumberWithoutWildcard, Set<ContactReference> contactReferences)
	{
		if (!StringUtils.isEmpty(phoneNumberWithoutWildcard))
		{
			for (ContactReference contact : contactReferences)
			{
				if (ContactReference.Type.phone.equals(contact.getType()) && StringUtils.isNotEmpty(contact.getValue()))
				{
					if (StringUtils.startsWithIgnoreCase(contact.getValue(), phoneNumberWithoutWildcard))
					{
						return contact.getValue();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Removes only one trailing "*", so "12**" becomes "12*".
	 */
	private static String getPhoneNumberWithoutWildcard(String phoneString)
	{
		if (phoneString != null && phoneString.endsWith(WILDCARD))
		{
			return phoneString.substring(0, phoneString.length() - 1);
		}
		return phoneString;
	}

	public static boolean hasAddressRole(DefinedRelationship definedRelationship)
	{
		String relationshipRole = definedRelationship.getRelationshipRole();
		// Enum valueOf throws for a role name that is not a RoleType constant and for a null role.
		return ADDRESS_ROLES.contains(RoleType.valueOf(relationshipRole));
	}

	/**
	 * Looks up the plain key first and falls back to the key prefixed with REQUIRED when the plain
	 * value has no text. The result can be null when neither key is present. A null map gives an
	 * empty string.
	 */
	public static String tryToObtainAttributeInBothIndexStyles(String attributeName, Map<String, String> attributes)
	{
		if (attributes == null)
		{
			return StringUtils.EMPTY;
		}

		String attributeValue = attributes.get(attributeName);
		if (!org.springframework.util.StringUtils.hasText(attributeValue))
		{
			attributeValue = attributes.get(REQUIRED + attributeName);
		}

		return attributeValue;
	}

	public static void addWildCard(PartyDetails details)
	{
		// Only logs; details is left unchanged.
		LOGGER.debug("wild card will not be added party search");
	}

	/**
	 * Adds weight once for each LocationParty relationship whose related party has a non-blank
	 * value for name.
	 */
	public static double getAddressAttributeWeight(String name, double weight, Party<?> party)
	{
		double addWeight = 0;

		for (DefinedRelationship dr : party.getDefinedRelationships())
		{
			if (PartyType.LocationParty.equals(dr.getRelatedParty().getType()))
			{
				String value = dr.getRelatedParty().getDetails().getAttributes().get(name);
				if (StringUtils.isNotBlank(value))
				{
					addWeight += weight;
				}
			}
		}

		return addWeight;
	}

	public static double getContactReferenceWeights(String name, double weight, Party<?> party)
	{
		double addWeight = 0;
		// Adds weight once per distinct value, so two different values of the type give 2 ×
		// weight.
		Set<String> values = getContactReferenceValues(party.getDetails().getContactReferences(), name);
		for (String value : values)
		{
			addWeight += weight;
		}
		return addWeight;
	}

	public static double getPlainAttributeWeight(String name, double weight, Party<?> party)
	{
		double addWeight = 0;
		// Adds weight once if the party's own value for name is not blank.
		if (StringUtils.isNotBlank(party.getDetails().getAttributes().get(name)))
		{
			addWeight += weight;
		}
		return addWeight;
	}

	/**
	 * Joins the roles with ", ", so ["A", "B"] gives "A, B". Null or empty input gives an empty
	 * string.
	 */
	public static String resolvePartyRoles(List<String> rolesList)
	{
		StringBuilder roles = new StringBuilder(StringUtils.EMPTY);

		if (rolesList != null && !rolesList.isEmpty())
		{
			for (int i = 0; i < rolesList.size(); i++)
			{
				if (i < rolesList.size() - 1)
				{
					roles.append(rolesList.get(i).toString()).append(COMMA_WITH_SPACE);
				}
				else
				{
					roles.append(rolesList.get(i).toString());
				}
			}
			return roles.toString();
		}
		else
		{
			return roles.toString();
		}

	}

	public static String resolvePartyRoles(Map<String, Collection<Object>> fieldValueMap)
	{
		String partyRoles = StringUtils.EMPTY;

		// A missing roles key gives an empty string.
		if (fieldValueMap.containsKey(PartyMapper.INDEX_FIELD_ROLES))
		{
			partyRoles = PartyUtils.concatenateElements(fieldValueMap.get(PartyMapper.INDEX_FIELD_ROLES));
		}

		return partyRoles;
	}

	public static Date resolveLastUpdated(Map<String, Collection<Object>> fieldValueMap)
	{
		Date lastUpdated = null;

		if (fieldValueMap.containsKey(PartyMapper.INDEX_FIELD_PARTY_LAST_UPDATED))
		{
			// Only the first value is used, parsed as milliseconds since the epoch; text that is
			// not a number throws NumberFormatException.
			lastUpdated = new Date(Long.parseLong((fieldValueMap.get(PartyMapper.INDEX_FIELD_PARTY_LAST_UPDATED).iterator().next()).toString()));
		}

		return lastUpdated;
	}

	public static PartyType resolvePartyType(Map<String, Collection<Object>> fieldValueMap)
	{

		if (fieldValueMap.containsKey(PartyMapper.INDEX_FIELD_PARTY_TYPE))
		{
			// Only the first value is used, converted by enum name; a missing key returns null.
			return PartyType.valueOf((fieldValueMap.get(PartyMapper.INDEX_FIELD_PARTY_TYPE).iterator().next()).toString());
		}

		return null;
	}

	/**
	 * Copies the collection into a list so elements can be indexed while joining with ", ". Null
	 * or empty input gives an empty string.
	 */
	public static String concatenateElements(Collection<Object> collection)
	{
		StringBuilder result = new StringBuilder(StringUtils.EMPTY);
		List<Object> list;

		if (collection != null && !collection.isEmpty())
		{
			list = new ArrayList<>(collection);
		}
		else
		{
			return result.toString();
		}

		for (int i = 0; i < list.size(); i++)
		{
			result.append(list.get(i).toString());
			if (i < list.size() - 1)
			{
				result.append(COMMA_WITH_SPACE);
			}
		}
		return result.toString();
	}

	private static void guardedDebugLogging(String logString, String logAttribute)
	{
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug(logString + logAttribute);
		}
	}
}
