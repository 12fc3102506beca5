/*
 * Policy kinds, each holding the type string matched against a JSON policy.
 */
package com.alnolin.sdk.parental.legal;

public enum LegalPolicyType {
    Terms("termsOfUse"),
    Cookie("cookie"),
    Privacy("privacy");

    public final String identifier;

    LegalPolicyType(String identifier) {
        this.identifier = identifier;
    }
}
