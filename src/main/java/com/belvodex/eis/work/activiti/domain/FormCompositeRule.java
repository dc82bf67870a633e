package com.belvodex.eis.work.activiti.domain;

import com.belvodex.ipb.base.annotations.Internal;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import java.io.Serializable;

/**
 * A composite (cross-field) rule of a task form, kept with its definition extension.
 */
@Embeddable
@Internal
public class FormCompositeRule implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(length = 255)
    private String ruleName;

    /**
     * The rule's condition over the form values (a rules engine expression, e.g.
     * {@code #amount < 1000}); the form is valid when it holds.
     */
    @Column(length = 2000)
    private String ruleCondition;

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleCondition() {
        return ruleCondition;
    }

    public void setRuleCondition(String ruleCondition) {
        this.ruleCondition = ruleCondition;
    }
}
