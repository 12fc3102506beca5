/*
 * Holds a lookup table, filled once when the class loads, that turns CustomFlowType ordinals into
 * the case numbers read by the switch in CustomFlowRequest.
 */
package com.alnolin.sdk.legoid;

// Maps each CustomFlowType ordinal to its switch case number.
public final class CustomFlowTypeMapping {
    /**
     * The array has one slot per enum value, and any slot not set below stays 0, which matches no
     * case. For example, LOGOUT's ordinal maps to 6, which selects the empty URI.
     */
    public static final int[] $SwitchMap$com$lego$sdk$legoid$CustomFlowType = new int[CustomFlowType.values().length];

    static {
        $SwitchMap$com$lego$sdk$legoid$CustomFlowType[CustomFlowType.EDIT_ACCOUNT.ordinal()] = 1;
        $SwitchMap$com$lego$sdk$legoid$CustomFlowType[CustomFlowType.UPGRADE_ACCOUNT.ordinal()] = 2;
        $SwitchMap$com$lego$sdk$legoid$CustomFlowType[CustomFlowType.REGISTER_ACCOUNT.ordinal()] = 3;
        $SwitchMap$com$lego$sdk$legoid$CustomFlowType[CustomFlowType.REGISTER_PLAY_ACCOUNT.ordinal()] = 4;
        $SwitchMap$com$lego$sdk$legoid$CustomFlowType[CustomFlowType.VPC.ordinal()] = 5;
        $SwitchMap$com$lego$sdk$legoid$CustomFlowType[CustomFlowType.LOGOUT.ordinal()] = 6;
    }
}
