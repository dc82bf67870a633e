package com.belvodex.eis.party.domain;

import com.belvodex.eis.party.domain.attributes.PartyAttributeMatch;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.Set;

/**
 * Attributes configuration for parties matching (when duplicate searching)
 */

@Internal
public class PartyMatchConfiguration {

    /**
     * The attribute set is kept by reference, not copied, so later changes by the caller show
     * here.
     */
    private final Set<PartyAttributeMatch> attributes;

    private final PartyType partyType;

    /**
     * False when built with the three-argument constructor; true marks a configuration built from
     * required attributes, which calculateMatchConfigurationIfNecessary then does not rebuild
     * again.
     */
    private boolean recalculated;

    /**
     * In the built-in configurations this equals the sum of the attribute weights, e.g. person 2 +
     * 2 = 4.
     */
    private final double totalMatchScore;

    /**
     * Full constructor for party match configuration
     * 
     * @param partyType - type for which this match configuration will be applied
     * @param attributes - set of attributes for matching
     * @param totalMatchScore - total match score for match to be successful
     */
    public PartyMatchConfiguration(PartyType partyType, Set<PartyAttributeMatch> attributes, double totalMatchScore) {
        this.partyType = partyType;
        this.attributes = attributes;
        this.totalMatchScore = totalMatchScore;
    }

    /**
     * Full constructor for party match configuration
     * 
     * @param partyType - type for which this match configuration will be applied
     * @param attributes - set of attributes for matching
     * @param totalMatchScore - total match score for match to be successful
     * @param recalculated - were attributes and match score recalculated (true) or predefined (false)
     */
    public PartyMatchConfiguration(PartyType partyType, Set<PartyAttributeMatch> attributes, double totalMatchScore, boolean recalculated) {
        this.partyType = partyType;
        this.attributes = attributes;
        this.totalMatchScore = totalMatchScore;
        this.recalculated = recalculated;
    }

    public Set<PartyAttributeMatch> getAttributes() {
        return attributes;
    }

    public PartyType getPartyType() {

        return partyType;
    }

    public double getTotalMatchScore() {
        return totalMatchScore;
    }

    public boolean isRecalculated() {
        return recalculated;
    }

    @Override
    public String toString() {

        // Builds a tab-separated table for log output.
        StringBuilder stb = new StringBuilder("\n\tParty Match Criteria for type:").append(partyType).append("\n\ttotal score to match:")
                .append(totalMatchScore).append("\n\tAttribute\t\tWeight\t\tsaveHistory");
        for (PartyAttributeMatch attribute : attributes) {
            stb.append("\n\t").append(attribute.getName()).append("\t\t").append(attribute.getWeight()).append("\t\t").append(attribute.isSaveHistory());
        }
        stb.append("\n");
        return stb.toString();
    }
}
