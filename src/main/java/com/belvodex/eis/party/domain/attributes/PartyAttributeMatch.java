/*
 * Pairs an attribute name with a numeric weight and a saveHistory flag. Only constructors set
 * these fields, and instances sort by name.
 */
package com.belvodex.eis.party.domain.attributes;

import com.belvodex.ipb.base.annotations.Internal;

import java.io.Serializable;

@Internal
public class PartyAttributeMatch implements Serializable, Comparable<PartyAttributeMatch> {

    private static final long serialVersionUID = -3785257088843608277L;

    private String name;
    /**
     * The two-argument constructor leaves this false.
     */
    private boolean saveHistory = false;
    private double weight;

    public PartyAttributeMatch(String name, double weight) {
        this.name = name;
        this.weight = weight;
    }

    public PartyAttributeMatch(String name, double weight, boolean saveHistory) {
        this.name = name;
        this.weight = weight;
        this.saveHistory = saveHistory;
    }

    public double getWeight() {
        return weight;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(PartyAttributeMatch o) {
        // Orders by name alone using case-sensitive String.compareTo, so weight and saveHistory
        // never affect order; a null name on either side throws NullPointerException.
        return this.getName().compareTo(o.getName());
    }

    public boolean isSaveHistory() {
        return saveHistory;
    }
}
