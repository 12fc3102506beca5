/*
 * Outcomes a parental gate reports: failed, passed, or cancelled.
 */
package com.alnolin.sdk.parental.gate;

public enum LEGOParentalGateStatus {
    FAILED,
    SUCCESS,
    CANCEL
}
